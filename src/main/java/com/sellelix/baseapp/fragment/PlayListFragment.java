/*
 * Shows a fixed artist's track list from the music server in a RecyclerView and lets the user
 * play, bookmark, share or exclude tracks. onCreateView wires the views, creates the items list
 * shared with MusicAdapter and then calls loadPlayList. The Retrofit callback in loadPlayList
 * fills items and refreshes the adapter. The select-all toggle, the per-row check frame and the
 * play button all work through one removelist flag on each MusicItem, so the play button queues
 * only unchecked rows. The fragment registers on the Otto bus in onCreateView and unregisters in
 * onDestroyView.
 */
package com.sellelix.baseapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppBus;
import com.sellelix.baseapp.BaseApplication;
import com.sellelix.baseapp.BaseFragment;
import com.sellelix.baseapp.adapter.MusicAdapter;
import com.sellelix.baseapp.server.BusResult;
import com.sellelix.baseapp.server.MusicItem;
import com.sellelix.baseapp.server.MusicListResult;
import com.sellelix.baseapp.server.NativeAdsResult;
import com.sellelix.baseapp.server.NetWorkApi;
import com.sellelix.baseapp.server.ThumbResult;
import com.sellelix.baseapp.view.PlayerActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class PlayListFragment extends BaseFragment {

    private RecyclerView recycler;
    private View includeView;
    private MusicAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list handed to the adapter as the same instance; it may hold NativeAdsResult entries
     * besides MusicItem rows, which is why readers test instanceof before casting.
     */
    private ArrayList<Object> items;

    private LinearLayout playLayout, selectLayout;
    private ImageView checkImage;
    /**
     * selected mirrors the check icon: true means rows are included in playback (removelist
     * false), false means all were marked removed.
     */
    private boolean selected, loaded;
    /**
     * Artist query sent to the server; it must be set before loadPlayList runs.
     */
    private String artist;

    @SuppressLint("ValidFragment")
    public PlayListFragment() {
        // Required empty public constructor
    }


    /**
     * Creates the fragment with an empty argument Bundle; nothing here reads arguments.
     */
    public static PlayListFragment newInstance() {
        PlayListFragment fragment = new PlayListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadPlayList() {
        // Emptied before the request so a reload replaces the rows instead of appending to them;
        // the adapter is notified only when the callback runs.
        items.clear();

        // The base URL is set on the activity before the API is created from activity.retrofit on
        // the next line.
        activity.setBaseUrl("https://music-server.example/youtube/api/");
        activity.retrofit.create(NetWorkApi.class).PlayResult("twsong", artist, "전체", "1", "view").enqueue(new Callback<MusicListResult>() {
            @Override
            public void onFailure(Call<MusicListResult> call, Throwable t) {
                // On failure only a toast is shown; items stays as cleared above.
                Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<MusicListResult> call, Response<MusicListResult> response) {
                try {
                    // Each entry's pimage holds a JSON array of thumbnails that Gson parses into
                    // ThumbResult objects; a null body, a null list or a null or malformed pimage
                    // throws and ends in the catch below.
                    for (int i = 0; i < response.body().getList().size(); i++) {
                        Type listType = new TypeToken<ArrayList<ThumbResult>>(){}.getType();
                        ArrayList<ThumbResult> thumbResult = activity.gson.fromJson(response.body().getList().get(i).getPimage(), listType);

                        MusicItem item = new MusicItem();
                        item.setCat("twsong");
                        item.setSubcat("\u5f35\u5b78\u53cb");
                        // Takes the first thumbnail path, so a pimage with two entries yields the
                        // first one's path and an empty array yields "".
                        item.setImage(thumbResult.isEmpty() ? "" : thumbResult.get(0).getPath());
                        item.setHash(response.body().getList().get(i).getPhash());
                        item.setTitle(response.body().getList().get(i).getPtitle());
                        item.setPtime(response.body().getList().get(i).getPtime());
                        items.add(item);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Rows added before the exception are still drawn, then the error toast is
                    // shown.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Otto subscriber: "music" events, which the save action below posts, are skipped, and any
     * other type redraws the rows. The empty catch covers an event that arrives before the adapter
     * exists.
     */
    @com.squareup.otto.Subscribe
    public void BusResult(BusResult event) {

        if (!event.getType().equals("music")) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Paired with unregister in onDestroyView, so the subscription lasts as long as the view.
        AppBus.getInstance().register(this);
        recycler = (RecyclerView) view.findViewById(R.id.recyclerView);
        includeView = view.findViewById(R.id.include);

        playLayout = (LinearLayout) view.findViewById(R.id.play_linear);
        selectLayout = (LinearLayout) view.findViewById(R.id.select_linear);
        checkImage = (ImageView) view.findViewById(R.id.check_img);

        // The screen starts in the included state with the icon tinted on.
        selected = true;
        checkImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the selected state tints the icon off and marks every MusicItem removed;
                // entering it clears the mark. Ad entries are skipped by the instanceof test.
                if (selected){
                    checkImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOff), PorterDuff.Mode.MULTIPLY);
                } else {
                    checkImage.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);
                }
                selected = !selected;

                for (int i=0;i<items.size();i++){
                    if (items.get(i) instanceof MusicItem) {
                        ((MusicItem)items.get(i)).setRemovelist(!selected);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects unchecked MusicItems in list order and starts the player at index 0.
                // When none qualify, the empty list is still stored in BaseApplication and only a
                // toast is shown.
                ArrayList<MusicItem> Playlist = new ArrayList<MusicItem>();

                for (int i=0;i<items.size();i++) {
                    if (items.get(i) instanceof MusicItem) {
                        MusicItem item = (MusicItem)items.get(i);
                        if (!item.isRemovelist()) {
                            Playlist.add(item);
                        }
                    }
                }

                BaseApplication.setPlaylist(Playlist);
                if (Playlist.size() > 0) {
                    Intent intent = new Intent(activity, PlayerActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.music_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //컨텐츠 어답터
        items = new ArrayList<>();
        // The adapter reads the same items list, so rows appended in callbacks appear after
        // notifyDataSetChanged.
        adapter = new MusicAdapter(false, activity, activity.musicStore, items, new MusicAdapter.MusicItemClickListener() {

            @Override
            public void onItemClick(View v, int position, Object item) {

                // The cast assumes clicks come only from MusicItem rows.
                MusicItem navItem = (MusicItem) item;
                Intent intent;
                switch (v.getId()) {
                    // Any view id not listed below plays the full list, ignoring removelist. The
                    // adapter position is turned into a playlist index by subtracting the ads
                    // before it: with items [song, ad, song, song] and position 3, one ad lies
                    // before it, so ads is 1 and the player starts at playlist index 2, the last
                    // song.
                    default:
                        //여기에 음원 플레이시에 코딩
                        ArrayList<MusicItem> Playlist = new ArrayList<MusicItem>();
                        int ads = 0;
                        for (int i =0;i<items.size();i++) {
                            if (items.get(i) instanceof NativeAdsResult) {
                                if (position > i) ads++;
                            } else {
                                Playlist.add((MusicItem) items.get(i));
                            }
                        }
                        BaseApplication.setPlaylist(Playlist);
                        intent = new Intent(activity, PlayerActivity.class);
                        intent.putExtra("position", position - ads);
                        startActivity(intent);
                        break;
                    case R.id.save_text:
                        //여기에 플레이 리스트에 추가 또는 삭제
                        String flag = activity.musicStore.countByHash(navItem.getHash());
                        // countByHash returns a count as a string; null, empty or "0" means the
                        // track is not stored, so it is inserted with the fixed category and
                        // artist, otherwise it is deleted, making this button a toggle.
                        if (flag == null || flag.isEmpty() || flag.equals("0")) {
                            activity.musicStore.insertSong(navItem.getHash(), navItem.getTitle(), "twsong", "\u5f35\u5b78\u53cb", navItem.getImage(), navItem.getPtime(), "");
                        } else {
                            activity.musicStore.deleteByHash(navItem.getHash());
                        }
                        BusResult busResult = new BusResult();
                        busResult.setType("music");
                        // The "music" event is ignored by this fragment's own subscriber; this
                        // list is redrawn by the notify at the end of onItemClick instead.
                        AppBus.getInstance().post(busResult);
                        break;
                    case R.id.share_text:
                        //여기에 음원 공유하기
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The hash is used as the video id in the watch URL; the store link is
                        // built from the pakeage string resource.
                        intent.putExtra(Intent.EXTRA_TEXT, navItem.getTitle() + "\n"
                                + "https://www.youtube.com/watch?v=" + navItem.getHash()
                                + "\n\n" + getResources().getText(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id="
                                + getResources().getText(R.string.pakeage));

                        intent.setType("text/plain");
                        startActivity(Intent.createChooser(intent, getResources().getText(R.string.app_name)));
                        break;
                    // Flips the flag for this row alone, without changing the select-all state.
                    case R.id.check_frame:
                        if (navItem.isRemovelist()){
                            navItem.setRemovelist(false);
                        } else {
                            navItem.setRemovelist(true);
                        }
                        break;
                }
                // Every branch, sharing included, ends with a redraw.
                adapter.notifyDataSetChanged();
            }
        });

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);

        artist = "\u5f35\u5b78\u53cb";
        loaded = false;
        loadPlayList();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so no bus event reaches the fragment after its view is torn
        // down.
        AppBus.getInstance().unregister(this);
        super.onDestroyView();
    }
}
