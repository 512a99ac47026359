/*
 * Drives a RecyclerView whose list mixes app entries and native ad results. Each position's
 * element type picks the row layout. getItemViewType returns 1 for a NativeAdsResult and 0
 * otherwise. onCreateViewHolder inflates an ad frame or an app row for that code, and
 * onBindViewHolder fills the row with a title and a Glide image or places the ad view. The list
 * and click listener passed to the constructor are stored as they are and handed to every
 * ThumbViewHolder.
 */
package com.sellelix.baseapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.viewholder.FrameViewHolder;
import com.sellelix.baseapp.viewholder.ThumbViewHolder;
import com.sellelix.baseapp.server.AppListResult;
import com.sellelix.baseapp.server.NativeAdsResult;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private AppListItemClickListener listener;
    /**
     * Any element that is not a NativeAdsResult must be an AppListResult.AppInfo, because
     * onBindViewHolder casts it without checking.
     */
    private ArrayList<Object> items;

    public AppListAdapter(Context context, ArrayList<Object> items, AppListItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null instead of throwing.
        try {
            return items.size();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ThumbViewHolder) {
            ThumbViewHolder viewHolder = (ThumbViewHolder) holder;
            // The cast throws ClassCastException if a non-ad element is not an AppInfo.
            AppListResult.AppInfo item = (AppListResult.AppInfo) items.get(position);
            viewHolder.title.setText(item.getTitle());

            // Loads a half-size thumbnail first, then the full image into the same ImageView.
            Glide.with(context)
                    .load(item.getImg())
                    .thumbnail(0.5f)
                    .into(viewHolder.thumb);

        }

        if (holder instanceof FrameViewHolder) {
            try {
                FrameViewHolder viewHolder = (FrameViewHolder) holder;
                NativeAdsResult item = (NativeAdsResult) items.get(position);
                // Clearing the frame first keeps a recycled frame from holding the previous ad
                // alongside the new one. Any failure is swallowed and the row stays empty.
                viewHolder.frame.removeAllViews();
                viewHolder.frame.addView(item.getmView());
            } catch (Exception e) {
            }
        }

    }

    @Override
    public int getItemViewType(int position) {

        Object item = items.get(position);
        // 1 selects the ad layout in onCreateViewHolder; every other element gets 0 and the app
        // layout.
        if (item instanceof NativeAdsResult) {
            return 1;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Return based on view type
        if (viewType == 1) {
            //load native ad view holder
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_adnative_item, parent, false);
            return new FrameViewHolder(view);
        }

        //Load app list view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_applist, parent, false);
        // The holder receives the adapter's own list and listener objects.
        return new ThumbViewHolder(view, items, listener);
    }

    //interface for listener to catch the event of clicked item
    public interface AppListItemClickListener {
        void onItemClick(View item, int position, Object main);
    }
}
