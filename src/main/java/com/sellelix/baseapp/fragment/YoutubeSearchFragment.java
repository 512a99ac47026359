/*
 * Pages through YouTube Data API search results for a fixed query and lists them with the same
 * play, select, save and share controls as the playlist screen. searchYoutube appends each page to
 * the items list shared with MusicAdapter and keeps the nextPageToken that the following call
 * sends. The loading flag stops overlapping requests. A scroll listener calls searchYoutube as the
 * visible window nears the end of the list, until items reaches 200. The first request is posted
 * 500 ms after the view is built. Selection lives in each MusicItem's removelist flag, which the
 * select-all toggle, the row check frame and the play button share.
 */
package com.sellelix.baseapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppBus;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.BaseApplication;
import com.sellelix.baseapp.BaseFragment;
import com.sellelix.baseapp.adapter.MusicAdapter;
import com.sellelix.baseapp.server.BusResult;
import com.sellelix.baseapp.server.MusicItem;
import com.sellelix.baseapp.server.NativeAdsResult;
import com.sellelix.baseapp.server.NetWorkApi;
import com.sellelix.baseapp.server.YoutubeResult;
import com.sellelix.baseapp.view.PlayerActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class YoutubeSearchFragment extends BaseFragment {

    private RecyclerView recycler;
    private View includeView;
    private MusicAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<Object> items;
    /**
     * Filled from the layout manager on each scroll to decide when to load the next page.
     */
    private int visibleCount, firstVisible, totalCount;
    /**
     * True while a request is in flight; once the 200-item cap is hit it is set and no later path
     * clears it, so paging stops.
     */
    private boolean loading;

    private LinearLayout playLayout, selectLayout;
    private ImageView checkImage;
    private boolean selected, loaded;
    /**
     * Page token from the last response, sent with the next search; "" asks for the first page.
     */
    private String nextPageToken;

    @SuppressLint("ValidFragment")
    public YoutubeSearchFragment() {
        // Required empty public constructor
    }


    public static YoutubeSearchFragment newInstance() {
        YoutubeSearchFragment fragment = new YoutubeSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike a reload, this never clears items: each response appends one more page.
     */
    private void searchYoutube() {
        loading = true;
        //추가 아이템 정보 로딩
        activity.initYoutubeApi("https://www.googleapis.com/youtube/v3/");
        // The query is the fixed artist string, the API key is read from AppConfig under "key",
        // and results are ordered by relevance.
        activity.youtubeRetrofit.create(NetWorkApi.class).YoutubeSearch("\u5f35\u5b78\u53cb", AppConfig.getValue(activity, "key"), "relevance", nextPageToken).enqueue(new Callback<YoutubeResult>() {
            @Override
            public void onFailure(Call<YoutubeResult> call, Throwable t) {
                loading = false;
                Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<YoutubeResult> call, Response<YoutubeResult> response) {
                try {
                    // Reset before the body is read, so a null body still unblocks paging even
                    // though it then throws into the catch.
                    loading = false;
                    nextPageToken = response.body().getNextPageToken();
                    for (int i = 0; i < response.body().getItems().size(); i++) {
                        MusicItem item = new MusicItem();
                        item.setCat("twsong");
                        item.setSubcat("\u5f35\u5b78\u53cb");
                        // The medium thumbnail URL becomes the image and the videoId becomes the
                        // hash used by save and share; no ptime is set, so save stores "".
                        item.setImage(response.body().getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl());
                        item.setHash(response.body().getItems().get(i).getId().getVideoId());
                        item.setTitle(response.body().getItems().get(i).getSnippet().getTitle());
                        items.add(item);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Otto subscriber: "music" events from the save action are skipped, and any other type redraws
     * the rows; the empty catch covers an event that arrives before the adapter exists.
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
        // Paired with unregister in onDestroyView.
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
                // With none left, the empty list is still stored and only a toast is shown.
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

        recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                totalCount = layoutManager.getItemCount();
                visibleCount = layoutManager.getChildCount();
                // Loads when first visible plus visible count reaches 90% of the total, truncated:
                // with 50 items the threshold is 45, so first visible 38 with 7 children on screen
                // starts a load.
                if (!loading && (firstVisible + visibleCount >= (int)(totalCount * 0.9f))) {
                    try {
                        // At 200 or more items no request is made, and loading is set so this
                        // check is not reached again.
                        if (items.size() < 200) {
                            searchYoutube();
                        } else
                            loading = true;
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        //컨텐츠 어답터

        items = new ArrayList<>();
        // The adapter reads the same items list, so appended pages appear after
        // notifyDataSetChanged.
        adapter = new MusicAdapter(false, activity, activity.musicStore, items, new MusicAdapter.MusicItemClickListener() {

            @Override
            public void onItemClick(View v, int position, Object item) {

                // The cast assumes clicks come only from MusicItem rows.
                MusicItem navItem = (MusicItem) item;
                Intent intent;
                switch (v.getId()) {
                    // Any view id not listed below plays every MusicItem, ignoring removelist. The
                    // adapter position is shifted by the ads before it: with [ad, song, song] and
                    // position 2, ads is 1 and the player opens playlist index 1.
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
                        // A null, empty or "0" count means the video is not stored, so it is
                        // inserted with an empty ptime, otherwise it is deleted; the button
                        // toggles.
                        if (flag == null || flag.isEmpty() || flag.equals("0")) {
                            activity.musicStore.insertSong(navItem.getHash(), navItem.getTitle(), "twsong", "\u5f35\u5b78\u53cb", navItem.getImage(), "", "");
                        } else {
                            activity.musicStore.deleteByHash(navItem.getHash());
                        }
                        BusResult busResult = new BusResult();
                        busResult.setType("music");
                        // This fragment's own subscriber ignores "music"; the redraw at the end of
                        // onItemClick updates this list.
                        AppBus.getInstance().post(busResult);
                        break;
                    case R.id.share_text:
                        //여기에 음원 공유하기
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The hash is the videoId from the search, so the watch URL points at the
                        // listed video.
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

        // Reset so the first request of a new view starts from page one.
        nextPageToken = "";
        loaded = false;
        // The first search runs 500 ms later through a Handler on the thread that called
        // onCreateView; it shares the loading flag with the scroll trigger.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchYoutube();
            }
        }, 500);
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
