/*
 * Runs the album, concert, news and apps tabs against the test server, starting a fresh
 * HomeActivity for each tab. The helpers turn one menu flag on, tap rows and take the intent they
 * start, and scroll until paging stops. The server's data is edited in place to grow lists, empty
 * them or break the server.
 */
package com.sellelix.baseapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The album, concert, news and apps tabs of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class InfoTabsTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** HomeActivity showing just the tab of this menu flag; its list once it has rows or shows its empty view. */
    private View tab(String menu) {
        // Every flag is written on or off, so a flag left on by an earlier tab() in the same test
        // cannot add a tab and push the chosen one off page 0.
        for (String flag : new String[]{"menu_like", "menu_song", "menu_concert", "menu_news", "menu_app"}) {
            AppConfig.putString(app, flag, flag.equals(menu) ? "true" : "false");
        }
        HomeActivity home = standIn.start(HomeActivity.class, null);
        Fragment page = StandInRule.page(home, 0);
        // Also waits for the view itself, which the fragment may not have built yet right after
        // start.
        StandInRule.waitFor(() -> page.getView() != null && (StandInRule.row(page.getView(), 0) != null
                || page.getView().findViewById(R.id.include).getVisibility() == View.VISIBLE));
        return page.getView();
    }

    /** Taps a row and answers what the screen opened. */
    private static Intent tap(View screen, int position) {
        StandInRule.row(screen, position).performClick();
        // peek only looks, and get then takes the intent off the queue, so a later tap sees only
        // its own intent.
        StandInRule.waitFor(() -> shadowOf((HomeActivity) screen.getContext()).peekNextStartedActivity() != null);
        return shadowOf((HomeActivity) screen.getContext()).getNextStartedActivity();
    }

    /** Scrolls to the end, by a finger's nudge and a jump, until the list has not grown for two seconds; answers its rows. */
    private static int scrolledToEnd(View screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        int[] last = {-1, 0};
        StandInRule.waitFor(() -> {
            // The one-pixel nudge up means the jump to the last row always moves the list, even
            // when it already sits at the end.
            list.scrollBy(0, -1);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            int rows = StandInRule.count(screen);
            // last[0] is the previous count and last[1] how many checks in a row found it
            // unchanged; counts 4, 7, 7 leave {7, 1}, and 16 unchanged checks, each after
            // waitFor's 100 ms idle, end the wait.
            last[1] = rows == last[0] ? last[1] + 1 : 0;
            last[0] = rows;
            return last[1] >= 16;
        });
        return last[0];
    }

    private void addCopies(String kind, int copies) {
        // Edits the server's live data, so the next request serves the copies; deepCopy keeps each
        // copy a separate JSON object.
        JsonArray items = standIn.server.data().getAsJsonArray(kind);
        for (int i = 0; i < copies; i++) {
            items.add(items.get(0).deepCopy());
        }
    }

    @Test
    public void albumsLoadAndATapPlaysTheAlbumsSongs() {
        View albums = tab("menu_song");
        assertEquals("張學友 吻別 | 寶麗金 | 1993.03", StandInRule.rows(albums).get(0));

        Intent player = tap(albums, 0);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // An album tap plays from the album's first song, with the playlist holding that album's
        // songs in order.
        assertEquals(0, player.getIntExtra("position", -1));
        List<String> hashes = new ArrayList<>();
        for (MusicItem song : BaseApplication.getPlaylist()) {
            hashes.add(song.getHash());
        }
        assertEquals(Arrays.asList("wb1993a", "wb2004v"), hashes); // "張學友 張學友 吻別"
    }

    @Test
    public void concertsLoadPageByPageAndATapOpensTheConcertsPage() {
        View concerts = tab("menu_concert");
        assertEquals("張學友 學友光年世界巡迴演唱會 台北 | 台北小巨蛋 | 2017.05.20", StandInRule.rows(concerts).get(0));

        // Row 1 is the second concert, and its tap opens that concert's page in a view intent.
        Intent page = tap(concerts, 1);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://tickets.example/concert/2", page.getDataString());

        // Pages arrive as the list scrolls, until all four concerts are listed.
        assertEquals(4, scrolledToEnd(concerts));
        assertEquals("張學友 60+巡迴演唱會 首爾 | KSPO DOME | 2024.11.02", StandInRule.rows(concerts).get(3));
    }

    @Test
    public void newsShowsTheArtistsArticlesAndATapOpensOne() {
        View news = tab("menu_news");
        List<String> rows = StandInRule.rows(news);
        assertEquals(4, rows.size()); // not the article on 劉德華, though it holds 가수
        assertEquals("가수 張學友, 서울 공연 매진 | 홍콩 가수 張學友(장학우)의 서울 공연이 예매 시작 10분 만에 매진됐다. | 음악일보 | 방금 전", rows.get(0));
        assertEquals("'가왕' 張學友가 부른 OST 화제 | 가수 張學友가 부른 영화 주제가가 화제다. | K스타뉴스 | 3시간 전", rows.get(2));

        Intent article = tap(news, 1);
        assertEquals(Intent.ACTION_VIEW, article.getAction());
        assertEquals("https://news.example/article/2", article.getDataString());
    }

    @Test
    public void appsListTheOtherAppsAndATapOpensItsStorePage() {
        View apps = tab("menu_app");
        assertEquals(Arrays.asList("劉德華 노래모음", "黎明 노래모음"), StandInRule.rows(apps));
        assertEquals("market://details?id=com.othersong.hkmusic5", tap(apps, 1).getDataString());
    }

    @Test
    public void pagingStopsWhenTheServerHasNoMoreAndAtTheCap() {
        View albums = tab("menu_song");
        assertEquals(7, scrolledToEnd(albums)); // page 4 answered "no more"
        assertEquals("張學友 在你身邊 | 環球 | 1999.04", StandInRule.rows(albums).get(6));
        addCopies("albums", 3);
        assertEquals(7, scrolledToEnd(albums)); // page 4 is not asked again

        // A fresh tab() builds a new list, so paging starts over, and with pages of 100 the caps
        // are reached in a few requests.
        standIn.server.data().addProperty("pageSize", 100);
        addCopies("albums", 400);
        // 410 albums are now served (7 + 3 + 400), yet the list must stop at 300; 304 concerts (4
        // + 300) must stop at 200.
        assertEquals(300, scrolledToEnd(tab("menu_song")));
        addCopies("concerts", 300);
        assertEquals(200, scrolledToEnd(tab("menu_concert")));
    }

    @Test
    public void nothingFoundOrNoServerShowsTheEmptyView() {
        // Empty arrays make the news and album requests answer with no items.
        standIn.server.data().add("articles", new JsonArray());
        standIn.server.data().add("albums", new JsonArray());
        for (String menu : new String[]{"menu_news", "menu_song"}) {
            View screen = tab(menu);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.include).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        }
        // An error status, and later no server at all, must also end in the empty view.
        standIn.answerErrors();
        assertEquals(View.VISIBLE, tab("menu_song").findViewById(R.id.include).getVisibility());
        standIn.server.stop();
        assertEquals(View.VISIBLE, tab("menu_news").findViewById(R.id.include).getVisibility());
    }
}
