/*
 * Shows a RecyclerView list of songs mixed with native ad results. getItemViewType marks ads as 1
 * and songs as 0, and onCreateViewHolder picks the matching layout. Each song bind sets a white
 * background, the title, the play time (or the date when it is missing), a check icon tinted by
 * the item's removal flag, and a Glide thumbnail. It then queries SongDatabase by the song's hash
 * to tint the save icon. Ad binds move the ad's view into the row's frame.
 */
package com.sellelix.baseapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.othersong.twmusic8.R;
import com.sellelix.baseapp.viewholder.FrameViewHolder;
import com.sellelix.baseapp.viewholder.MusicViewHolder;
import com.sellelix.baseapp.database.SongDatabase;
import com.sellelix.baseapp.server.MusicItem;
import com.sellelix.baseapp.server.NativeAdsResult;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean checkable;
    private Context context;
    private MusicItemClickListener listener;
    /**
     * Any element that is not a NativeAdsResult is cast to MusicItem when bound.
     */
    private ArrayList<Object> items;
    /**
     * Queried once for every song row bound, so each scroll pass triggers a database lookup per
     * visible song.
     */
    private SongDatabase musicStore;

    public MusicAdapter(boolean checkable, Context context, SongDatabase musicStore, ArrayList<Object> items, MusicItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.musicStore = musicStore;
        this.checkable = checkable;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        try {
            return items.size();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MusicViewHolder) {
            MusicViewHolder viewHolder = (MusicViewHolder) holder;
            MusicItem item = (MusicItem) items.get(position);

            // The background is set on every bind so a recycled holder never keeps an earlier
            // color.
            viewHolder.baseLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            viewHolder.title.setText(item.getTitle());

            try {
                // A non-empty play time wins; a null or empty one falls back to the date, so ""
                // and "Mon" shows "Mon". Any exception is swallowed and leaves the text from the
                // holder's previous use.
                if (item.getPtime() != null && !item.getPtime().isEmpty())
                    viewHolder.playtime.setText(item.getPtime());
                else
                    viewHolder.playtime.setText(item.getDate());
            } catch (Exception e) {
            }


            //Change removeability icon
            if (item.isRemovelist())
                viewHolder.check.setColorFilter(ContextCompat.getColor(context, R.color.colorCheckOff), PorterDuff.Mode.MULTIPLY);
            else
                viewHolder.check.setColorFilter(ContextCompat.getColor(context, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);


            // The launcher icon stands in until loading ends, and a half-size thumbnail shows
            // before the full image.
            Glide.with(context)
                    .load(item.getImage())
                    .placeholder(R.mipmap.ic_launcher)
                    .thumbnail(0.5f)
                    .into(viewHolder.thumb);


            //Check if favorite on database
            String count = musicStore.countByHash(item.getHash());

            // countByHash returns text. Null, empty or "0" counts as not saved and gives the off
            // tint, while "1" or "3" gives the on tint. MULTIPLY multiplies the icon's pixels by
            // the chosen color.
            if (count == null || count.isEmpty() || count.equals("0"))
                viewHolder.save.setColorFilter(ContextCompat.getColor(context, R.color.colorCheckOff), PorterDuff.Mode.MULTIPLY);
            else
                viewHolder.save.setColorFilter(ContextCompat.getColor(context, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);

        }

        if (holder instanceof FrameViewHolder) {
            try {
                FrameViewHolder viewHolder = (FrameViewHolder) holder;
                NativeAdsResult item = (NativeAdsResult) items.get(position);
                viewHolder.frame.removeAllViews();
                // The ad view may still belong to a frame from another recycled row. A view with a
                // parent cannot be added, so it is detached first.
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
        // This code must agree with the viewType check in onCreateViewHolder.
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

        //Load music view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_music, parent, false);
        // The holder shares the adapter's list and listener objects.
        return new MusicViewHolder(view, items, listener);
    }

    //interface for listener to catch the event of clicked item
    public interface MusicItemClickListener {
        void onItemClick(View item, int position, Object main);
    }
}
