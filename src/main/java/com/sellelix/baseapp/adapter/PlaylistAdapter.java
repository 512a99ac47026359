/*
 * Shows a play queue of MusicItem rows in a RecyclerView with a single layout. Each bind marks the
 * currently playing song with a grey background and writes the title and the play time or date. It
 * tints the check icon by the item's removal flag, loads the thumbnail with Glide, and tints the
 * save icon after a SongDatabase lookup by the song's hash.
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
import com.sellelix.baseapp.viewholder.PlaylistViewHolder;
import com.sellelix.baseapp.database.SongDatabase;
import com.sellelix.baseapp.server.MusicItem;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean enabled;
    private Context context;
    private PlaylistItemClickListener listener;
    /**
     * Only MusicItem elements, so rows are bound without type checks.
     */
    private ArrayList<MusicItem> items;
    /**
     * Looked up on every bind to decide the save icon's tint.
     */
    private SongDatabase musicStore;

    public PlaylistAdapter(boolean enabled, Context context, SongDatabase musicStore, ArrayList<MusicItem> items, PlaylistItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.musicStore = musicStore;
        this.enabled = enabled;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        try {
            return items.size();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlaylistViewHolder) {
            PlaylistViewHolder viewHolder = (PlaylistViewHolder) holder;
            MusicItem item =  items.get(position);

            //Check if playing now
            if (item.isPlaynow()) {
                // Both branches set a color, so a recycled holder that showed the playing song
                // does not stay grey.
                viewHolder.baseLayout.setBackgroundColor(Color.parseColor("#ececec"));
            } else {
                viewHolder.baseLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            viewHolder.title.setText(item.getTitle());

            // Uses the play time when it is non-empty, otherwise the date; a null play time with
            // date "Mon" shows "Mon". Errors are swallowed and leave the previous text.
            try {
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


            // The launcher icon shows until the image arrives, after a half-size thumbnail.
            Glide.with(context)
                    .load(item.getImage())
                    .placeholder(R.mipmap.ic_launcher)
                    .thumbnail(0.5f)
                    .into(viewHolder.thumb);


            //Check if favorite on database
            String count = musicStore.countByHash(item.getHash());

            // A count of null, "" or "0" gives the off tint; any other string, such as "2", gives
            // the on tint.
            if (count == null || count.isEmpty() || count.equals("0"))
                viewHolder.save.setColorFilter(ContextCompat.getColor(context, R.color.colorCheckOff), PorterDuff.Mode.MULTIPLY);
            else
                viewHolder.save.setColorFilter(ContextCompat.getColor(context, R.color.colorCheckOn), PorterDuff.Mode.MULTIPLY);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, because only one row layout exists.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Load music view holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_music, parent, false);
        // Reuses the music row layout, bound through PlaylistViewHolder.
        return new PlaylistViewHolder(view, items, listener);
    }

    //interface for listener to catch the event of clicked item
    public interface PlaylistItemClickListener {
        /**
         * The clicked element arrives typed as MusicItem.
         */
        void onItemClick(View item, int position, MusicItem main);
    }
}
