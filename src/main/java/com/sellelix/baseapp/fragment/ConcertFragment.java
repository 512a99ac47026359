/*
 * Shows a paged list of concert entries for a fixed artist string from the music API and opens a
 * tapped entry's URL with ACTION_VIEW. onCreateView sets up the RecyclerView, adapter and scroll
 * listener, then after 1.5 seconds sets page to 1 and calls loadConcerts. The loading flag and
 * page counter tie them together. A request sets loading, and a successful response appends items,
 * clears loading and advances page. Scrolling near the end asks for the next page only while
 * loading is false and fewer than 200 items are held.
 */
package com.sellelix.baseapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.sellelix.baseapp.BaseFragment;
import com.sellelix.baseapp.adapter.ConcertAdapter;
import com.sellelix.baseapp.server.ConcertResult;
import com.sellelix.baseapp.server.NetWorkApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class ConcertFragment extends BaseFragment {

    private RecyclerView recyclerView;
	private ConcertAdapter adapter;
	private ArrayList<Object> items;
	private LinearLayout baseLayout;
	private LinearLayoutManager layoutManager;
	private View emptyView;
	/**
	 * Layout manager snapshot refreshed on every scroll event and used only for the near-end test.
	 */
	private int visibleCount, firstVisible, totalCount;
	 /**
	  * Next page to request; set to 1 before the first delayed load and increased after each
	  * successful page.
	  */
	 private int page;
	/**
	 * Set while a request is pending or after paging has ended; scrolling triggers no load while
	 * it is true.
	 */
	private boolean loading;
	@SuppressLint("ValidFragment")
	public ConcertFragment() {
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	private void loadConcerts(){
		loading = true;
		// The music client is initialised before each request so musicRetrofit can create the API.
		activity.initMusicApi("http://music.example/api/music/");
		activity.musicRetrofit.create(NetWorkApi.class).ConcertResult("張學友",page).enqueue(
				new Callback<ConcertResult>() {
					@Override
					public void onResponse(Call<ConcertResult> call, Response<ConcertResult> response) {
					  // An exception while reading the response is swallowed with loading still
					  // true, so no further pages are requested after it.
					  try{
						// Appended entries land in the adapter's own list, so notifyDataSetChanged
						// is enough to show them.
						if (response.body() != null && response.body().getStatus().equals("SUCESS")) {
							for(int i=0;i<response.body().getList().size();i++)
								items.add(response.body().getList().get(i));
							adapter.notifyDataSetChanged();
							loading = false;
							page++;
						}else {
							// A non-success response keeps loading true to stop paging; only when
							// it is the first page is the list replaced by the empty view.
							loading = true;
							if(page==1){
							emptyView.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);}
						}
                      }catch (Exception ex){}
					}

					@Override
					public void onFailure(Call<ConcertResult> call, Throwable t) {
						// Clearing loading lets the next scroll retry the same page, since page
						// was not advanced.
						loading = false;
                        Toast.makeText(activity,activity.getResources().getString(R.string.network_error),Toast.LENGTH_SHORT).show();
					}
				}
		);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);

		AppBus.getInstance().register(this);
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		emptyView = view.findViewById(R.id.include);
		baseLayout = (LinearLayout) view.findViewById(R.id.base_linear);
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
					// At 200 items or more paging stops for good by setting loading true.
					if (items.size()<200)
						loadConcerts();
					else
						loading=true;
					}catch (Exception ex){}
				}
			}
		});
		items = new ArrayList<>();
		adapter = new ConcertAdapter(activity, items, new ConcertAdapter.ConcertItemClickListener() {
			@Override
			public void onItemClick(View v, int position, Object item) {
                ConcertResult.ConertInfo itemData = (ConcertResult.ConertInfo) item;
                // The entry's URL string is parsed as given and passed to whatever app handles
                // ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(itemData.getUrl()));
                startActivity(i);

			}
		});
		layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		Handler handler = new Handler();
		// The first page is requested 1.5 seconds after the view is built.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=1;
				loadConcerts();
			}
		}, 1500);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
