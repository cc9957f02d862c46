/*
 * Shows the image at the path left in ImageEditingActivity's static urlForShareImage field. On a
 * button press it offers that same file to other apps through a share chooser, as a stream of type
 * image/jpeg.
 */
package com.melbera.moviefx.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.melbera.moviefx.R;

import java.io.File;

/**
 * Shows the image that the editor saved last and shares that file.
 */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Read once, and the click handler shares this captured path, so a later change to the
        // static field does not affect this screen.
        final String path = ImageEditingActivity.urlForShareImage;
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(path));

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                // createChooser shows the app picker every time instead of going to a default
                // handler.
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }
}
