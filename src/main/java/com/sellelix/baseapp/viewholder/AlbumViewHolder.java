/*
 * Holds the title, album, date and thumbnail views of one album row. A tap on the whole row is
 * reported to the adapter's listener with the row's position and the item found there in the list.
 */
package com.sellelix.baseapp.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.adapter.AlbumAdapter;

import java.util.ArrayList;

public class AlbumViewHolder extends RecyclerView.ViewHolder {

	public TextView title;
	public TextView album;
	public TextView date;
	public ImageView thumb;

	public AlbumViewHolder (View itemView
			, final ArrayList<Object> items
			, AlbumAdapter.AlbumItemClickListener listener) {
		super(itemView);

		title = (TextView)itemView.findViewById(R.id.title_text);
		album = (TextView)itemView.findViewById(R.id.album_text);
		date = (TextView)itemView.findViewById(R.id.date_text);
		thumb = (ImageView)itemView.findViewById(R.id.thumb_image);

		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position and item are looked up at click time, so they follow the holder's
				// current place in the list rather than where it was first bound.
				listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
			}
		});
	}
}
