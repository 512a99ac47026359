/*
 * Holds the views of one music row and sends four kinds of tap through a single listener method. A
 * tap on share, on the check frame, on save or on the row itself each passes the clicked view, the
 * current adapter position and the item there. The listener tells the actions apart by the view
 * argument. The check image, thumbnail and base layout get no listener of their own.
 */
package com.sellelix.baseapp.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.othersong.twmusic8.R;
import com.sellelix.baseapp.adapter.MusicAdapter;

import java.util.ArrayList;

public class MusicViewHolder extends RecyclerView.ViewHolder {

	public TextView playtime;
	public TextView title;
	public ImageView check;
	public ImageView save;
	public ImageView share;
	public FrameLayout checkFrame;
	public LinearLayout baseLayout;
	public ImageView thumb;

	public MusicViewHolder (View itemView
			, final ArrayList<Object> items
			, MusicAdapter.MusicItemClickListener listener) {
		super(itemView);

		playtime   = (TextView)itemView.findViewById(R.id.playtime_text);
		title   = (TextView)itemView.findViewById(R.id.title_text);
		check   = (ImageView) itemView.findViewById(R.id.check_img);
		save    = (ImageView) itemView.findViewById(R.id.save_text);
		share   = (ImageView) itemView.findViewById(R.id.share_text);
		baseLayout = (LinearLayout) itemView.findViewById(R.id.base_linear);
		checkFrame  = (FrameLayout)itemView.findViewById(R.id.check_frame);
		thumb   = (ImageView)itemView.findViewById(R.id.thumb_image);

		// All four handlers make the same call; only v differs, so a listener that compares v with
		// these fields can tell which control was pressed.
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
			}
		});

		checkFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
			}
		});

		// This handler covers taps that land on the row outside the three controls above.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(v, getAdapterPosition(), items.get(getAdapterPosition()));
			}
		});
	}
}
