/*
 * Lets the user pick an image through a content chooser and decodes it into the static bitmap
 * field. Only when decoding succeeds does it start ImageEditingActivity, so the field must be set
 * before that start. On create it also asks for write permission for storage but does not use the
 * answer.
 */
package com.melbera.moviefx.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.melbera.moviefx.R;
import com.melbera.moviefx.manager.PermissionManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher: the photo picked from the gallery becomes bitmap, and the editor opens showing it.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Tags the gallery request so onActivityResult can tell its answer from others.
     */
    private static final int REQUEST_CODE_GALLERY = 0x1;
    /** The photo being edited, read by ImageEditingActivity. */
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The result is not used, so the pick button works whether or not permission is granted.
        PermissionManager.checkWriteStoragePermissions(this);

        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_GET_CONTENT with an image MIME type lets any app that serves images
                // answer, and the answer comes back tagged with REQUEST_CODE_GALLERY.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a different request or a missing result intent leaves the current
        // bitmap untouched.
        if (requestCode != REQUEST_CODE_GALLERY || resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            InputStream inputStream = getContentResolver().openInputStream(data.getData());
            // decodeStream returns null for data it cannot decode, so the check below gives the
            // same toast as for a failed read.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            // Cleared so that a failed read cannot leave an earlier photo in place for the editor.
            bitmap = null;
        }
        if (bitmap == null) {
            Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_SHORT).show();
            return;
        }
        // Started only with a non-null bitmap, so the editor always finds a photo in the static
        // field.
        startActivity(new Intent(this, ImageEditingActivity.class));
    }
}
