/*
 * Robolectric tests of the paint panel over a black 200×100 photo. Setup clicks the paint button
 * and keeps the DrawingView. Pixels are read from that view's own bitmap, so only strokes count
 * and unpainted places are transparent. Colours are chosen in the ColorPickerView dialog opened
 * from the fill button, strokes are made by harness drags, and undo, redo and the stroke-width
 * dialog are driven through their buttons.
 */
package com.melbera.moviefx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.melbera.moviefx.Activity.ImageEditingActivity;
import com.melbera.moviefx.component.DrawingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.melbera.moviefx.EditorHarness.drag;
import static com.melbera.moviefx.EditorHarness.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The paint panel, its colour picker, stroke dialog, undo and redo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintTest {
    private ImageEditingActivity editor;
    private DrawingView drawingView;

    @Before
    public void openPaintPanel() throws Exception {
        editor = EditorHarness.openEditor(EditorHarness.writePhoto(200, 100, Color.BLACK));
        editor.findViewById(R.id.ll_paint).performClick();
        drawingView = editor.findViewById(R.id.main_drawing_view);
    }

    /** Opens the picker from fill and taps the wheel at a fraction of its width, on its middle row. */
    private void pickColour(float fractionOfWidth, int button) {
        editor.findViewById(R.id.main_fill_iv).performClick();
        // Idling lets the dialog show, so that it is the latest AlertDialog and its wheel has a
        // size to tap against.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The shadow hands back the view set on the dialog's builder, which is the colour wheel
        // itself.
        View wheel = shadowOf(picker).getView();
        tap(wheel, wheel.getWidth() * fractionOfWidth, wheel.getHeight() / 2f);
        // button is a DialogInterface.BUTTON_* constant. Only the positive button hands the
        // selected colour on.
        picker.getButton(button).performClick();
    }

    /**
     * Reads the paint layer's bitmap, not the screen, so the black photo underneath never shows up
     * here.
     */
    private int paintedAt(int x, int y) {
        return drawingView.getBitmap().getPixel(x, y);
    }

    @Test
    public void strokesTakeThePickedColourAndUndoRedo() {
        assertEquals(View.VISIBLE, editor.findViewById(R.id.linearlayout1).getVisibility());
        // The wheel's outer ring starts at red on the right and reaches cyan on the left.
        pickColour(0.99f, DialogInterface.BUTTON_POSITIVE);
        // The second pick taps the cyan side but closes with the negative button. The red stroke
        // that follows shows that cancelling keeps the earlier colour.
        pickColour(0.01f, DialogInterface.BUTTON_NEGATIVE);
        // A horizontal stroke along y = 50 from x = 50 to x = 150. Its middle, x = 100, is
        // checked.
        drag(drawingView, 50, 50, 150, 50);
        assertEquals(Color.RED, paintedAt(100, 50));

        editor.findViewById(R.id.main_undo_iv).performClick();
        // Undo must clear the stroke back to transparent, and redo must put the same red back.
        assertEquals(Color.TRANSPARENT, paintedAt(100, 50));
        editor.findViewById(R.id.main_redo_iv).performClick();
        assertEquals(Color.RED, paintedAt(100, 50));
    }

    @Test
    public void strokeDialogSetsTheWidthOfTheNextStroke() {
        pickColour(0.99f, DialogInterface.BUTTON_POSITIVE);
        editor.findViewById(R.id.main_stroke_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stroke dialog is a support DialogFragment found by its tag, and it holds a v7
        // AlertDialog. The colour picker, by contrast, is a platform AlertDialog.
        DialogFragment strokeDialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("StrokeSelectorDialog");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) strokeDialog.getDialog();
        SeekBar seekBar = findSeekBar(dialog.getWindow().getDecorView());
        // The test reads the bar as width minus 1: max 49 stands for width 50, and progress 39 for
        // width 40.
        assertEquals(50 - 1, seekBar.getMax());
        seekBar.setProgress(40 - 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        drag(drawingView, 50, 100, 150, 100);
        // A 40 px stroke centred on y = 100 spans about 80 to 120. So 15 px below the centre is
        // inside it, and 25 px below is outside.
        assertEquals(Color.RED, paintedAt(100, 100 + 15));
        assertEquals(Color.TRANSPARENT, paintedAt(100, 100 + 25));
    }

    /**
     * Depth-first search in child order that returns the first SeekBar found. Returns null when
     * the tree has none.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
