/*
 * Drives PlayerActivity with a playlist placed in BaseApplication and a "position" extra, as the
 * song lists do. The tests check which song plays as rows are tapped, checked off, shuffled or
 * repeated, and as videos end. Playback is read back through each MusicItem's playnow flag. Video
 * ends are produced by calling the YouTube player's state listener, reached by reflection. The
 * helpers idle the main looper after acting, so the list rebinds its rows before the next check.
 */
package com.sellelix.baseapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayer;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppBus;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.BaseApplication;
import com.sellelix.baseapp.StandInRule;
import com.sellelix.baseapp.database.SongDatabase;
import com.sellelix.baseapp.server.BusResult;
import com.sellelix.baseapp.server.MusicItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The player opened on songs named by their hashes, as a list hands them over. */
    private PlayerActivity open(int position, String... hashes) {
        // Each hash also serves as the video id, and the title is "노래 " plus the hash, which the
        // heart and share checks expect.
        ArrayList<MusicItem> list = new ArrayList<>();
        for (String hash : hashes) {
            MusicItem item = new MusicItem();
            item.setHash(hash);
            item.setTitle("노래 " + hash);
            list.add(item);
        }
        // The songs go through BaseApplication's shared playlist; the intent carries only the
        // start index.
        BaseApplication.setPlaylist(list);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("position", position);
        return standIn.start(PlayerActivity.class, intent);
    }

    /** Lets the main looper run a frame, so the list lays out its rows again. */
    private static void idle() {
        // Advances the main looper clock by 100 ms and runs anything posted within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Row i, scrolled into sight as a user would. */
    private static View row(PlayerActivity player, int i) {
        RecyclerView list = (RecyclerView) player.findViewById(R.id.recyclerView);
        // Rows off screen have no view holder, so the list is scrolled first; otherwise
        // findViewHolderForAdapterPosition would return null.
        list.scrollToPosition(i);
        idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    /** The hashes of the rows marked as playing now. */
    private static String playing() {
        List<String> marked = new ArrayList<>();
        for (MusicItem item : BaseApplication.getPlaylist()) {
            if (item.isPlaynow()) {
                marked.add(item.getHash());
            }
        }
        // Joined with commas, so two marked rows give "A,B" and no marked row gives an empty
        // string.
        return String.join(",", marked);
    }

    /** Ends the video as the player does, then returns what plays. */
    private static String end(PlayerActivity player) {
        // The YouTube player and its state listener sit in private fields, so both are read by
        // reflection under the names "player" and "stateListener".
        Object youTube = ReflectionHelpers.getField(player, "player");
        ((YouTubePlayer.PlayerStateChangeListener) ReflectionHelpers.getField(youTube, "stateListener")).onVideoEnded();
        idle();
        return playing();
    }

    @Test
    public void openedFromAListItPlaysTheTappedSongMarksItsRowAndATapPlaysAnother() {
        // With music on and favourites off, page 0 is the song list whose second row is tapped
        // below.
        AppConfig.putString(RuntimeEnvironment.getApplication(), "menu_music", "true");
        AppConfig.putString(RuntimeEnvironment.getApplication(), "menu_like", "false");
        HomeActivity home = standIn.start(HomeActivity.class, null);
        Fragment songs = StandInRule.page(home, 0);
        RecyclerView list = (RecyclerView) songs.getView().findViewById(R.id.recyclerView);
        StandInRule.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The intent the tapped row started is replayed through the rule to open the player for
        // real.
        PlayerActivity player = standIn.start(PlayerActivity.class, shadowOf(home).getNextStartedActivity());
        // currentHash is private, so it is read by reflection; the tapped second row's hash is the
        // one loaded.
        assertEquals("yl1995b", ReflectionHelpers.getField(player, "currentHash"));
        // The playing row is drawn #ececec and the other rows white.
        assertEquals(Color.parseColor("#ececec"), ((ColorDrawable) row(player, 1).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) row(player, 0).getBackground()).getColor());

        tap(row(player, 0));
        assertEquals("wb1993a", playing());
        assertEquals(Color.parseColor("#ececec"), ((ColorDrawable) row(player, 0).getBackground()).getColor());
    }

    @Test
    public void aRowTappedBeforeThePlayerIsReadyLeavesTheFirstSongToPlay() {
        Intent intent = open(0, "A", "B").getIntent();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).create().get(); // its player not yet ready
        RecyclerView list = (RecyclerView) player.findViewById(R.id.recyclerView);
        // The list is measured and laid out by hand at 480 by 800 so that its rows get view
        // holders before the player is ready.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The tap is ignored while the player is not ready, so the song at position 0 stays
        // marked.
        assertEquals("A", playing());
    }

    @Test
    public void atAVideosEndTheNextRowPlaysTheLastStopsOrWrapsWithRepeat() {
        PlayerActivity player = open(1, "A", "B", "C");
        // Started at position 1, so B plays. When C, the last row, ends, playback stays on C until
        // repeat is tapped, and after that the end wraps to A.
        assertEquals("B", playing());
        assertEquals("C", end(player));
        assertEquals("C", end(player));
        tap(player.findViewById(R.id.repeat_linear));
        assertEquals("A", end(player));
    }

    @Test
    public void checkedOffRowsAreSkippedAndNoneCheckedPlaysNothing() {
        PlayerActivity player = open(0, "A", "B", "C", "D");
        // check_frame toggles a row's check; A and B are checked off here.
        tap(row(player, 0).findViewById(R.id.check_frame));
        tap(row(player, 1).findViewById(R.id.check_frame));
        assertEquals("C", end(player)); // the row playing now was checked off too

        // The first tap on select_linear leaves no row checked, so the end keeps C marked; the
        // second tap checks rows again and the end moves on to D.
        tap(player.findViewById(R.id.select_linear));
        assertEquals("C", end(player));
        tap(player.findViewById(R.id.select_linear));
        assertEquals("D", end(player));
    }

    @Test
    public void shuffleStaysAmongTheCheckedRows() {
        // Starts on D with A and C checked off; over thirty video ends with shuffle on, only B and
        // D may play, and both must occur.
        PlayerActivity player = open(3, "A", "B", "C", "D");
        tap(row(player, 0).findViewById(R.id.check_frame));
        tap(row(player, 2).findViewById(R.id.check_frame));
        tap(player.findViewById(R.id.shuffle_linear));
        Set<String> played = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            played.add(end(player));
        }
        assertEquals(new HashSet<>(Arrays.asList("B", "D")), played);
    }

    @Test
    public void theHeartSavesOrRemovesTheSongAndTellsTheOtherTabsShareSendsTitleAndLink() {
        List<String> events = new ArrayList<>();
        // This anonymous Otto subscriber plays the part of another tab on AppBus and records the
        // type of each BusResult posted.
        Object otherTab = new Object() {
            @com.squareup.otto.Subscribe
            public void onResult(BusResult result) {
                events.add(result.getType());
            }
        };
        AppBus.getInstance().register(otherTab);
        // The finally block unregisters the subscriber even when an assert fails, so it receives
        // no events from later tests.
        try {
            PlayerActivity player = open(0, "A", "B");
            SongDatabase db = new SongDatabase(player);
            tap(row(player, 1).findViewById(R.id.save_text));
            // countByHash gives the count as a string. The first tap on save_text stores B with
            // its title and the second removes it, and each tap posts a "player" result.
            assertEquals("1", db.countByHash("B"));
            assertEquals("노래 B", db.getAllSongs().get(0).getTitle());
            tap(row(player, 1).findViewById(R.id.save_text));
            assertEquals("0", db.countByHash("B"));
            assertEquals(Arrays.asList("player", "player"), events);

            tap(row(player, 1).findViewById(R.id.share_text));
            // Share starts a chooser that wraps the share intent under EXTRA_INTENT; its text is
            // the title, a newline, and the watch link built from the hash.
            Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("노래 B\nhttps://www.youtube.com/watch?v=B\n"));
        } finally {
            AppBus.getInstance().unregister(otherTab);
        }
    }

    @Test
    public void backLeavesFullScreenFirstThenClosesThePlayer() {
        PlayerActivity player = open(0, "A");
        ((YouTubePlayer) ReflectionHelpers.getField(player, "player")).setFullscreen(true);
        // Idling after setFullscreen lets the change reach the activity's fullscreen field before
        // it is checked.
        idle();
        assertTrue(player.fullscreen);

        // The first back only leaves full screen; the second finishes the player.
        player.onBackPressed();
        idle();
        assertEquals(false, player.fullscreen);
        assertEquals(false, player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
