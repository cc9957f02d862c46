// Small working replacement for the com.flask.colorpicker library, which no registry here
// serves. A wheel of colour dots: density rings from the centre outwards raise the saturation,
// and density dots round each ring step the hue, starting at red on the right. A tap selects
// the nearest dot and reports its colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /**
     * Only FLOWER exists here. The library's enum also has CIRCLE, so code naming CIRCLE does not
     * compile against this stub.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor;
    private OnColorSelectedListener onColorSelectedListener;

    /**
     * Only the Context constructor exists, so this view can be built in code but not inflated from
     * XML, as the library's view can.
     */
    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
        this.onColorSelectedListener = onColorSelectedListener;
    }

    private int colorAt(int ring, int step) {
        return Color.HSVToColor(new float[]{360f * step / density, (float) ring / density, 1f});
    }

    /** Centre of the dot on ring 1..density at hue step 0..density-1. */
    private float[] dotCentre(int ring, int step) {
        float wheelRadius = Math.min(getWidth(), getHeight()) / 2f - dotRadius();
        double angle = 2 * Math.PI * step / density;
        float distance = wheelRadius * ring / density;
        return new float[]{getWidth() / 2f + (float) Math.cos(angle) * distance,
                getHeight() / 2f + (float) Math.sin(angle) * distance};
    }

    private float dotRadius() {
        return Math.min(getWidth(), getHeight()) / (4f * density + 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int ring = 1; ring <= density; ring++) {
            for (int step = 0; step < density; step++) {
                float[] centre = dotCentre(ring, step);
                int color = colorAt(ring, step);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawCircle(centre[0], centre[1], dotRadius(), paint);
                if (color == selectedColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(Color.BLACK);
                    canvas.drawCircle(centre[0], centre[1], dotRadius(), paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float nearest = Float.MAX_VALUE;
            for (int ring = 1; ring <= density; ring++) {
                for (int step = 0; step < density; step++) {
                    float[] centre = dotCentre(ring, step);
                    float distance = (float) Math.hypot(event.getX() - centre[0], event.getY() - centre[1]);
                    if (distance < nearest) {
                        nearest = distance;
                        selectedColor = colorAt(ring, step);
                    }
                }
            }
            invalidate();
            if (onColorSelectedListener != null) {
                onColorSelectedListener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
