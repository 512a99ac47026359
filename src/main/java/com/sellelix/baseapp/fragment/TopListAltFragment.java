/*
 * Shows a server-fetched song list in a vertical RecyclerView, with a spinner that narrows it to
 * one category and buttons to select or play songs. onCreateView wires the views, creates the
 * shared items list and its MusicAdapter, then starts two asynchronous requests: loadCategories
 * fills the spinner and loadSongs fills items. Each spinner pick sets currentCategory and calls
 * loadSongs again, which clears and refills the same list object the adapter holds. Row clicks
 * toggle selection, save or delete a song in activity.musicStore, share it, or hand a playlist to
 * PlayerActivity through BaseApplication, and bus events redraw the rows.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppBus;
import com.sellelix.baseapp.BaseApplication;
import com.sellelix.baseapp.BaseFragment;
import com.sellelix.baseapp.adapter.MusicAdapter;
import com.sellelix.baseapp.adapter.SpinnerAdapter;
import com.sellelix.baseapp.server.DataBaseResult;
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
public class TopListAltFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private View includeView;
    private LinearLayoutManager layoutManager;
    /**
     * True while every row is meant to be included; the select button flips it and writes its
     * inverse into each MusicItem's removelist flag.
     */
    private boolean checked;
    private ImageView checkIcon;
    private LinearLayout playLayout, selectLayout;
    private MusicAdapter songAdapter;
    /**
     * The same list instance is handed to songAdapter, so loaders clear and refill it in place
     * instead of replacing it; entries are told apart with instanceof as MusicItem or
     * NativeAdsResult.
     */
    private ArrayList<Object> items;
    /**
     * Category sent with each song request; the empty string is the unfiltered request used on
     * first load and when the spinner's first entry is picked again.
     */
    private String currentCategory = "";
    private Spinner categorySpinner;
    private SpinnerAdapter categoryAdapter;
    /**
     * Index 0 is the select-all label and index n holds the subcategory of the n-th server entry,
     * so spinner positions map straight onto this list.
     */
    private ArrayList<String> categoryNames;
    private boolean loaded, initialSelectionSkipped;

    @SuppressLint("ValidFragment")
    public TopListAltFragment() {
    }

    /**
     * Empties the list and redraws before the request, so the previous category's rows are not
     * shown while the new ones load.
     */
    private void loadSongs() {
        items.clear();
        songAdapter.notifyDataSetChanged();
        // The base URL is set before activity.retrofit creates the service; the category request
        // does the same.
        activity.setBaseUrl("https://songs.example/youtube/api/");
        activity.retrofit.create(NetWorkApi.class).PlayResult("twsong", currentCategory, "전체", "0", "view")
                .enqueue(new retrofit2.Callback<MusicListResult>() {
                    @Override
                    public void onFailure(Call<MusicListResult> call, Throwable t) {
                        // On a transport failure the list stays empty, since it was cleared above.
                        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<MusicListResult> call, Response<MusicListResult> response) {
                        try {
                            // Cleared again so that rows from an earlier overlapping request's
                            // response are not mixed with these.
                            items.clear();
                            for (int i = 0; i < response.body().getList().size(); i++) {
                                // Each entry's pimage is a JSON array of ThumbResult objects
                                // parsed with the activity's Gson; only the first path becomes the
                                // row image, and an empty array gives an empty string.
                                final Type listType = new TypeToken<ArrayList<ThumbResult>>()
                                {
                                }.getType();
                                ArrayList<ThumbResult> photoList = activity.gson.fromJson(response.body().getList().get(i).getPimage(), listType);

                                MusicItem musicItem = new MusicItem();
                                musicItem.setCat("twsong");
                                musicItem.setSubcat("張學友");
                                musicItem.setImage(photoList.isEmpty() ? "" : photoList.get(0).getPath());
                                musicItem.setHash(response.body().getList().get(i).getPhash());
                                musicItem.setTitle(response.body().getList().get(i).getPtitle());
                                musicItem.setPtime(response.body().getList().get(i).getPtime());
                                items.add(musicItem);
                            }
                            songAdapter.notifyDataSetChanged();
                        } catch (Exception ignored) {
                            songAdapter.notifyDataSetChanged();
                            Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The response list below is a local that shadows the items field, so building the spinner
     * never touches the song rows.
     */
    private void loadCategories() {
        activity.setBaseUrl("https://songs.example/youtube/api/");
        activity.retrofit.create(NetWorkApi.class).PlayGroup("twsong", "", "전체", "0", "view")
                .enqueue(new Callback<MusicListResult>() {
                    @Override
                    public void onFailure(Call<MusicListResult> call, Throwable t) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<MusicListResult> call, Response<MusicListResult> response) {
                        try {
                            ArrayList<DataBaseResult> items = response.body().getList();
                            categoryNames = new ArrayList<>();
                            categoryNames.add(getResources().getString(R.string.select_all));
                            for (int i = 0; i < items.size(); i++) {
                                categoryNames.add(items.get(i).getPsubcat());
                            }
                            categoryAdapter = new SpinnerAdapter(activity, android.R.layout.simple_spinner_dropdown_item, categoryNames);
                            // The listener is installed before setAdapter so it is already in
                            // place for the selection the spinner reports once it has data.
                            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View v,
                                                           int position, long id) {
                                    // Example: names [all, A, B]; picking position 2 sets
                                    // currentCategory to B and reloads.
                                    if (position != 0) {
                                        currentCategory = categoryNames.get(position);
                                        loadSongs();
                                    } else {
                                        // 略過 Spinner 初始化時的第一次選擇
                                        if (initialSelectionSkipped) {
                                            // Reached only on later picks of the first entry; the
                                            // first position-0 callback is skipped because
                                            // onCreateView already loaded the unfiltered list.
                                            currentCategory = "";
                                            loadSongs();
                                        } else {
                                            initialSelectionSkipped = true;
                                        }
                                    }
                                }

                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            categorySpinner.setAdapter(categoryAdapter);
                        } catch (Exception ignored) {
                            // A failure here leaves the spinner without this adapter and listener.
                            Toast.makeText(activity, activity.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Events of type "music", such as the one the save branch posts, are ignored; any other type
     * redraws every row, and an exception from the redraw is swallowed.
     */
    @com.squareup.otto.Subscribe
    public void BusResult(com.sellelix.baseapp.server.BusResult result) {
        if (!result.getType().equals("music")) {
            try {
                songAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_toplist, container, false);
        // Registered as soon as the view exists and unregistered in onDestroyView, so bus events
        // arrive only while the view is alive.
        AppBus.getInstance().register(this);
        // 取得 RecyclerView 物件
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        includeView = rootView.findViewById(R.id.include);

        playLayout = (LinearLayout) rootView.findViewById(R.id.play_linear);
        selectLayout = (LinearLayout) rootView.findViewById(R.id.select_linear);
        checkIcon = (ImageView) rootView.findViewById(R.id.check_img);
        categorySpinner = (Spinner) rootView.findViewById(R.id.cat_spinner);

        checked = true;
        checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);
        // Example: the first tap sets checked to false and marks every MusicItem for removal, so
        // the play button then finds an empty playlist; a second tap includes them all again.
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked) {
                    checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOff), PorterDuff.Mode.MULTIPLY);
                } else {
                    checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);
                }
                checked = !checked;
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof MusicItem) {
                        MusicItem musicItem = (MusicItem) items.get(i);
                        musicItem.setRemovelist(!checked);
                    }
                }
                songAdapter.notifyDataSetChanged();
            }
        });

        // Builds the playlist in list order from items whose removelist flag is false and starts
        // the player at its first entry; the playlist is stored even when empty, and then only the
        // empty-list toast is shown.
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MusicItem> playlist = new ArrayList<>();
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j) instanceof MusicItem) {
                        MusicItem i = (MusicItem) items.get(j);
                        if (!i.isRemovelist()) {
                            playlist.add(i);
                        }
                    }
                }
                BaseApplication.setPlaylist(playlist);
                if (playlist.size() > 0) {
                    Intent intent = new Intent(activity, PlayerActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.music_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Must exist before the adapter is built and before loadSongs runs, since both use this
        // field.
        items = new ArrayList<>();

        songAdapter = new MusicAdapter(false, activity, activity.musicStore, items, new MusicAdapter.MusicItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                MusicItem i = (MusicItem) item;
                Intent intent;
                switch (view.getId()) {
                    case R.id.check_frame:
                        if (i.isRemovelist()) {
                            i.setRemovelist(false);
                        } else {
                            i.setRemovelist(true);
                        }
                        break;
                    case R.id.save_text:
                        // countByHash returns a string; null, empty or "0" counts as not stored
                        // and inserts the song, anything else deletes it, so each tap flips the
                        // saved state.
                        String local = activity.musicStore.countByHash(i.getHash());
                        if (local == null || local.isEmpty() || local.equals("0")) {
                            activity.musicStore.insertSong(i.getHash(), i.getTitle(), "twsong", "張學友", i.getImage(), i.getPtime(), "");
                        } else {
                            activity.musicStore.deleteByHash(i.getHash());
                        }
                        com.sellelix.baseapp.server.BusResult result = new com.sellelix.baseapp.server.BusResult();
                        result.setType("music");
                        AppBus.getInstance().post(result);
                        break;
                    case R.id.share_text:
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The shared text is the title, a YouTube watch link built from the hash,
                        // the app name and a Play Store link built from the pakeage resource.
                        intent.putExtra(Intent.EXTRA_TEXT, i.getTitle() + "\nhttps://www.youtube.com/watch?v=" + i.getHash()
                                + "\n\n" + getResources().getText(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id="
                                + getResources().getText(R.string.pakeage));
                        intent.setType("text/plain");
                        startActivity(Intent.createChooser(intent, getResources().getText(R.string.app_name)));
                        break;
                    default:
                        // A plain row tap plays the whole list regardless of removelist flags,
                        // starting at the tapped song.
                        ArrayList<MusicItem> playlist = new ArrayList<>();
                        // 扣除點擊位置之前的廣告項目
                        int offset = 0;
                        // offset counts ad entries before the tapped position to turn the adapter
                        // position into a playlist index. Example: items [song, ad, song, song]
                        // and a tap at 3 give offset 1 and player position 2, the third song of a
                        // three-song playlist.
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j) instanceof NativeAdsResult) {
                                if (position > j) {
                                    offset++;
                                }
                            } else {
                                playlist.add((MusicItem) items.get(j));
                            }
                        }
                        BaseApplication.setPlaylist(playlist);
                        intent = new Intent(activity, PlayerActivity.class);
                        intent.putExtra("position", position - offset);
                        startActivity(intent);
                        break;
                }
                // Redraws after every branch so toggled flags and saved state show.
                songAdapter.notifyDataSetChanged();
            }
        });

        // 建立 LinearLayoutManager 物件
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(songAdapter);

        currentCategory = "";
        loaded = false;
        // Both requests are asynchronous, so either response may come first; loadSongs uses the
        // empty category set above.
        loadCategories();
        loadSongs();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the superclass tears the view down, pairing with the register call in
        // onCreateView.
        AppBus.getInstance().unregister(this);

        super.onDestroyView();
    }
}
