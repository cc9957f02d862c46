/*
 * Reuses StickerAdapter unchanged for the effect strip, so its cells are the same 64 dp squares
 * built from drawable ids.
 */
package com.melbera.moviefx.Adpter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The effect strip's cells: the same drawable cells as the sticker grid.
 */
public class effectAdapter extends StickerAdapter {

    public effectAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
    }
}
