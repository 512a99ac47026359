/*
 * Restyles a Spinner over a list of strings, using the platform's simple_spinner_dropdown_item row
 * for both states. Drop-down rows get a white background, near-black text and an 18 sp size. The
 * closed Spinner shows the selected text in the toolbar color with a left inset.
 */
package com.sellelix.baseapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.othersong.twmusic8.R;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<String> {

    /**
     * The initial list is replaced in the constructor by the caller's list, which is the same
     * object given to ArrayAdapter, so the count and the shown text come from one list.
     */
    ArrayList<String> items = new ArrayList<>();
    Context context;

    public SpinnerAdapter(Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Return a custom dropdown item view
        if (convertView == null) {
            // A new row is inflated only when there is no recycled view to reuse.
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        // text1 is the TextView id inside the platform's dropdown item layout.
        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(items.get(position));
        tv.setBackgroundColor(Color.parseColor("#ffffff"));
        tv.setTextColor(Color.parseColor("#111111"));
        // setTextSize with a bare float uses sp units.
        tv.setTextSize(18);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Return a custom selected item view
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
        tv.setText(items.get(position));
        // The padding is in pixels, so the inset looks different on screens of different density.
        tv.setPadding(40, 0, 0, 0);
        // The closed view uses the toolbar color, unlike the near-black used for drop-down rows.
        tv.setTextColor(context.getResources().getColor(R.color.colorToolbar));
        tv.setTextSize(18);

        return convertView;
    }
}
