/*
 * Robolectric tests of the text dialog over a black photo. Setup clicks the text button, idles,
 * and keeps the dialog and its EditText. pickCell opens the font or colour panel and clicks one
 * grid cell. Done must close the dialog and add a CustomTextView in edit mode as the frame's last
 * child. That view's private bitmap field, read by reflection, must show the text in the chosen
 * colour and trimmed to its drawn pixels.
 */
package com.melbera.moviefx;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.melbera.moviefx.Activity.ImageEditingActivity;
import com.melbera.moviefx.view.CustomTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text dialog and the text sticker it adds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
    private ImageEditingActivity editor;
    private Dialog dialog;
    private EditText edittext;

    @Before
    public void openTextDialog() throws Exception {
        editor = EditorHarness.openEditor(EditorHarness.writePhoto(200, 100, Color.BLACK));
        editor.findViewById(R.id.text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        edittext = dialog.findViewById(R.id.edittext);
    }

    private void pickCell(int buttonId, int gridId, int cell) {
        dialog.findViewById(buttonId).performClick();
        // Idling lets the grid lay out, so that getChildAt(cell) gives the cell's view. Position
        // and id are both passed as cell.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = dialog.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
    }

    @Test
    public void doneAddsTheTextTrimmedInTheChosenColour() {
        edittext.setText("Hello");
        pickCell(R.id.iv_fontstyle, R.id.gvfontlist, 1);
        // The test later counts exact Color.RED pixels, so it relies on colour cell 0 being red.
        pickCell(R.id.iv_color, R.id.gvcolorlist, 0);
        dialog.findViewById(R.id.iv_done).performClick();

        assertFalse(dialog.isShowing());
        FrameLayout frame = editor.findViewById(R.id.framelayout);
        CustomTextView sticker = (CustomTextView) frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(EditorHarness.inEdit(sticker));
        // Reads the private field named bitmap, so renaming that field in CustomTextView breaks
        // this line.
        Bitmap text = ReflectionHelpers.getField(sticker, "bitmap");
        // Smaller than the frame's width and under 100 px high, so it is not a full-frame canvas.
        assertTrue(text.getWidth() < frame.getWidth() && text.getHeight() < 100);
        int red = 0, leftEdge = 0, bottomEdge = 0;
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                int pixel = text.getPixel(x, y);
                red += pixel == Color.RED ? 1 : 0;
                // Opaque pixels in column 0 and in the last row show that the left and bottom
                // margins were trimmed. The top and right edges are not checked.
                leftEdge += x == 0 && Color.alpha(pixel) > 0 ? 1 : 0;
                bottomEdge += y == text.getHeight() - 1 && Color.alpha(pixel) > 0 ? 1 : 0;
            }
        }
        // More than 50 exactly red pixels. Antialiased edges are not exactly red, so this needs
        // solid glyph strokes.
        assertTrue(red > 50 && leftEdge > 0 && bottomEdge > 0);
    }

    @Test
    public void emptyTextShowsToastAndKeepsTheDialog() {
        dialog.findViewById(R.id.iv_done).performClick();
        // Done with no text must show the toast and leave the dialog open.
        assertEquals("text empty", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void alignmentCyclesCentreRightLeft() {
        // Alignment starts centred, so three clicks go right, left and back to centre. The mask
        // drops the vertical gravity bits.
        int[] expected = {Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL};
        for (int gravity : expected) {
            dialog.findViewById(R.id.iv_gravity).performClick();
            assertEquals(gravity, edittext.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
    }
}
