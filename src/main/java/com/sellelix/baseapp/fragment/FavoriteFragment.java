/*
 * Shows the songs saved in the activity's music store as a checkable list and starts the player
 * with them. onCreateView registers the fragment on the app bus, wires the select-all toggle and
 * the play button, then calls loadItems, which rebuilds the shared items list and a fresh adapter
 * from the store. A row click either plays that one song, flips its check, deletes it from the
 * store or opens a share chooser. Bus events of any type other than "like" trigger a reload, and
 * onDestroyView unregisters to match the register.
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

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppBus;
import com.sellelix.baseapp.BaseApplication;
import com.sellelix.baseapp.BaseFragment;
import com.sellelix.baseapp.adapter.MusicAdapter;
import com.sellelix.baseapp.server.BusResult;
import com.sellelix.baseapp.server.MusicItem;
import com.sellelix.baseapp.view.PlayerActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FavoriteFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private MusicAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private LinearLayout playLayout, selectLayout;
    private ImageView checkIcon;
    /**
     * True while the header icon shows the "on" color; each song's removelist flag is set to the
     * negation of this, so a checked song is one whose removelist is false.
     */
    private boolean selectAll;
    /**
     * Replaced on every loadItems call; the listeners read the field at click time, so they always
     * see the latest list. Typed as Object because the adapter's list may hold non-song rows, and
     * only MusicItem entries are ever touched.
     */
    private ArrayList<Object> items;

    @SuppressLint("ValidFragment")
    public FavoriteFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle; nothing is read back from it.
     */
    public static FavoriteFragment newInstance() {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // Registration here pairs with the unregister in onDestroyView, so each newly created view
        // registers once.
        AppBus.getInstance().register(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.include);

        playLayout = (LinearLayout) rootView.findViewById(R.id.play_linear);
        selectLayout = (LinearLayout) rootView.findViewById(R.id.select_linear);

        checkIcon = (ImageView) rootView.findViewById(R.id.check_img);
        // The icon starts in the "on" color to match selectAll starting as true.
        checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);
        selectAll = true;

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Icon color and flag flip together, and the new state is pushed onto every song.
                // After the first tap selectAll is false, so each song gets removelist true and
                // the play button then finds nothing to queue.
                if(selectAll) {
                    checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOff), PorterDuff.Mode.MULTIPLY);
                } else {
                    checkIcon.setColorFilter(ContextCompat.getColor(activity, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);
                }
                selectAll = !selectAll;

                for(int i = 0; i < items.size(); i++) {
                    if( items.get(i) instanceof MusicItem) {
                        ((MusicItem) items.get(i)).setRemovelist(!selectAll);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only songs whose removelist flag is false are queued. The playlist is stored
                // even when empty, and in that case a toast replaces the player launch.
                ArrayList<MusicItem> goodItems = new ArrayList<>();
                for(int i = 0; i < items.size(); i++) {
                    if( items.get(i) instanceof MusicItem) {
                        MusicItem goodItem = (MusicItem)  items.get(i);
                        if (!goodItem.isRemovelist())
                            goodItems.add(goodItem);
                    }
                }

                BaseApplication.setPlaylist(goodItems);
                if (goodItems.size() > 0) {
                    Intent intent = new Intent(activity, PlayerActivity.class);
                    // Playback starts at the first queued song.
                    intent.putExtra("position", 0);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.music_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        loadItems();
        return rootView;
    }

    @com.squareup.otto.Subscribe
    public void BusResult(BusResult result) {
        // This fragment's own deletes post "like", so skipping that type avoids rebuilding a list
        // it has already edited in place. Any other type, such as a save posted from the song
        // list, reloads from the store.
        if( !result.getType().equals("like"))
            loadItems();
    }

    private void loadItems() {
        // A fresh list and a fresh adapter are built on each call, so the adapter and the click
        // listeners always share the same list object.
        items = new ArrayList<>();
        ArrayList<MusicItem> savedSongs = activity.musicStore.getAllSongs();
        for(int i = 0; i < savedSongs.size(); i++) {
            items.add(savedSongs.get(i));
        }

        //load items into the list
        adapter = new MusicAdapter(true, activity, activity.musicStore, items, new MusicAdapter.MusicItemClickListener() {
            @Override
            public void onItemClick(View view, final int position, Object object) {
                MusicItem selectedItem = (MusicItem)object;
                switch (view.getId()) {
                    // Tapping the row's main area replaces the shared playlist with just this song
                    // and opens the player at it.
                    case R.id.base_linear:
                        ArrayList<MusicItem> goodItems = new ArrayList<>();
                        goodItems.add(selectedItem);
                        BaseApplication.setPlaylist(goodItems);
                        if (goodItems.size() > 0) {
                            Intent intent = new Intent(activity, PlayerActivity.class);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        }else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.music_empty), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.check_frame:
                        // Flips this song's check, which decides whether the play button includes
                        // it.
                        if(selectedItem.isRemovelist()) {
                            selectedItem.setRemovelist(false);
                        } else {
                            selectedItem.setRemovelist(true);
                        }
                        break;
                    case R.id.save_text:
                        // The song is removed from the store first, then from the in-memory list
                        // at the adapter position. A "like" event is then posted: other
                        // subscribers refresh, while this fragment's own handler ignores it.
                        activity.musicStore.deleteByHash( selectedItem.getHash());
                        items.remove(position);
                        BusResult mBusResult = new BusResult();
                        mBusResult.setType("like");
                        AppBus.getInstance().post(mBusResult);
                        break;
                    case R.id.share_text:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The share text is the title, a video link built from the song hash, the
                        // app name, and a store page link built from a package string resource.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, selectedItem.getTitle()+"\nhttps://www.youtube.com/watch?v="+selectedItem.getHash()+"\n\n"
                                +getResources().getText(R.string.app_name)+"\nhttps://play.google.com/store/apps/details?id="+getResources().getText(R.string.pakeage));
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.app_name)));
                        break;
                }
                // Runs after every case so the list redraws with the changed flag or the removed
                // row.
                adapter.notifyDataSetChanged();
            }
        });
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //show the empty view when there are no items
        if (items.size() > 0) {
            emptyView.setVisibility( View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops bus events from reloading into views
        // that are going away.
        AppBus.getInstance().unregister(this);
        super.onDestroyView();
    }
}
