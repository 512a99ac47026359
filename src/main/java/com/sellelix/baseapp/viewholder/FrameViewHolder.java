/*
 * Wraps a row whose only bound view is the FrameLayout frame_view; filling it is left to the
 * adapter, and no click handling is set up here.
 */
package com.sellelix.baseapp.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.othersong.twmusic8.R;

public class FrameViewHolder extends RecyclerView.ViewHolder {

	public FrameLayout frame;

	public FrameViewHolder (View itemView) {
		super(itemView);

		frame   = (FrameLayout)itemView.findViewById(R.id.frame_view);
	}
}
