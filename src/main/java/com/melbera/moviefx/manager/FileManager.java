/*
 * Writes bitmaps into a fixed folder under external storage and returns a file Uri for each image
 * it writes.
 */
package com.melbera.moviefx.manager;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.melbera.moviefx.utils.Glob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileManager {

    /**
     * Writes the bitmap as a PNG, named by the time, into Glob.Edit_Folder_name on external
     * storage, the folder the editor saves in. Returns the file's Uri, or null when the write
     * fails.
     */
    public static Uri saveBitmap(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        // The result is ignored: mkdirs also returns false when the folder already exists, and a
        // folder that could not be made surfaces as the IOException below.
        folder.mkdirs();
        // The name uses the default time zone and is accurate only to the second.
        File file = new File(folder, "paint_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        try {
            OutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the format ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            // The Uri is returned only after the stream is closed, so the file is complete when
            // the caller uses it.
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e("FileManager", "saveBitmap failed", e);
            return null;
        }
    }
}
