/*
 * Lists RssItem entries in a RecyclerView using a single row layout. Each bind writes the title,
 * the description, and a line made of the author and the relative time of the publish date.
 */
package com.sellelix.baseapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.viewholder.RssViewHolder;
import com.sellelix.baseapp.util.RelativeTime;
import com.sellelix.baseapp.util.RssItem;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only RssItem, so binding needs no cast or type check.
     */
    private ArrayList<RssItem> items;
    private Context context;
    private NewsItemClickListener listener;

    public NewsAdapter(Context context, ArrayList<RssItem> items, NewsItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        try {
            // Yields zero rows when the list is null.
            return items.size();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RssViewHolder) {
            RssViewHolder viewHolder = (RssViewHolder) holder;
            RssItem item =  items.get(position);
            viewHolder.title.setText(item.getTitle());
            viewHolder.content.setText(item.getDescription());
            // Author "Desk" gives "Desk | " followed by whatever RelativeTime.format returns for
            // the publish date.
            viewHolder.date.setText(item.getAuthor()+" | "+RelativeTime.format(item.getPubDate()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row type, so every position returns 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_news_item, parent, false);
        // The holder is given the adapter's list and listener.
        return new RssViewHolder(view, items, listener);
    }

    //interface for listener to catch the event of clicked item
    public interface NewsItemClickListener {
        /**
         * The listener receives an RssItem directly, since the list holds nothing else.
         */
        void onItemClick(View item, int position, RssItem main);
    }
}
