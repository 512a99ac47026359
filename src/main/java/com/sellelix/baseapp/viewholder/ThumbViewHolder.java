/*
 * Holds the title and thumbnail of one app-list row. A tap on the row reports the current position
 * and the item at that index to the adapter's listener.
 */
package com.sellelix.baseapp.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.adapter.AppListAdapter;

import java.util.ArrayList;

public class ThumbViewHolder extends RecyclerView.ViewHolder {

	public TextView title;
	public ImageView thumb;

	public ThumbViewHolder (View itemView
			, final ArrayList<Object> items
			, AppListAdapter.AppListItemClickListener listener) {
		super(itemView);

		title   = (TextView)itemView.findViewById(R.id.title_text);
		thumb   = (ImageView)itemView.findViewById(R.id.thumb_image);

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
			}
		});
	}
}
