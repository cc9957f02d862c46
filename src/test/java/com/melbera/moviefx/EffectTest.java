/*
 * Robolectric tests, drawn with native graphics, of the effect strip. Before each test, the
 * harness opens the editor on a flat 200×100 photo, a click on the effect button shows the strip,
 * and the main looper is idled so that the strip's cells exist. Each test picks cells by a tap, by
 * a drag and then a tap, or by performItemClick. It then judges which filter is on from the colour
 * drawn at the centre of the photo view.
 */
package com.melbera.moviefx;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.melbera.moviefx.Activity.ImageEditingActivity;
import com.melbera.moviefx.view.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The effect strip and its filters on the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectTest {
    /**
     * One flat colour with three unequal channels. A grey filter therefore shows as red equal to
     * blue, and the unfiltered photo can be compared exactly.
     */
    private static final int PHOTO_COLOR = Color.rgb(180, 100, 60);
    private ImageEditingActivity editor;
    private HorizontalListView strip;
    private ImageView photo;

    @Before
    public void openStrip() throws Exception {
        editor = EditorHarness.openEditor(EditorHarness.writePhoto(200, 100, PHOTO_COLOR));
        editor.findViewById(R.id.ll_effect).performClick();
        // Runs the work queued on the main looper, so that the strip's children exist and have
        // positions before getChildAt and getLeft are read.
        shadowOf(Looper.getMainLooper()).idle();
        strip = editor.findViewById(R.id.effectlist);
        photo = editor.findViewById(R.id.selectedimage);
    }

    /**
     * Reads the photo view as drawn through EditorHarness.render, not its source bitmap, so the
     * pixel includes the active filter.
     */
    private int shownColor() {
        return EditorHarness.render(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
    }

    @Test
    public void tapOnCellFiltersThePhotoAndCellZeroTakesItOff() {
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(19, strip.getChildCount());
        // Taps 5 px inside cell 1, in the strip's own coordinates.
        EditorHarness.tap(strip, strip.getChildAt(1).getLeft() + 5, 5);
        int grey = shownColor();
        assertEquals(Color.red(grey), Color.blue(grey));
        EditorHarness.tap(strip, strip.getChildAt(0).getLeft() + 5, 5);
        // Cell 0 must give back the exact photo colour, not just a close one.
        assertEquals(PHOTO_COLOR, shownColor());

        // A second click on the effect button must hide the strip again.
        editor.findViewById(R.id.ll_effect).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void tapAfterDragPicksTheCellUnderTheFinger() {
        int cell = strip.getChildAt(0).getWidth();
        // Drags left by two cell widths, from 3·cell to cell. After the scroll, the cell under x =
        // 5 is position 2, so the tap only matches position 2 if it is mapped through the scroll
        // offset.
        EditorHarness.drag(strip, 3 * cell, 5, cell, 5);
        EditorHarness.tap(strip, 5, 5);
        int tapped = shownColor();
        strip.performItemClick(null, 2, 2);
        assertEquals(shownColor(), tapped);
        // Position 0 must look different, which proves that the tap did not simply hit the first
        // cell on screen.
        strip.performItemClick(null, 0, 0);
        assertNotEquals(shownColor(), tapped);
    }

    @Test
    public void nineteenCellsGiveNineteenDifferentLooks() {
        HashSet<Integer> looks = new HashSet<>();
        // Two filters that give the same centre colour would collapse into one set entry, and the
        // size would fall below 19.
        for (int position = 0; position < 19; position++) {
            strip.performItemClick(null, position, position);
            looks.add(shownColor());
        }
        assertEquals(19, looks.size());
    }
}
