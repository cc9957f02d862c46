/*
 * Rebuilds its whole row on every layout: all children are dropped, a fresh view is made for each
 * adapter position and placed left to right, and the total width is kept for scrolling. A
 * GestureDetector takes every touch: drags scroll the row within its overflow, and a single tap is
 * hit-tested against the children to report an item click. The data observer turns any adapter
 * change into a new layout.
 */
package com.melbera.moviefx.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's views out in one row, scrolls sideways by drag, and turns a tap on a cell
 * into an item click for that cell's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Sum of the children's measured widths from the last layout, which limits how far the row can
     * scroll.
     */
    private int rowWidth;
    private final GestureDetector gestureDetector;
    /**
     * Registered on the current adapter by setAdapter; any change requests a layout, which
     * rebuilds every cell.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes the detector receive the rest of the
                // gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A 1000 px row in a 400 px view may scroll from 0 to 600; a row narrower than the
                // view cannot scroll.
                int maxScroll = Math.max(0, rowWidth - getWidth());
                // distanceX is positive when the finger moves left, which scrolls the row further
                // on; y always stays 0.
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect cell = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(cell);
                    // Children are laid out in row coordinates, so the tap's x is shifted by the
                    // scroll. A child's index equals its adapter position because one child is
                    // added per position, in order.
                    if (cell.contains((int) e.getX() + getScrollX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                // A tap beyond the last cell reports nothing.
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistered first, so the old adapter no longer triggers layouts here.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // The adapter must be non-null, since the observer is registered on it without a check.
        adapter.registerDataSetObserver(dataSetObserver);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No selection is kept, and setSelection below does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Views are never recycled: getView receives a null convertView for every position on
        // every layout.
        removeAllViewsInLayout();
        rowWidth = 0;
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Cells without their own params are made square at the row's height.
                params = new ViewGroup.LayoutParams(height, height);
            }
            // addViewInLayout adds the child without requesting another layout, which matters
            // because this runs inside onLayout.
            addViewInLayout(child, -1, params, true);
            // Cells get exactly their params' width and at most the row's height, so a 128 px
            // StickerAdapter cell in a 100 px row becomes 128 by 100.
            child.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.min(params.height, height), MeasureSpec.EXACTLY));
            // Every cell is top-aligned and placed right after the previous one.
            child.layout(rowWidth, 0, rowWidth + child.getMeasuredWidth(), child.getMeasuredHeight());
            rowWidth += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
