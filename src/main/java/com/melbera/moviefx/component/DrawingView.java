/*
 * Records finger strokes as path and paint pairs and draws them all in order, so later strokes
 * cover earlier ones. Each ACTION_DOWN copies the current colour and width into a new Paint, so
 * setPaintColor and setPaintStrokeWidth affect only strokes begun later. undo and redo move whole
 * strokes between the two lists, and getBitmap renders the view, background included.
 */
package com.melbera.moviefx.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.melbera.moviefx.Activity.ImageEditingActivity;

import java.util.ArrayList;

/**
 * The paint layer: each touch draws one stroke in the colour and width set at its start. Strokes
 * can be taken back and restored; a new stroke clears what could be restored.
 */
public class DrawingView extends View {
    /**
     * Shown strokes, oldest first. The last one is the stroke that undo removes and the one that
     * grows while a touch is under way.
     */
    private final ArrayList<Pair<Path, Paint>> strokes = new ArrayList<>();
    /**
     * Strokes taken back, most recent last, so redo restores them in the reverse order of undo.
     */
    private final ArrayList<Pair<Path, Paint>> undoneStrokes = new ArrayList<>();
    private ImageEditingActivity.OnClickTouch listener;
    private Path currentPath;
    /**
     * Both start at 0 until the setters are called: colour 0 is fully transparent and width 0
     * draws a hairline.
     */
    private int paintColor;
    private int paintStrokeWidth;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ImageEditingActivity.OnClickTouch listener) {
        this.listener = listener;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public void setPaintStrokeWidth(int paintStrokeWidth) {
        this.paintStrokeWidth = paintStrokeWidth;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // With strokes A, B, C, two undos leave A shown and C, B undone; redo then brings back
            // B first.
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    /** A new bitmap of the view's size holding its background and strokes. */
    public Bitmap getBitmap() {
        // Needs a laid-out view, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw is called rather than onDraw, so the background is painted under the strokes.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Pair<Path, Paint> stroke : strokes) {
            canvas.drawPath(stroke.first, stroke.second);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    // Told once per touch, before the stroke starts.
                    listener.OnTouch();
                }
                // A fresh Paint for each stroke keeps earlier strokes in their own colour and
                // width.
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(paintColor);
                paint.setStrokeWidth(paintStrokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // The stroke is added at touch-down, so even a tap with no movement becomes an
                // undoable round dot.
                strokes.add(Pair.create(currentPath, paint));
                // Starting a new stroke drops the redo history.
                undoneStrokes.clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each move or lift extends the path by a straight segment to the touch point.
                currentPath.lineTo(x, y);
                break;
            default:
                // Other actions, such as a cancel, are refused and do not trigger a redraw.
                return false;
        }
        invalidate();
        return true;
    }
}
