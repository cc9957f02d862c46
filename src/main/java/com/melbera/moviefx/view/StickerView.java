/*
 * Keeps one bitmap and a Matrix that maps it into view coordinates; drawing, hit tests and handle
 * positions all read that matrix, and touches change it. Placement waits for the first draw or
 * touch after the view has a size, since fitting needs the width and height. Touch-down picks a
 * mode from what was hit, in the order delete handle, scale-and-rotate handle, picture; moves then
 * translate, or scale and rotate about the picture's centre. The listener hears delete taps, and
 * when the picture is touched it hears onTop, preceded by onEdit if edit mode was off.
 */
package com.melbera.moviefx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture laid over the whole frame, first centred and fitted inside it. In edit mode it shows
 * a frame round the picture, a delete handle at its top-left corner and a scale-and-rotate
 * handle at its bottom-right corner. A drag on the picture moves it; a touch that hits neither
 * the picture nor a shown handle is left to the views under it.
 */
public class StickerView extends View {
    /**
     * Touch modes: set at ACTION_DOWN and read by ACTION_MOVE.
     */
    private static final int NONE = 0, MOVE = 1, SCALE_AND_ROTATE = 2;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private Bitmap bitmap;
    /**
     * Maps bitmap pixels to view pixels and builds up every move, scale and rotation; only
     * placeBitmap resets it.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Set to false for a new bitmap, so the next ready() fits it afresh.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Radius of both handles, which is also the margin kept free around the fitted picture.
     */
    private final float handleRadius;
    private int mode = NONE;
    /**
     * Touch point of the previous event, so each move applies only the change since then.
     */
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        // 14 dp, which is 42 px at a density of 3.0.
        handleRadius = 14 * getResources().getDisplayMetrics().density;
        // The frame line is 2 dp wide; the same Paint also draws the bitmap and the handles.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Resets placement, so a new picture is centred again and any earlier move, scale or
        // rotation is dropped.
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Places the picture once the view has a size; false while there is nothing to show. */
    private boolean ready() {
        // A width of 0 means the view has not been laid out yet.
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        if (!placed) {
            placeBitmap();
        }
        return true;
    }

    /** Centres the picture, scaled down where needed to fit inside the view with its handles. */
    private void placeBitmap() {
        // The picture is never scaled up. A 2000 x 1000 bitmap in a 1080 x 1920 view with a 42 px
        // radius gets width ratio 996 / 2000 = 0.498 and height ratio 1836 / 1000 = 1.836, so the
        // scale is 0.498.
        float scale = Math.min(1f, Math.min((getWidth() - 2 * handleRadius) / bitmap.getWidth(),
                (getHeight() - 2 * handleRadius) / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // In that example the picture lands at x 42 and y 711, since (1080 - 996) / 2 = 42 and
        // (1920 - 498) / 2 = 711.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** The picture's corners in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        // x, y pairs for the four corners in bitmap pixels, mapped in place, so a rotated picture
        // gives a rotated four-sided shape.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!ready()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        // The frame follows the mapped corners, so it turns with the picture.
        float[] corners = corners();
        Path frame = new Path();
        frame.moveTo(corners[0], corners[1]);
        for (int i = 2; i < corners.length; i += 2) {
            frame.lineTo(corners[i], corners[i + 1]);
        }
        frame.close();
        // Stroke for the frame, fill for the handles: red at the top-left corner for delete, blue
        // at the bottom-right for scale and rotate.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawPath(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(corners[0], corners[1], handleRadius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(corners[4], corners[5], handleRadius, paint);
    }

    private boolean onHandle(float[] corners, int corner, float x, float y) {
        // corner indexes the pairs, 0 being top-left and 2 bottom-right. A touch within
        // handleRadius of that point counts, even outside the picture.
        return Math.hypot(x - corners[2 * corner], y - corners[2 * corner + 1]) <= handleRadius;
    }

    private boolean onPicture(float x, float y) {
        Matrix inverse = new Matrix();
        // The touch is mapped back into bitmap pixels with the inverse matrix, so the test stays
        // exact after rotation.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The range is half-open, so an x equal to the bitmap width is outside.
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!ready()) {
            // With no picture or no size yet, touches go to the views below.
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] corners = corners();
                // The delete handle acts on touch-down alone and is tested first, so it wins over
                // the picture where the two overlap.
                if (inEdit && onHandle(corners, 0, x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                // Tested before the picture, so a touch on this handle where it overlaps the
                // picture's corner scales instead of moving.
                if (inEdit && onHandle(corners, 2, x, y)) {
                    mode = SCALE_AND_ROTATE;
                } else if (onPicture(x, y)) {
                    mode = MOVE;
                    if (operationListener != null) {
                        // onEdit is called only when edit mode is off, and onTop on every touch of
                        // the picture.
                        if (!inEdit) {
                            operationListener.onEdit(this);
                        }
                        operationListener.onTop(this);
                    }
                } else {
                    // Returning false at touch-down lets the touch fall through to the views
                    // below, and this view gets no more events from that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The translation is applied after the existing transform, in view pixels, so
                    // the picture follows the finger exactly.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_AND_ROTATE) {
                    // The centre is recomputed from the matrix on each move: scaling and rotating
                    // about it keep it fixed, but moving shifts it.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    double lastDistance = Math.hypot(lastX - centre[0], lastY - centre[1]);
                    // Prevents a division by zero when the last touch sat exactly on the centre.
                    if (lastDistance > 0) {
                        // Ratio of the finger's distance from the centre now to its distance
                        // before: going from 100 px to 150 px away scales by 1.5.
                        float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / lastDistance);
                        // Change in the finger's angle about the centre; moving from straight
                        // right to straight down gives +90 degrees, a clockwise turn on screen.
                        double degrees = Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                                - Math.atan2(lastY - centre[1], lastX - centre[0]));
                        matrix.postScale(scale, scale, centre[0], centre[1]);
                        matrix.postRotate((float) degrees, centre[0], centre[1]);
                    }
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the gesture.
                mode = NONE;
                break;
        }
        // Stored for every handled event, touch-down included, so the first move is measured from
        // the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
