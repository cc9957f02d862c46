/*
 * Robolectric tests of app start. They cover the launcher's permission request, the picked photo
 * shown in the editor at its own size, and the back button finishing the editor.
 * EditorHarness.openEditor drives the launcher-to-editor path for the last two.
 */
package com.melbera.moviefx;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.melbera.moviefx.Activity.HomeActivity;
import com.melbera.moviefx.Activity.ImageEditingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens the picked photo in the editor, and back leaves it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherAsksForWritePermission() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 112 is the request code that SaveShareTest later feeds back into the editor's
        // onRequestPermissionsResult.
        assertEquals(112, shadowOf(home).getLastRequestedPermission().requestCode);
    }

    @Test
    public void pickedPhotoShowsInTheEditor() throws Exception {
        ImageEditingActivity editor = EditorHarness.openEditor(EditorHarness.writePhoto(200, 100, Color.RED));
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.selectedimage)).getDrawable()).getBitmap();
        // The drawable's bitmap keeps the written 200 px width, whatever scale the view draws it
        // at.
        assertEquals(200, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(10, 10));
    }

    @Test
    public void backLeavesTheEditor() throws Exception {
        // A tiny photo is enough, since only the back button matters here.
        ImageEditingActivity editor = EditorHarness.openEditor(EditorHarness.writePhoto(20, 20, Color.RED));
        editor.findViewById(R.id.iv_back).performClick();
        // isFinishing turns true as soon as finish has been called, before the activity is
        // destroyed.
        assertTrue(editor.isFinishing());
    }
}
