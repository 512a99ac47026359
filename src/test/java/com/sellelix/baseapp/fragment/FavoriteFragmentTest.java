/*
 * Drives the favourites tab through the home screen and the player against the test server. Songs
 * saved from a list show there newest first, a tap plays only that song, removing one clears the
 * list's heart, and an empty tab shows its empty view until the player saves a song.
 */
package com.sellelix.baseapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.BaseApplication;
import com.sellelix.baseapp.StandInRule;
import com.sellelix.baseapp.server.MusicItem;
import com.sellelix.baseapp.view.HomeActivity;
import com.sellelix.baseapp.view.PlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the laid-out row at position after clicking its child with the given id; id 0 clicks
     * nothing, so the caller can click the row itself.
     */
    private static View tap(View screen, int position, int id) {
        View row = StandInRule.row(screen, position);
        if (id != 0) {
            row.findViewById(id).performClick();
        }
        return row;
    }

    @Test
    public void favouritesHoldWhatTheListsSaveNewestFirstAndPlayOrRemoveIt() {
        // The test expects tab 0 to be this flag's song list and tab 2 the favourites.
        AppConfig.putString(app, "menu_keyword", "true");
        HomeActivity home = standIn.start(HomeActivity.class, null);
        View list = StandInRule.page(home, 0).getView(), favourites = StandInRule.page(home, 2).getView();
        // Waits for all seven songs, because tap needs a laid-out row.
        StandInRule.waitFor(() -> StandInRule.count(list) == 7);
        // Row 1 is saved before row 0, so row 0's song is the newest and must be listed first.
        tap(list, 1, R.id.save_text);
        tap(list, 0, R.id.save_text);
        assertEquals(Arrays.asList("張學友 - 吻別 | 04:57", "張學友 - 一路上有你 | 04:31"), StandInRule.rows(favourites));

        tap(favourites, 1, 0).performClick(); // plays just that song
        Intent player = shadowOf(home).getNextStartedActivity();
        // The player gets a one-song playlist, so the position is 0 and not the row's place in
        // favourites.
        assertEquals(0, player.getIntExtra("position", -1));
        assertEquals(1, BaseApplication.getPlaylist().size());
        assertEquals("yl1995b", BaseApplication.getPlaylist().get(0).getHash());

        // Removing favourite 0, the song from list row 0, must delete it from the store and leave
        // one row.
        tap(favourites, 0, R.id.save_text);
        assertEquals(Collections.singletonList("張學友 - 一路上有你 | 04:31"), StandInRule.rows(favourites));
        assertEquals("0", home.musicStore.countByHash("wb1993a"));
        ImageView heart = (ImageView) tap(list, 0, 0).findViewById(R.id.save_text); // the list redraws its heart
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(app, R.color.colorCheckOff), PorterDuff.Mode.MULTIPLY), heart.getColorFilter());
    }

    @Test
    public void anEmptyListShowsTheEmptyViewUntilThePlayerSavesASong() {
        HomeActivity home = standIn.start(HomeActivity.class, null); // favourites only
        View favourites = StandInRule.page(home, 0).getView();
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.include).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.recyclerView).getVisibility());

        MusicItem song = new MusicItem();
        song.setHash("wb1993a");
        song.setTitle("張學友 - 吻別");
        song.setPtime("04:57");
        // The player reads its songs from the shared static playlist, so the playlist is filled
        // before the player starts.
        BaseApplication.setPlaylist(new java.util.ArrayList<>(Collections.singletonList(song)));
        Activity player = standIn.start(PlayerActivity.class, new Intent().putExtra("position", 0));
        tap(player.findViewById(android.R.id.content), 0, R.id.save_text);
        // The favourites tab is never reopened, so it must pick up the save by itself: empty view
        // hidden, one row shown.
        assertEquals(View.GONE, favourites.findViewById(R.id.include).getVisibility());
        assertEquals(Collections.singletonList("張學友 - 吻別 | 04:57"), StandInRule.rows(favourites));
    }
}
