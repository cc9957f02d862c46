/*
 * Checks for the permission to write to storage and requests it when missing. The request is
 * asynchronous, and its answer arrives in the activity's onRequestPermissionsResult under
 * REQUEST_WRITE_STORAGE.
 */
package com.melbera.moviefx.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {
    /** The request code that ImageEditingActivity.onRequestPermissionsResult handles. */
    public static final int REQUEST_WRITE_STORAGE = 112;

    /** True when write permission for storage is held; otherwise asks for it and is false. */
    public static boolean checkWriteStoragePermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Returning false means the user has not answered yet, not that permission was refused, so
        // callers that need the permission must wait for the callback.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        return false;
    }
}
