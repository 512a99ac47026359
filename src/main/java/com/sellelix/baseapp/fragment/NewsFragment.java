/*
 * Shows a news list fetched from an RSS search for a fixed query. onCreateView hides the content
 * row and, two seconds later, starts RssLoadTask. The task's background step builds the feed
 * address and parses it, and its result step shows either the list or the empty view. Tapping an
 * item opens its link.
 */
package com.sellelix.baseapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.AppConfig;
import com.sellelix.baseapp.BaseFragment;
import com.sellelix.baseapp.adapter.NewsAdapter;
import com.sellelix.baseapp.util.RssItem;
import com.sellelix.baseapp.util.RssParser;

import java.net.URLEncoder;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class NewsFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View emptyView;
    private LinearLayout contentLayout;

    @SuppressLint("ValidFragment")
    public NewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.include);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.base_linear);
        // This layout is shared with the song lists, and its play/select row is not used for news,
        // so it is hidden.
        contentLayout.setVisibility(View.GONE);

        Handler handler = new Handler();
        // The load starts 2000 ms after the view is created and is posted through a handler made
        // on the calling thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new RssLoadTask().execute("張學友");
            }
        }, 2000);

        return rootView;
    }

    /**
     * Each AsyncTask callback only forwards to a helper below, so the helpers hold all of the
     * task's logic.
     */
    public class RssLoadTask extends AsyncTask<String, Void, ArrayList<RssItem>> {
        @Override
        protected ArrayList<RssItem> doInBackground(String... strings) {
            return fetchNews(strings);
        }

        @Override
        protected void onCancelled(ArrayList<RssItem> result) {
            cancelNews(result);
        }

        @Override
        protected void onPostExecute(ArrayList<RssItem> result) {
            showNews(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns null when the query is empty or when building or parsing the feed throws. The
         * exception is swallowed, so a network error looks the same to showNews as finding no
         * news.
         */
        protected ArrayList<RssItem> fetchNews(String... strings) {
            try {
                if( !strings[0].isEmpty()) {
                    // A prefix word is added to the query and the whole string is URL-encoded as
                    // UTF-8 before being appended to the address that AppConfig.serverUrl returns
                    // for the base search URL.
                    String feed = AppConfig.serverUrl(activity, "http://newssearch.naver.com/search.naver?where=rss&query=")+ URLEncoder.encode("가수 "+strings[0], "utf-8");
                    return RssParser.parseFeed(feed, strings[0]);
                }
            } catch (Exception e) {
            }
            return null;
        }

        protected void showNews(ArrayList<RssItem> result) {
            super.onPostExecute(result);
            // A null result and an empty list both lead to the empty view.
            if (result != null && result.size() > 0)  {
                emptyView.setVisibility( View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                NewsAdapter mAdapter = new NewsAdapter(activity, result, new NewsAdapter.NewsItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, RssItem object) {
                        // Each tap opens the item's link with ACTION_VIEW in whatever app handles
                        // it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getLink()));
                        startActivity(intent);
                    }
                });
                layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(mAdapter);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        protected void cancelNews(ArrayList<RssItem> result) {
            super.onCancelled(result);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
