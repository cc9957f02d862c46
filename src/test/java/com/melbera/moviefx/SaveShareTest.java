/*
 * Robolectric tests of saving and sharing, each run on an editor opened over a red 200×100 photo.
 * save() clicks the save button and returns the next Activity intent the editor started. The path
 * of the written file is read back from the static ImageEditingActivity.urlForShareImage, which
 * the editor and these tests share. The tests check the JPEG on disk, the media-scanner broadcast,
 * the share screen built from the save intent, and the paint-layer share that
 * onRequestPermissionsResult starts for request code 112.
 */
package com.melbera.moviefx;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melbera.moviefx.Activity.ImageEditingActivity;
import com.melbera.moviefx.Activity.ShareActivity;
import com.melbera.moviefx.component.DrawingView;
import com.melbera.moviefx.utils.Glob;
import com.melbera.moviefx.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Save, the share screen, and the paint layer's share on permission. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    private ImageEditingActivity editor;

    @Before
    public void openEditor() throws Exception {
        // A wide photo fills the frame's width, so the opaque area is the frame's width by 160.
        editor = EditorHarness.openEditor(EditorHarness.writePhoto(200, 100, Color.RED));
    }

    private Intent save() {
        // Robolectric consumes the started intent here, and gives null when none was started. Each
        // test therefore calls save at most once.
        editor.findViewById(R.id.iv_save).performClick();
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void saveWritesTheTrimmedFrameAsJpegAndOpensShare() {
        // A sticker is added first, so the test can check that saving takes it out of edit mode.
        StickerView sticker = EditorHarness.pickSticker(editor, R.id.c1, 0);
        Intent started = save();

        File saved = new File(ImageEditingActivity.urlForShareImage);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds fills in the size and MIME type without decoding any pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getPath(), bounds);
        FrameLayout frame = editor.findViewById(R.id.framelayout);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(frame.getWidth(), bounds.outWidth);
        // The file is trimmed to the photo's area. For a frame W wide, the 200×100 photo scales to
        // W·100/200 = W/2 high, so the height is not the frame's full height.
        assertEquals(frame.getWidth() * 100 / 200, bounds.outHeight);
        assertFalse(EditorHarness.inEdit(sticker));
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // The first broadcast the application sent must be the media scan of the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void shareScreenShowsAndSharesTheSavedFile() {
        // The intent from save is fed straight into ShareActivity, and setup runs it through its
        // lifecycle up to visible.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, save()).setup().get();
        File saved = new File(ImageEditingActivity.urlForShareImage);
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        // The shown bitmap and the file are compared by width only.
        assertEquals(BitmapFactory.decodeFile(saved.getPath()).getWidth(), shown.getWidth());

        share.findViewById(R.id.share_button).performClick();
        // The share button starts a chooser. The chooser wraps the real ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void grantedPermissionSharesThePaintLayerAndDeniedToasts() {
        DrawingView drawingView = editor.findViewById(R.id.main_drawing_view);
        // Sets the colour directly, without going through the picker dialog.
        drawingView.setPaintColor(Color.BLUE);
        // Stroke along y = 30 from x = 20 to x = 120. Its middle, x = 70, is checked in the shared
        // file.
        EditorHarness.drag(drawingView, 20, 30, 120, 30);
        String[] permission = {"android.permission.WRITE_EXTERNAL_STORAGE"};

        // Calls the permission callback directly, with the same code 112 that the launcher
        // requests (see StartTest).
        editor.onRequestPermissionsResult(112, permission, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(stream.getPath()).getPixel(70, 30));

        editor.onRequestPermissionsResult(112, permission, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The app was not allowed to write"));
        // The granted share's intent was already consumed above, so null here means the denial
        // started nothing new.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
