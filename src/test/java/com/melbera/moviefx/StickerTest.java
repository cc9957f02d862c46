/*
 * Robolectric tests of stickers on a white 200×100 photo. Each test opens the editor and keeps the
 * frame layout and its centre, where picked stickers appear. pickSticker opens a sticker category
 * and picks one cell. The tests then drive the frame with taps and drags and read each sticker's
 * own rendering, in frame coordinates, where 0 means no sticker pixel. This follows position, edit
 * mode, scaling and deletion.
 */
package com.melbera.moviefx;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.melbera.moviefx.Activity.ImageEditingActivity;
import com.melbera.moviefx.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static com.melbera.moviefx.EditorHarness.drag;
import static com.melbera.moviefx.EditorHarness.inEdit;
import static com.melbera.moviefx.EditorHarness.pickSticker;
import static com.melbera.moviefx.EditorHarness.render;
import static com.melbera.moviefx.EditorHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sticker picker and the handling of stickers in the frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {
    /**
     * Colour of the square in the middle of the b stickers.
     */
    private static final int BLUE_SQUARE = Color.rgb(33, 150, 243);
    private ImageEditingActivity editor;
    private FrameLayout frame;
    private float centreX, centreY;

    @Before
    public void openEditor() throws Exception {
        editor = EditorHarness.openEditor(EditorHarness.writePhoto(200, 100, Color.WHITE));
        frame = editor.findViewById(R.id.framelayout);
        centreX = frame.getWidth() / 2f;
        centreY = frame.getHeight() / 2f;
    }

    @Test
    public void pickedStickerIsAddedInEditModeAndThePickerCloses() {
        int children = frame.getChildCount();
        // Category c3, cell 4.
        StickerView sticker = pickSticker(editor, R.id.c3, 4);
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView grid = picker.findViewById(R.id.gridStickerList);
        // Grid item 0 of category c3 is the drawable b1, so c3 lists the b stickers.
        assertEquals(R.drawable.b1, (int) (Integer) grid.getAdapter().getItem(0));
        assertFalse(picker.isShowing());
        assertEquals(children + 1, frame.getChildCount());
        assertTrue(inEdit(sticker));
        assertEquals(BLUE_SQUARE, render(sticker).getPixel((int) centreX, (int) centreY));
    }

    @Test
    public void stickersMoveTakeEditModeScaleAndDelete() {
        // The b stickers are 96 px pictures, placed at the centre of the frame, with a square
        // that spans 77 px in their middle.
        StickerView first = pickSticker(editor, R.id.c3, 0);
        // Drags the new sticker 100 px right. Its 77 px square, ±38.5 around the centre, then
        // covers centreX+61.5 to centreX+138.5. So +130 is blue, and −30, which the square covered
        // before the move, is empty.
        drag(frame, centreX, centreY, centreX + 100, centreY);
        assertEquals(BLUE_SQUARE, render(first).getPixel((int) centreX + 130, (int) centreY));
        assertEquals(0, render(first).getPixel((int) centreX - 30, (int) centreY));

        // Adding a second sticker must take the first out of edit mode.
        StickerView second = pickSticker(editor, R.id.c3, 1);
        assertFalse(inEdit(first));
        assertTrue(inEdit(second));
        // A tap on the first sticker's new centre moves edit mode back to it.
        tap(frame, centreX + 100, centreY);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));

        // A tap at (5, 5), on no sticker, must clear edit mode.
        tap(frame, 5, 5);
        assertFalse(inEdit(first));

        tap(frame, centreX, centreY);
        // Drags the second sticker's bottom-right corner, 48 px out on each axis for a 96 px
        // picture, to 72 px out, which is 1.5 times the distance. The assertion needs the square's
        // half-width to grow from 38.5 past 50.
        drag(frame, centreX + 48, centreY + 48, centreX + 72, centreY + 72);
        assertEquals(BLUE_SQUARE, render(second).getPixel((int) centreX - 50, (int) centreY));

        // After the 1.5 scale, the top-left corner sits 48·1.5 = 72 px out. A tap there must
        // remove the second sticker and leave the first in place.
        tap(frame, centreX - 72, centreY - 72);
        assertEquals(-1, frame.indexOfChild(second));
        assertEquals(BLUE_SQUARE, render(first).getPixel((int) centreX + 100, (int) centreY));
    }
}
