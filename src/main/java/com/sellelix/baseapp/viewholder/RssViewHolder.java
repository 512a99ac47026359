/*
 * Holds the title, content and date views of one RSS row. A tap on the row passes the RssItem at
 * the row's current position to the news listener.
 */
package com.sellelix.baseapp.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.adapter.NewsAdapter;
import com.sellelix.baseapp.util.RssItem;

import java.util.ArrayList;

public class RssViewHolder extends RecyclerView.ViewHolder {

	public TextView date;
	public TextView title;
	public TextView content;

	public RssViewHolder (View itemView
			, final ArrayList<RssItem> items
			, NewsAdapter.NewsItemClickListener listener) {
		super(itemView);

		title = (TextView)itemView.findViewById(R.id.title_text);
		content = (TextView)itemView.findViewById(R.id.contnent_text);
		date = (TextView)itemView.findViewById(R.id.date_text);

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, so the reported item matches where the row
				// sits now, not where it was first bound.
				listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
			}
		});
	}
}
