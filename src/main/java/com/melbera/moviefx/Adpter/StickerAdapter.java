/*
 * Turns a list of drawable resource ids into square image cells 64 dp on each side, and reuses a
 * recycled ImageView when the list offers one.
 */
package com.melbera.moviefx.Adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A square cell per drawable id in the list, showing that drawable.
 */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        // Layout id 0 is passed because getView builds every cell itself and never inflates a
        // layout.
        super(context, 0, drawableIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // 64 dp in pixels: at a density of 2.0 this is 128 px, padded 16 px on every side, which
        // leaves 96 px for the image.
        int size = (int) (64 * getContext().getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
