/*
 * Turns an array of asset font file names into list cells, each showing the fixed text "Abc"
 * centred in white in the typeface loaded from that asset.
 */
package com.melbera.moviefx.Adpter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A cell per asset font file name, showing a sample word in that font.
 */
public class CardFontStyleAdapter extends ArrayAdapter<String> {

    public CardFontStyleAdapter(Context context, String[] fontFileNames) {
        // The root of simple_list_item_1 is a TextView, which is what lets getView cast the
        // inherited view.
        super(context, android.R.layout.simple_list_item_1, fontFileNames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText("Abc");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        // The item string is used as the asset path, and the typeface is read again on every
        // getView call, recycled cells included.
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return textView;
    }
}
