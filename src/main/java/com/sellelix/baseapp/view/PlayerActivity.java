/*
 * Plays a playlist of YouTube videos and lets the user choose which entries auto-advance includes,
 * save entries, share them and jump between them. onCreate reads the shared playlist, the start
 * index and a start offset from the intent, wires the select, shuffle and repeat toggles, then
 * calls setupPlaylist. setupPlaylist builds the list adapter and initializes the player. Once the
 * player is ready, it loads the start entry. Its state listener then marks the playing row,
 * applies the one-time seek, and on each video end picks the next entry from the rows still
 * checked. currentHash and currentPosition are shared by these callbacks to track which entry is
 * playing.
 */
package com.sellelix.baseapp.view;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppBus;
import com.sellelix.baseapp.BaseApplication;
import com.sellelix.baseapp.adapter.PlaylistAdapter;
import com.sellelix.baseapp.database.SongDatabase;
import com.sellelix.baseapp.server.BusResult;
import com.sellelix.baseapp.server.MusicItem;

import java.util.ArrayList;
import java.util.Random;

public class PlayerActivity extends YouTubeBaseActivity {
    private RecyclerView recyclerView;
    private YouTubePlayerView playerView;

    private LinearLayout selectLinear, repeatLinear, shuffleLinear;
    private ImageView checkImage;
    private TextView shuffleText, repeatText;

    /**
     * Set to false in onCreate; nothing in this class reads it afterwards.
     */
    private boolean initialized;
    /**
     * Null until onInitializationSuccess runs; item taps and the back-button fullscreen exit both
     * check for null first.
     */
    private YouTubePlayer player;

    private ArrayList<MusicItem> playlist;

    private PlaylistAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Written by the player's fullscreen listener and read by onBackPressed.
     */
    public boolean fullscreen;

    /**
     * selectMode tracks the bulk select toggle. True means every row is included in auto-advance.
     */
    private boolean shuffle, repeat, selectMode;

    /**
     * startTime is a seek offset in seconds, used once for the first video. currentPosition is the
     * index the player opens on and is later updated to the playing row.
     */
    private int currentPosition, startTime;
    /**
     * Hash of the video last requested from the player; onLoaded matches rows against it.
     */
    private String currentHash;

    public Gson gson;
    public SongDatabase musicStore;

    private void setupPlaylist() {
        // With an empty playlist no adapter is created and the player is never initialized, so
        // adapter and player stay null.
        if (playlist.size() > 0) {
            adapter = new PlaylistAdapter(true, PlayerActivity.this, musicStore, playlist, new PlaylistAdapter.PlaylistItemClickListener() {
                @Override
                public void onItemClick(View v, int pos, MusicItem Model) {
                    switch (v.getId()) {
                        case R.id.check_frame:
                            // Flips the row's removelist flag. Rows with the flag set are skipped
                            // when onVideoEnded picks the next song.
                            if (Model.isRemovelist())
                                playlist.get(pos).setRemovelist(false);

                            else playlist.get(pos).setRemovelist(true);

                            break;

                        case R.id.save_text:
                            // The stored count comes back as a string. Null, empty or "0" means
                            // the song is not saved yet, so the tap inserts it; otherwise the tap
                            // deletes it.
                            String countLike = musicStore.countByHash(playlist.get(pos).getHash());
                            if (countLike == null || countLike.isEmpty() || countLike.equals("0"))
                                musicStore.insertSong(playlist.get(pos).getHash(), playlist.get(pos).getTitle(), "twsong", "張學友", playlist.get(pos).getImage(), playlist.get(pos).getPtime(), "");
                            else {
                                musicStore.deleteByHash(playlist.get(pos).getHash());
                            }
                            // After the insert or delete, a "player" BusResult is posted so other
                            // AppBus subscribers can react to the change.
                            BusResult result = new BusResult();
                            result.setType("player");
                            AppBus.getInstance().post(result);

                            break;

                        case R.id.share_text:
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            // The share text is the title, a watch link built from the hash, the
                            // app name and a store link built from the package string resource,
                            // separated by newlines.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, playlist.get(pos).getTitle() + "\n" + "https://www.youtube.com/watch?v=" + playlist.get(pos).getHash() + "\n\n" + getResources().getText(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getResources().getText(R.string.pakeage));
                            shareIntent.setType("text/plain");
                            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.app_name)));
                            break;

                        default:
                            // Taps that arrive before the player is ready are ignored.
                            if (player == null)
                                break;
                            player.loadVideo(playlist.get(pos).getHash());
                            // currentHash must match the requested video so that onLoaded can mark
                            // the right row and update currentPosition.
                            currentHash = playlist.get(pos).getHash();
                            break;

                    }

                    // Runs after every branch, so checkbox, saved and playing states are redrawn.
                    adapter.notifyDataSetChanged();
                }
            });

            //Load youtube video
            playerView.initialize("musictrot", new YouTubePlayer.OnInitializedListener() {
                // Stores the player, registers the listeners and starts the entry at
                // currentPosition.
                @Override
                public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer,
                                                    boolean b) {
                    player = youTubePlayer;


                    //Fullscreen listener
                    player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

                        @Override
                        public void onFullscreen(boolean b) {
                            // Keeps the flag in step with the player so the back button can leave
                            // fullscreen instead of closing the screen.
                            fullscreen = b;
                        }

                    });

                    //Load the first video
                    player.loadVideo(playlist.get(currentPosition).getHash());
                    currentHash = playlist.get(currentPosition).getHash();
                    try {
                        // Scrolls two rows past the current one when those rows exist, otherwise
                        // to the current row itself; any exception is swallowed.
                        if (currentPosition + 2 < playlist.size())
                            recyclerView.scrollToPosition((currentPosition + 2));
                        else
                            recyclerView.scrollToPosition((currentPosition));
                    } catch (Exception e) {
                    }

                    //Player state listener
                    player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {

                        @Override
                        public void onLoading() {

                        }

                        @Override
                        public void onError(YouTubePlayer.ErrorReason errorReason) {

                        }

                        @Override
                        public void onLoaded(String s) {
                            // Playback starts as soon as the video has loaded.
                            player.play();

                            //Mark the loaded song as the one playing now
                            for (int i = 0; i < playlist.size(); i++) {
                                // Rows are matched by hash. If the same hash appears twice, every
                                // copy is flagged as playing and currentPosition ends on the last
                                // copy.
                                if (playlist.get(i).getHash().equals(currentHash)) {
                                    playlist.get(i).setPlaynow(true);
                                    currentPosition = i;
                                } else playlist.get(i).setPlaynow(false);
                            }

                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAdStarted() {

                        }

                        @Override
                        public void onVideoStarted() {
                            // The offset is in seconds and is multiplied by 1000 for the
                            // millisecond seek; for example, 90 becomes 90000. It is cleared
                            // afterwards so later videos start from the beginning.
                            if (startTime != 0) {
                                player.seekToMillis((startTime * 1000));
                                startTime = 0;
                            }
                        }

                        @Override
                        public void onVideoEnded() {
                            // Collects the rows still included, in playlist order, and finds where
                            // the current song falls among them. For an excluded current song:
                            // with A checked, B current but excluded and C checked, checkedSongs
                            // is [A] when B is seen, so currentIndex becomes 0 and the next pick
                            // is index 1, which is C. If no checked row comes before the current
                            // song, currentIndex becomes -1 and the next pick is index 0.
                            ArrayList<MusicItem> checkedSongs = new ArrayList<>();
                            int currentIndex = 0;
                            for (int i = 0; i < playlist.size(); i++) {
                                if (playlist.get(i).getHash().equals(currentHash))
                                    currentIndex = checkedSongs.size() - 1; // 체크 해제된 곡이면 다음 체크된 곡 앞자리

                                if (!playlist.get(i).isRemovelist()) {
                                    checkedSongs.add(playlist.get(i));
                                    if (playlist.get(i).getHash().equals(currentHash))
                                        currentIndex = checkedSongs.size() - 1;
                                }
                            }

                            // If every row is excluded, nothing further is loaded.
                            if (checkedSongs.isEmpty())
                                return;

                            Random r = new Random();
                            int next = 0;

                            // Shuffle picks any checked song at random, including the one that
                            // just ended.
                            if (shuffle)
                                next = r.nextInt(checkedSongs.size());

                            else {//播完一首
                                // Without repeat, playback stops after the last checked song
                                // instead of wrapping around.
                                if (!repeat) {

                                    if (currentIndex < checkedSongs.size() - 1) {
                                        try {
                                            //Load the next video
                                            player.loadVideo(checkedSongs.get(currentIndex + 1).getHash());
                                            currentHash = checkedSongs.get(currentIndex + 1).getHash();
                                            return;
                                        } catch (Exception e) {
                                            player.loadVideo(checkedSongs.get(currentIndex).getHash());
                                            currentHash = checkedSongs.get(currentIndex).getHash();
                                            return;
                                        }

                                    } else
                                        return;

                                } else {
                                    // With repeat on, the last checked song wraps around to index
                                    // 0.
                                    if (currentIndex < checkedSongs.size() - 1) {
                                        next = currentIndex + 1;
                                    } else
                                        next = 0;

                                }
                            }

                            player.loadVideo(checkedSongs.get(next).getHash());
                            currentHash = checkedSongs.get(next).getHash();
                        }
                    });
                }

                // On failure nothing is done and player stays null, so list taps do not play
                // anything.
                @Override
                public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                    YouTubeInitializationResult error) {

                }
            });

            //Bind the adapter
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The fade transition is applied on every exit, including the toolbar home action.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // While the player is fullscreen, back only leaves fullscreen; a second press closes the
        // activity.
        if (player != null && fullscreen)
            player.setFullscreen(false);

        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The entry transition is set before the layout is inflated.
        overridePendingTransition(R.anim.start_enter, R.anim.start_exit);
        setContentView(R.layout.activity_player);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        playerView = (YouTubePlayerView) findViewById(R.id.player);

        selectLinear = (LinearLayout) findViewById(R.id.select_linear);
        repeatLinear = (LinearLayout) findViewById(R.id.repeat_linear);
        shuffleLinear = (LinearLayout) findViewById(R.id.shuffle_linear);
        checkImage = (ImageView) findViewById(R.id.check_img);
        shuffleText = (TextView) findViewById(R.id.shuffle_text);
        repeatText = (TextView) findViewById(R.id.repeat_text);

        // Registered here and unregistered in onDestroy, so this activity receives AppBus events
        // for its whole lifetime.
        AppBus.getInstance().register(this);

        gson = new Gson();
        musicStore = new SongDatabase(getApplicationContext());

        // The defaults are: shuffle off, repeat off and every row selected. The initial colours
        // below must match them.
        shuffle = false;
        repeat = false;
        selectMode = true;

        initialized = false;


        // The check icon starts in the on colour because selectMode starts true.
        checkImage.setColorFilter(ContextCompat.getColor(this, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);
        shuffleText.setTextColor(getResources().getColor(R.color.colorTabTextOff));
        repeatText.setTextColor(getResources().getColor(R.color.colorTabTextOff));

        selectLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode)
                    checkImage.setColorFilter(ContextCompat.getColor(PlayerActivity.this, R.color.colorTabTextOff), PorterDuff.Mode.MULTIPLY);

                else
                    checkImage.setColorFilter(ContextCompat.getColor(PlayerActivity.this, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);

                // Toggling applies to every row: when selectMode turns false, all rows are flagged
                // as excluded; when it turns true, all are included again.
                selectMode = !selectMode;
                for (int i = 0; i < playlist.size(); i++) {
                    playlist.get(i).setRemovelist(!selectMode);
                }
                // adapter is null when the playlist was empty.
                if (adapter != null)
                    adapter.notifyDataSetChanged();


            }
        });

        shuffleLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label colour shows the new state after the flip: the on colour means shuffle
                // is active.
                if (shuffle)
                    shuffleText.setTextColor(getResources().getColor(R.color.colorTabTextOff));

                else
                    shuffleText.setTextColor(getResources().getColor(R.color.colorCheckOn));
                shuffle = !shuffle;
            }
        });

        repeatLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with shuffle, the on colour means repeat is active after the flip.
                if (repeat)
                    repeatText.setTextColor(getResources().getColor(R.color.colorTabTextOff));

                else
                    repeatText.setTextColor(getResources().getColor(R.color.colorCheckOn));

                repeat = !repeat;
            }
        });


        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        // The list scrolls by itself rather than handing scroll events to a parent.
        recyclerView.setNestedScrollingEnabled(false);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        playlist = BaseApplication.getPlaylist();
        // The launching intent must carry extras, or getExtras() returns null. A missing
        // "position" or "ctime" key reads as 0, which means the first row and no seek.
        currentPosition = getIntent().getExtras().getInt("position");

        startTime = getIntent().getExtras().getInt("ctime");

        // This must run after the views, musicStore and playlist are assigned, because
        // setupPlaylist uses all of them.
        setupPlaylist();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the menu be shown.
        return true;
    }

    @Override
    public void onDestroy() {
        AppBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the toolbar home action closes the screen; other items go to the default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter may be null when the playlist was empty; the resulting exception is caught and
        // ignored.
        try {
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
