/*
 * Shows a paged list of albums for a fixed artist string from the music API, and turns a tap on an
 * album into a YouTube search whose hits become the player's playlist. onCreateView wires the
 * RecyclerView, adapter and scroll listener, then after one second sets page to 1 and calls
 * loadAlbums. loadAlbums and the scroll listener share the loading flag and page counter. A
 * request sets loading, and a successful response appends items, clears loading and advances page.
 * Scrolling near the end asks for the next page only while loading is false and fewer than 300
 * items are held.
 */
package com.sellelix.baseapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppBus;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.BaseApplication;
import com.sellelix.baseapp.BaseFragment;
import com.sellelix.baseapp.adapter.AlbumAdapter;
import com.sellelix.baseapp.server.AlbumResult;
import com.sellelix.baseapp.server.MusicItem;
import com.sellelix.baseapp.server.NetWorkApi;
import com.sellelix.baseapp.server.YoutubeResult;
import com.sellelix.baseapp.view.PlayerActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class AlbumFragment extends BaseFragment {

    private RecyclerView recyclerView;
	private AlbumAdapter adapter;
	private LinearLayout baseLayout;
	private ArrayList<Object> items;
	private LinearLayoutManager layoutManager;
	private View emptyView;
	/**
	 * Layout manager snapshot taken on each scroll event: first visible position, item count and
	 * visible child count.
	 */
	private int visibleCount, firstVisible, totalCount;
	 /**
	  * Next page to request; set to 1 just before the first delayed load and increased by one
	  * after each successful page.
	  */
	 private int page;
	/**
	 * True while a request is in flight or once paging has stopped; the scroll listener starts no
	 * load while it is set.
	 */
	private boolean loading;
	@SuppressLint("ValidFragment")
	public AlbumFragment() {
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	private void loadAlbums(){
		loading = true;
		// The music client is initialised before each request so musicRetrofit is ready when the
		// API is created.
		activity.initMusicApi("http://music.example/api/music/");
		activity.musicRetrofit.create(NetWorkApi.class).AlbumResult("張學友",page).enqueue(
				new Callback<AlbumResult>() {
					@Override
					public void onResponse(Call<AlbumResult> call, Response<AlbumResult> response) {
						// Only a non-null body whose status matches the expected success string is
						// used; items is the same list the adapter holds, so notifyDataSetChanged
						// shows the appended rows.
						if (response.body() != null && response.body().getStatus().equals("SUCESS")) {
							for(int i=0;i<response.body().getList().size();i++)
								items.add(response.body().getList().get(i));
							adapter.notifyDataSetChanged();
							loading = false;
							page++;
						}else {
							// A rejected response leaves loading true, which stops further
							// scroll-triggered pages; on the first page it also swaps the list for
							// the empty view.
							loading = true;
							if(page==1){
							emptyView.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);}
						}
					}

					@Override
					public void onFailure(Call<AlbumResult> call, Throwable t) {
						// Clearing loading here lets a later scroll retry, and because page was
						// not advanced the same page is requested again.
						loading = false;
                        Toast.makeText(activity,activity.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
					}
				}
		);
	}
	private void searchSongs(final String q){
		// The search text is the fixed artist string, a space, then the tapped album title.
		String query= "張學友 "+q;
		activity.initYoutubeApi("https://www.googleapis.com/youtube/v3/");
		activity.youtubeRetrofit.create(NetWorkApi.class).SongInfoResult(query, AppConfig.getValue(activity,"key"), "relevance","").enqueue(
				new Callback<YoutubeResult>() {
					@Override
					public void onResponse(Call<YoutubeResult> call, Response<YoutubeResult> response) {
						// Any exception while reading the response, such as a null body or a
						// result without a thumbnail, is turned into the network error toast and
						// no player is opened.
						try {
							ArrayList<MusicItem> list = new ArrayList<>();
							for (int i = 0; i < response.body().getItems().size(); i++) {
								MusicItem item = new MusicItem();
								item.setCat("twsong");
								item.setSubcat("張學友");
								item.setImage(response.body().getItems().get(i).getSnippet().getThumbnails().getMedium().getUrl());
								item.setHash(response.body().getItems().get(i).getId().getVideoId());
								item.setTitle(response.body().getItems().get(i).getSnippet().getTitle());
								list.add(item);
							}
							// The hits replace the shared playlist, and the player starts at
							// position 0, the first hit.
							BaseApplication.setPlaylist(list);
							Intent i = new Intent(activity, PlayerActivity.class);
							i.putExtra("position", 0);
							startActivity(i);
						}catch (Exception ex){
                            Toast.makeText(activity,activity.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(Call<YoutubeResult> call, Throwable t) {
                        Toast.makeText(activity,activity.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
					}
				}
		);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);

		AppBus.getInstance().register(this);
		baseLayout = (LinearLayout) view.findViewById(R.id.base_linear);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		emptyView = view.findViewById(R.id.include);
		baseLayout.setVisibility(View.GONE);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				firstVisible = layoutManager.findFirstVisibleItemPosition();
				totalCount = layoutManager.getItemCount();
				visibleCount = layoutManager.getChildCount() ;
				// Load the next page once the list is scrolled near its end
				if (!loading&&(firstVisible + visibleCount )>= (int)(totalCount*0.9F)) {
					try{
					// From 300 items on, paging ends by setting loading true for good.
					if (items.size()<300)
						loadAlbums();
					else
						loading=true;
					}catch (Exception ex){}
				}
			}
		});
		// The list created here is handed to the adapter, which reads the same instance that
		// loadAlbums appends to.
		items = new ArrayList<>();
		adapter = new AlbumAdapter(activity, items, new AlbumAdapter.AlbumItemClickListener() {
			@Override
			public void onItemClick(View v, int position, Object item) {
				AlbumResult.AlbumInfo itemData = (AlbumResult.AlbumInfo) item;
				searchSongs(itemData.getTitle());
			}
		});
		layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		Handler handler = new Handler();
		// The first page is requested one second after the view is built.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=1;
				loadAlbums();
			}
		}, 1000);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
