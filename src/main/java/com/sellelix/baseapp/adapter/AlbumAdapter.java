/*
 * Feeds a RecyclerView from one mixed list that holds album entries and native ad results,
 * choosing a row layout for each element by its runtime type. getItemViewType marks
 * NativeAdsResult elements as type 1 and all others as 0. onCreateViewHolder inflates the layout
 * for that type, and onBindViewHolder fills it from the element at the same position. Every
 * AlbumViewHolder gets the same list object and listener that the adapter holds, so the caller,
 * the adapter and the holders all share one list.
 */
package com.sellelix.baseapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.viewholder.AlbumViewHolder;
import com.sellelix.baseapp.viewholder.FrameViewHolder;
import com.sellelix.baseapp.server.AlbumResult;
import com.sellelix.baseapp.server.NativeAdsResult;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private AlbumItemClickListener listener;
    /**
     * Any element that is not a NativeAdsResult must be an AlbumResult.AlbumInfo, because
     * onBindViewHolder casts it without checking.
     */
    private ArrayList<Object> items;

    public AlbumAdapter(Context context, ArrayList<Object> items, AlbumItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows instead of throwing.
        try {
            return items.size();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AlbumViewHolder) {
            AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
            AlbumResult.AlbumInfo item = (AlbumResult.AlbumInfo) items.get(position);
            viewHolder.title.setText(item.getTitle());
            try {
                // Drops the first character of the album text, so "XAlbum" shows "Album". An empty
                // string makes substring throw, and so does a null; either way the raw value is
                // shown instead.
                viewHolder.album.setText(item.getAlbum().substring(1));
            } catch (Exception e) {
                viewHolder.album.setText(item.getAlbum());
            }

            viewHolder.date.setText(item.getDate());

            // Glide shows a half-size thumbnail first and then replaces it with the full image.
            Glide.with(context)
                    .load(item.getImage())
                    .thumbnail(0.5f)
                    .into(viewHolder.thumb);

        }

        // Any exception in the ad branch is swallowed, so a bad element leaves the frame blank
        // instead of crashing the list.
        if (holder instanceof FrameViewHolder) {
            try {
                FrameViewHolder viewHolder = (FrameViewHolder) holder;
                NativeAdsResult item = (NativeAdsResult) items.get(position);
                viewHolder.frame.removeAllViews();
                // A view can have only one parent, and after recycling the ad view may still sit
                // in another row's frame. addView would throw if it were not detached first.
                if (item.getmView().getParent() != null)
                    ((ViewGroup) item.getmView().getParent()).removeView(item.getmView());
                viewHolder.frame.addView(item.getmView());
            } catch (Exception e) {
            }
        }

    }

    @Override
    public int getItemViewType(int position) {

        Object item = items.get(position);
        // These type codes must match the check in onCreateViewHolder.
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

        //Load album view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_album, parent, false);
        // The holder gets the adapter's own list and listener, not copies.
        return new AlbumViewHolder(view, items, listener);
    }

    //interface for listener to catch the event of clicked item
    public interface AlbumItemClickListener {
        void onItemClick(View item, int position, Object main);
    }
}
