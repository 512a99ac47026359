/*
 * Loads a fixed singer's song list from a remote API and shows it with check boxes, a select-all
 * toggle, a play button, and save and share actions on each row. onCreateView registers on the app
 * bus, builds the items list and adapter once, then calls loadSongs, which fills items
 * asynchronously and refreshes the adapter. Save toggles a song in the activity's music store and
 * posts a "music" bus event; events of other types only redraw the rows. Rows may be
 * NativeAdsResult ads, so the play paths filter by type and row clicks remap positions to skip
 * ads.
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
public class SongListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private MusicAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String singerName;
    private View emptyView;
    private LinearLayout playLayout, selectLayout;
    private ImageView checkIcon;
    private boolean selectAll, isLoading;
    /**
     * Shared by the adapter, the listeners and loadSongs. It is created once and afterwards only
     * cleared and refilled, so the adapter keeps pointing at the same list.
     */
    private ArrayList<Object> items;

    @SuppressLint("ValidFragment")
    public SongListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        AppBus.getInstance().register(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.include);

        playLayout = (LinearLayout) rootView.findViewById(R.id.play_linear);
        selectLayout = (LinearLayout) rootView.findViewById(R.id.select_linear);
        checkIcon = (ImageView) rootView.findViewById(R.id.check_img);
        selectAll = true;
        // The icon starts in the "on" color to match selectAll being true.
        checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the color and the flag, then sets every song's removelist to the
                // negation of selectAll, so all songs end up checked or all unchecked; ad rows are
                // skipped.
                if(selectAll) {
                    checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOff), PorterDuff.Mode.MULTIPLY);
                } else {
                    checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);
                }
                selectAll = !selectAll;

                for(int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof MusicItem) {
                        ((MusicItem) items.get(i)).setRemovelist(!selectAll);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checked songs (removelist false) are queued. If none remain, the playlist
                // is still stored and a toast is shown instead of opening the player.
                ArrayList<MusicItem> goodItems = new ArrayList<>();
                for(int i = 0; i < items.size(); i++) {
                    if( items.get(i) instanceof MusicItem) {
                        MusicItem goodItem = (MusicItem) items.get(i);
                        if (!goodItem.isRemovelist())
                            goodItems.add(goodItem);
                    }
                }

                BaseApplication.setPlaylist(goodItems);
                if (goodItems.size() > 0) {
                    Intent intent = new Intent(activity, PlayerActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.music_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        items = new ArrayList<>();
        //load items into the list
        adapter = new MusicAdapter(false, activity, activity.musicStore, items, new MusicAdapter.MusicItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, Object object) {
                MusicItem selectedItem = (MusicItem)object;
                switch (view.getId()) {
                    // Flips only this song's check.
                    case R.id.check_frame:
                        if(selectedItem.isRemovelist()) {
                            selectedItem.setRemovelist(false);
                        } else {
                            selectedItem.setRemovelist(true);
                        }
                        break;
                    case R.id.save_text:
                        // The store returns the count as a string, and null, empty or "0" means
                        // the song is not saved yet. Save therefore acts as a toggle: it inserts
                        // when the song is absent and deletes when it is present.
                        String count = activity.musicStore.countByHash(selectedItem.getHash());
                        if (count == null || count.isEmpty() || count.equals("0"))
                            activity.musicStore.insertSong(selectedItem.getHash(), selectedItem.getTitle(), "twsong", "張學友", selectedItem.getImage(), selectedItem.getPtime(), "");
                        else
                            activity.musicStore.deleteByHash(selectedItem.getHash());
                        BusResult mBusResult = new BusResult();
                        // This fragment's own handler skips "music". The favorites list, which
                        // reloads on any type other than "like", rebuilds itself from the store.
                        mBusResult.setType("music");
                        AppBus.getInstance().post(mBusResult);
                        break;
                    case R.id.share_text:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, selectedItem.getTitle()+"\nhttps://www.youtube.com/watch?v="+selectedItem.getHash()+"\n\n"
                                +getResources().getText(R.string.app_name)+"\nhttps://play.google.com/store/apps/details?id="+getResources().getText(R.string.pakeage));
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.app_name)));
                        break;
                    // Any other clicked view plays the whole list from this row. Example: with
                    // items [song A, ad, song B, song C] and position 3, the ad at index 1 is
                    // above the click, so deletePostion is 1, goodItems is [A, B, C], and the
                    // player opens at 2, which is C. Ads below the click do not shift the
                    // position.
                    default:
                        ArrayList<MusicItem> goodItems = new ArrayList<>();
                        // ad rows are left out of the play list, so the start position shifts by the ads above it
                        int deletePostion = 0;
                        for(int i = 0; i < items.size(); i++) {
                            if ( items.get(i) instanceof NativeAdsResult) {
                                if( position > i)
                                    deletePostion = deletePostion + 1;
                            } else {
                                // Every row that is not an ad is cast to MusicItem.
                                goodItems.add((MusicItem) items.get(i));
                            }
                        }
                        BaseApplication.setPlaylist(goodItems);
                        Intent intent = new Intent(activity, PlayerActivity.class);
                        intent.putExtra("position", position-deletePostion);
                        startActivity(intent);
                        break;
                }
                // Runs after every case so flag changes and saves redraw.
                adapter.notifyDataSetChanged();
            }
        });
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        singerName = "張學友";

        isLoading = false;
        loadSongs();

        return rootView;
    }

    @com.squareup.otto.Subscribe
    public void BusResult(BusResult result) {
        // Events posted by this fragment are "music" and are ignored; others, such as a delete in
        // favorites, only redraw the rows. Any error from the refresh is swallowed.
        if( !result.getType().equals("music")) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    private void loadSongs() {

        // Clearing in place, rather than replacing the list, keeps the adapter bound to the same
        // list.
        items.clear();

        // The API base address is set on the activity before its retrofit instance is used to
        // create the service.
        activity.setBaseUrl("https://musicapi.example/youtube/api/");
        // The request passes a fixed category, the singer name and three fixed parameters. On
        // Android, Retrofit delivers enqueue callbacks on the main thread, so the views and the
        // adapter can be touched directly.
        activity.retrofit.create(NetWorkApi.class).PlayResult("twsong", singerName, "전체", "0", "view").enqueue(new Callback<MusicListResult>() {
            @Override
            public void onResponse(Call<MusicListResult> call, Response<MusicListResult> response) {
                try {
                    for (int i = 0; i < response.body().getList().size(); i++) {
                        // Each entry's pimage is a JSON array of thumbnails. The first path
                        // becomes the image, or "" when the array is empty.
                        Type type = new TypeToken<ArrayList<ThumbResult>>(){}.getType();
                        ArrayList<ThumbResult> thumbResult = activity.gson.fromJson(response.body().getList().get(i).getPimage(), type);
                        MusicItem mMusicItem = new MusicItem();
                        // The category and subcategory match the values used when a song is saved
                        // to the store.
                        mMusicItem.setCat("twsong");
                        mMusicItem.setSubcat("張學友");
                        mMusicItem.setImage(thumbResult.isEmpty() ? "" : thumbResult.get(0).getPath());
                        mMusicItem.setHash(response.body().getList().get(i).getPhash());
                        mMusicItem.setTitle(response.body().getList().get(i).getPtitle());
                        mMusicItem.setPtime(response.body().getList().get(i).getPtime());
                        items.add(mMusicItem);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception, such as a null body or bad thumbnail JSON, stops the loop.
                    // Songs parsed before it stay in the list and are redrawn, and the
                    // network-error toast is shown.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<MusicListResult> call, Throwable t) {
                // On a transport failure the list stays empty from the earlier clear, and only a
                // toast appears.
                Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView, so a recreated view registers again.
        AppBus.getInstance().unregister(this);
        super.onDestroyView();
    }
}
