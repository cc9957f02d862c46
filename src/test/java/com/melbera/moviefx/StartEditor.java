/*
 * Uses the same EditorHarness as the tests, so the launcher-to-editor path and the native drawing
 * are the ones the tests cover. It asserts nothing and fails only by throwing.
 */
package com.melbera.moviefx;

import android.graphics.Bitmap;
import android.view.View;

import com.melbera.moviefx.Activity.ImageEditingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the launcher under Robolectric, picks the photo given as -Dimage=path, opens
 * the editor and writes a PNG of its window to target/editor.png.
 * Run with: mvn test -Dtest=StartEditor -Dimage=path
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartEditor {

    @Test
    public void start() throws Exception {
        // Without -Dimage, getProperty gives null and new File(null) throws a
        // NullPointerException.
        ImageEditingActivity editor = EditorHarness.openEditor(new File(System.getProperty("image")));
        View window = editor.getWindow().getDecorView();
        // Relative to the working directory. Made absolute so that the printed path is complete.
        File screen = new File("target/editor.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(screen);
        // PNG is lossless, so the quality of 100 is ignored.
        EditorHarness.render(window).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Editor window written to " + screen);
    }
}
