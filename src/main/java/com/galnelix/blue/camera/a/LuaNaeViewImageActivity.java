/*
 * Shows one image file, named by the "LUE_IMAGE_PATH" intent extra, in a zoomable PhotoView loaded
 * through Glide. A click on one view shares that same file through ImageCache. onInitViews and
 * onClick both read imagePath, so readIntentExtras must have run first.
 */
package com.galnelix.blue.camera.a;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

import unnamed.BaseActivity;
import unnamed.ImageCache;

public class LuaNaeViewImageActivity extends BaseActivity implements View.OnClickListener {

    public String imagePath;

    @Override
    public void readIntentExtras(Intent extras) {
        imagePath = extras.getStringExtra("LUE_IMAGE_PATH");
    }

    @Override
    public int getLayoutId() {
        return 2131427361;
    }

    @Override
    public void onInitViews(@Nullable Bundle savedInstanceState) {
        PhotoView photoView = findViewById(2131231031);

        titleBar.setTitle(getString(2131689477));

        // asBitmap makes Glide decode the path as a single still bitmap, so an animated file shows
        // as one frame.
        Glide.with(this).asBitmap().load(imagePath).into(photoView);

        findViewById(2131230956).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only this one view is registered here; any other id does nothing.
        if (viewId == 2131230956) {
            ImageCache.shareFile(this, new File(imagePath));
        }
    }
}
