/*
 * Drives the app under Robolectric: it writes a one-colour PNG, feeds it through HomeActivity's
 * pick flow as a gallery result would, and opens the ImageEditingActivity that the launcher
 * starts. Later helpers find views in the editor's layout by id to open the sticker picker. They
 * also read a sticker's private inEdit flag, send made-up touches and render a view to a bitmap.
 * openEditor comes first, and the other helpers take its activity or its views.
 */
package com.melbera.moviefx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.melbera.moviefx.Activity.HomeActivity;
import com.melbera.moviefx.Activity.ImageEditingActivity;
import com.melbera.moviefx.view.StickerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens the editor the way a user does, from the launcher's gallery pick, and sends touches. */
public class EditorHarness {

    /** A PNG photo of one colour, written to a temporary file. */
    public static File writePhoto(int width, int height, int color) throws IOException {
        // A single colour, so a test can compare rendered pixels against it.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        // Written to a temporary file so the launcher can open it through a file Uri with its
        // content resolver.
        File file = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Starts the launcher, answers its gallery request with the photo and opens the editor it starts. */
    public static ImageEditingActivity openEditor(File photo) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking pick makes HomeActivity start a GET_CONTENT request, which Robolectric records
        // instead of launching.
        home.findViewById(R.id.pick).performClick();
        ShadowActivity shadowHome = shadowOf(home);
        Intent pick = shadowHome.getNextStartedActivity();
        // Answers that recorded request with RESULT_OK and the photo's Uri, which makes
        // HomeActivity.onActivityResult decode the photo into its static bitmap.
        shadowHome.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = shadowHome.getNextStartedActivity();
        // If decoding failed, the launcher shows a toast and starts nothing, so the test stops
        // here.
        assertEquals(ImageEditingActivity.class.getName(), editor.getComponent().getClassName());
        // Cleared so that later checks of started activities see only what the editor starts.
        shadowHome.clearNextStartedActivities();
        // Built from the launcher's own intent and made visible, so its views get a size for
        // touches and rendering.
        ImageEditingActivity activity = Robolectric.buildActivity(ImageEditingActivity.class, editor).setup().visible().get();
        // Runs main-thread work that has been posted, such as layout passes, before the activity
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the sticker picker, taps the category and then the cell; returns the frame's top view. */
    public static StickerView pickSticker(ImageEditingActivity editor, int categoryId, int cell) {
        // Clicking the sticker button is expected to show a dialog, which is read as the latest
        // one.
        editor.findViewById(R.id.ll_sticker).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(categoryId).performClick();
        // Idling lets the grid fill and lay out its cells before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = picker.findViewById(R.id.gridStickerList);
        // The position and the id are both the cell index.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout frame = editor.findViewById(R.id.framelayout);
        // The newest sticker is taken to be the frame's last child, the top of the drawing order.
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    public static boolean inEdit(StickerView sticker) {
        // Reads the private field by reflection, so the name has to match StickerView's field.
        return ReflectionHelpers.getField(sticker, "inEdit");
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event with both its down time and event time set to now and no meta
        // state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // dispatchTouchEvent goes through the view's touch listeners and, for a group, its
        // children, as a real touch would.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= 4; i++) {
            // Four equal steps: a drag from 0 to 100 passes through 25, 50, 75 and 100, so
            // StickerView sees each change relative to the previous point.
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    public static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Down and up at one point with no move between them, which HorizontalListView's detector
        // reads as a single tap.
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** What the view draws, as a bitmap of its size. */
    public static Bitmap render(View view) {
        // The view must already have a size; draw renders its background and children as they
        // appear on screen.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
