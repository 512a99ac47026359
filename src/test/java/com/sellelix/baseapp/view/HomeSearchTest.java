/*
 * Checks that a query typed in the toolbar's SearchView searches the artist's videos, puts the
 * matches in the shared playlist and opens PlayerActivity at the first one. The query "MV" would
 * match another artist's video too, so the expected list shows that only results whose title also
 * holds the artist's name are kept.
 */
package com.sellelix.baseapp.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.BaseApplication;
import com.sellelix.baseapp.StandInRule;
import com.sellelix.baseapp.server.MusicItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void aToolbarQuerySearchesTheArtistsVideosAndPlaysThem() {
        HomeActivity home = standIn.start(HomeActivity.class, null);
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The SearchView is the action view of the toolbar's menu_search item.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();

        search.setQuery("MV", true); // 劉德華's MV holds "MV" too, but not "張學友"
        // The player is started only after the search returns, so the test waits until some
        // activity has been started before reading it.
        StandInRule.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(0, player.getIntExtra("position", -1));
        List<String> videos = new ArrayList<>();
        // The results are read from BaseApplication's playlist, in order, as "hash title" strings.
        for (MusicItem item : BaseApplication.getPlaylist()) {
            videos.add(item.getHash() + " " + item.getTitle());
        }
        assertEquals(Arrays.asList("wb1993a 張學友 吻別 MV", "yl1995b 張學友 一路上有你 MV"), videos);
    }
}
