/*
 * Exercises the home screen's song lists against the test server: playing from a tapped row,
 * saving and removing with the heart, sharing, playing only checked rows, picking a top-list
 * category, failed loads and paging of the search tab. start() turns the given menu flags on and
 * waits until every list but favourites has rows; the other helpers tap rows and read hearts and
 * the shared playlist.
 */
package com.sellelix.baseapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class SongListsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    // the stand-in's songs, most viewed first
    private static final List<String> SONGS = Arrays.asList("wb1993a", "yl1995b", "tm1993c", "zy1994d", "xs2004f", "ss1995e", "ql2011g");
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start(), so tests and helpers reach the song store and the started intents through
     * it.
     */
    private HomeActivity home;

    /** Home with these tabs on; the screens once each list has loaded. */
    private View[] start(String... menus) {
        for (String menu : menus) {
            AppConfig.putString(app, menu, "true");
        }
        home = standIn.start(HomeActivity.class, null);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter();
        View[] screens = new View[pages.getCount() - 1]; // favourites last
        StandInRule.waitFor(() -> {
            for (int i = 0; i < screens.length; i++) {
                screens[i] = pages.getItem(i).getView();
                // Every list but favourites must have at least one row; favourites may stay empty,
                // so it is left out.
                if (screens[i] == null || StandInRule.count(screens[i]) == 0) {
                    return false;
                }
            }
            return true;
        });
        return screens;
    }

    /** Picks a category of a top list, once its spinner is laid out as the user sees it. */
    private static Spinner pick(View top, int category) {
        Spinner categories = (Spinner) top.findViewById(R.id.cat_spinner);
        StandInRule.waitFor(() -> categories.getSelectedView() != null);
        categories.setSelection(category, false); // as a pick from the list: once (Robolectric's setSelection(int) calls the listener a second time)
        return categories;
    }

    private static void tap(View screen, int position, int id) {
        // id 0 clicks the whole row; any other id clicks that child view of the row.
        View row = StandInRule.row(screen, position);
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    private boolean heartOn(View screen, int position) {
        ImageView heart = (ImageView) StandInRule.row(screen, position).findViewById(R.id.save_text);
        // On means the heart's filter equals the on color applied with MULTIPLY; any other filter,
        // or none, counts as off.
        return new PorterDuffColorFilter(ContextCompat.getColor(app, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY).equals(heart.getColorFilter());
    }

    private static List<String> playlist() {
        // Reduces the shared playlist to its hashes, in order, to compare with SONGS.
        List<String> hashes = new ArrayList<>();
        for (MusicItem item : BaseApplication.getPlaylist()) {
            hashes.add(item.getHash());
        }
        return hashes;
    }

    @Test
    public void aSongTabPlaysFromTheTappedRowSavesRemovesAndShares() {
        View songs = start("menu_music")[0];
        // Tapping row 2 must hand the player the whole list with position 2, not a list that
        // starts at that row.
        tap(songs, 2, 0);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(2, player.getIntExtra("position", -1));
        assertEquals(SONGS, playlist());

        // The heart toggles: the first tap stores the song and lights the heart, and the second
        // deletes it and dims the heart.
        tap(songs, 1, R.id.save_text);
        assertEquals("1", home.musicStore.countByHash("yl1995b"));
        assertTrue(heartOn(songs, 1));
        tap(songs, 1, R.id.save_text);
        assertEquals("0", home.musicStore.countByHash("yl1995b"));
        assertFalse(heartOn(songs, 1));

        tap(songs, 1, R.id.share_text);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share goes through a chooser that wraps a send intent; its text starts with the
        // song's title and a watch link built from its hash.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("張學友 - 一路上有你\nhttps://www.youtube.com/watch?v=yl1995b\n"));
    }

    @Test
    public void playSendsTheCheckedRowsAndNoneCheckedSaysSo() {
        View list = start("menu_keyword")[0];
        // Rows start checked: tapping rows 1 and 3 unchecks them and tapping 1 again rechecks it,
        // so only zy1994d, at index 3, is left out of the six that play.
        tap(list, 1, R.id.check_frame);
        tap(list, 3, R.id.check_frame);
        tap(list, 1, R.id.check_frame); // back in
        list.findViewById(R.id.play_linear).performClick();
        // The checked rows play from the first, so the position is 0.
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("position", -1));
        assertEquals(Arrays.asList("wb1993a", "yl1995b", "tm1993c", "xs2004f", "ss1995e", "ql2011g"), playlist());

        list.findViewById(R.id.select_linear).performClick(); // none
        list.findViewById(R.id.play_linear).performClick();
        // With nothing checked no player starts, and a toast says the list is empty.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(app.getString(R.string.music_empty), ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.select_linear).performClick(); // all
        list.findViewById(R.id.play_linear).performClick();
        assertEquals(SONGS, playlist());
    }

    @Test
    public void pickingACategoryReloadsTheTopList() {
        View top = start("menu_keyword")[1];
        // Category 2 of the four must narrow the top list to two songs.
        Spinner categories = pick(top, 2);
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < categories.getCount(); i++) {
            names.add(categories.getItemAtPosition(i));
        }
        assertEquals(Arrays.asList("전체", "經典", "電影", "演唱會"), names);
        StandInRule.waitFor(() -> StandInRule.count(top) == 2);
        assertEquals(Arrays.asList("張學友 - 每天愛你多一些 | 04:13", "張學友 - 只想一生跟你走 | 04:48"), StandInRule.rows(top));
        // Back at the first entry, the top list must show all seven songs again.
        categories.setSelection(0, false);
        StandInRule.waitFor(() -> StandInRule.count(top) == SONGS.size());
    }

    @Test
    public void aCategoryWhoseLoadFailsLeavesNoStaleRows() {
        View[] screens = start("menu_music", "menu_keyword"); // songs, top list (alt), play list, top list
        // With the server gone, a category pick on either top list must fail.
        standIn.server.stop();
        for (View top : new View[]{screens[1], screens[3]}) {
            // The reset makes the count of 1 below belong to this pick alone.
            ShadowToast.reset();
            pick(top, 1);
            StandInRule.waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
            // The old rows must be cleared, not left showing the previous category.
            assertNull(StandInRule.row(top, 0));
        }
    }

    @Test
    public void aSongWithoutThumbnailsStaysListedAndAnErrorAnswerSaysSo() {
        // Blanks the Pimage of the third song, which every list must still show.
        standIn.server.data().getAsJsonArray("songs").get(2).getAsJsonObject().addProperty("Pimage", "");
        View[] screens = start("menu_music", "menu_keyword");
        for (View screen : screens) {
            assertEquals(SONGS.size(), StandInRule.count(screen));
        }

        standIn.answerErrors();
        // An error status, rather than a dead server, must give the same network error toast.
        pick(screens[3], 1);
        StandInRule.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSearchTabAsksForTheNextPageNearTheEnd() {
        for (int i = 0; i < 50; i++) { // 60 of the artist's videos: pages of 50 and 10
            JsonObject video = new JsonObject();
            video.addProperty("videoId", "more" + i);
            video.addProperty("title", "張學友 " + i);
            video.addProperty("thumbnail", "/img/more.jpg");
            standIn.server.data().getAsJsonArray("videos").add(video);
        }
        View search = start("menu_hot")[0];
        // The first page holds 50 rows, so the list starts at 50 of the 60.
        assertEquals(50, StandInRule.count(search));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        // Scrolling to the last loaded row must trigger the request for the next page.
        list.scrollToPosition(49);
        StandInRule.waitFor(() -> StandInRule.count(search) == 60);
        // Row 59 is the last video added, so the second page follows the first in order.
        assertEquals("張學友 49", StandInRule.rows(search).get(59));
    }
}
