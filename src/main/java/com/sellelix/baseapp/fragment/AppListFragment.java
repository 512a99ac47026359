/*
 * Lists other apps fetched once from an app-list API for a fixed package name, and opens the store
 * page of a tapped entry. onCreateView inflates the shared list layout, hides the base layout and
 * binds an adapter to the items list. It then schedules loadApps 2.5 seconds later. loadApps
 * appends every returned entry to that list and refreshes the adapter, or shows the empty view
 * when the response is missing or not successful; there is no paging.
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
import com.sellelix.baseapp.adapter.AppListAdapter;
import com.sellelix.baseapp.server.AppListResult;
import com.sellelix.baseapp.server.NetWorkApi;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class AppListFragment extends BaseFragment {

    private RecyclerView recyclerView;
	private AppListAdapter adapter;
	private ArrayList<Object> items;
	private LinearLayout baseLayout;
	private LinearLayoutManager layoutManager;
	private View emptyView;

	@SuppressLint("ValidFragment")
	public AppListFragment() {
	}

	/**
	 * Builds the fragment with an empty arguments bundle.
	 */
	public static AppListFragment newInstance() {
		AppListFragment fragment = new AppListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	private void loadApps(){
		// The app client is set up before creating the API so appRetrofit is ready for the
		// request.
		activity.initAppApi("https://apps.example/youtube/api/");
		activity.appRetrofit.create(NetWorkApi.class).AppListInfo("com.othersong.twmusic8").enqueue(
				new Callback<AppListResult>() {
					@Override
					public void onResponse(Call<AppListResult> call, Response<AppListResult> response) {
					 // Exceptions while reading the response are swallowed, so a malformed body
					 // leaves the list unchanged and shows no toast.
					 try {
						 if (response.body() != null && response.body().getStatus().equals("SUCESS")) {
							for(int i=0;i<response.body().getData().size();i++)
								items.add(response.body().getData().get(i));
							adapter.notifyDataSetChanged();
						}else {
							 // Because only one request is made, any non-success result hides the
							 // list and shows the empty view.
							 emptyView.setVisibility(View.VISIBLE);
							 recyclerView.setVisibility(View.GONE);
						}
                     }catch (Exception ex){}
					}

					@Override
					public void onFailure(Call<AppListResult> call, Throwable t) {
                        // A failure shows only a toast; the list stays empty and this class
                        // schedules no retry.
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
		items = new ArrayList<>();
		adapter = new AppListAdapter(activity, items, new AppListAdapter.AppListItemClickListener() {
			@Override
			public void onItemClick(View v, int position, Object item) {
				AppListResult.AppInfo itemData = (AppListResult.AppInfo) item;
				// The tapped entry's package name is appended to a market: URI and opened with
				// ACTION_VIEW.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + itemData.getPkg()));
				startActivity(i);


			}
		});
		layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		Handler handler = new Handler();
		// The single load runs 2500 ms after the view is created.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadApps();
			}
		}, 2500);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
