/*
 * Turns the photo named in the intent into a cartoon, shows it, and saves it when asked.
 * onInitViews shows the loading view and asks Glide to decode the photo within a square of the
 * screen's longer side. It then hands the blocking wait and the pixel work to a single worker
 * thread. The result goes back to the main thread through the base activity's handler, which sets
 * cartoonBitmap and the image together; onClick saves only after that. Closing the screen
 * interrupts the worker.
 */
package com.galnelix.blue.camera.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.galnelix.blue.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import unnamed.BaseActivity;
import unnamed.ImageCache;
import unnamed.ToastHelper;

/**
 * Cartoon screen for the photo in the LUE_IMAGE_PATH extra: flat colours, dark outlines. Its
 * one button saves the result beside the editor's saves.
 */
public class LueCartoonActivity extends BaseActivity implements View.OnClickListener {
    public String imagePath;
    public ImageView imageView;
    /**
     * Set only on the main thread, when the result is shown, and null until then; onClick checks
     * this.
     */
    public Bitmap cartoonBitmap;
    /**
     * One worker, so the decode wait and the pixel loop stay off the main thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public Future pendingTask;

    @Override
    public void readIntentExtras(Intent extras) {
        imagePath = extras.getStringExtra("LUE_IMAGE_PATH");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cartoon;
    }

    @Override
    public void onInitViews(@Nullable Bundle savedInstanceState) {
        titleBar.setTitle(getString(R.string.cartoon));
        imageView = findViewById(R.id.image);
        findViewById(R.id.save).setOnClickListener(this);

        showLoading();
        FutureTarget<Bitmap> photo = Glide.with(this).asBitmap().load(imagePath)
                .submit(ImageCache.getTargetSize(), ImageCache.getTargetSize());
        // photo.get() blocks until Glide has decoded the photo, so the wait happens here and not
        // on the main thread.
        pendingTask = executor.submit(() -> {
            try {
                Bitmap result = cartoon(photo.get());
                // Views may only be touched on the main thread, so the field and the image are set
                // together in the posted runnable.
                getHandler().post(() -> imageView.setImageBitmap(cartoonBitmap = result));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after success or failure, so a failed decode still removes the loading view;
            // hideLoading posts to the main thread itself.
            hideLoading();
        });
    }

    @Override
    public void onClick(View v) {
        // Nothing to save until the cartoon is shown.
        if (cartoonBitmap == null) {
            return;
        }
        // The file name is the current time in milliseconds, so each save makes a new file.
        File file = new File(Environment.getExternalStorageDirectory() + getString(R.string.path_root) + getString(R.string.app_name)
                + getString(R.string.path_saved) + System.currentTimeMillis() + getString(R.string.image_extension));
        // Creates the folders on the first save; without them the stream cannot open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 100 loses no transparency here, because cartoon sets every pixel's
            // alpha to 0xFF.
            cartoonBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            ToastHelper.showToast(R.string.storage_error);
            // On failure the screen stays open and the cartoon is kept.
            return;
        }
        ToastHelper.showToast(R.string.saved);
        ImageCache.scanFile(file.getAbsolutePath());
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running task; the wait in photo.get() then throws, and the task
        // catches it.
        executor.shutdownNow();
    }

    /**
     * Each channel flattened to four levels; a pixel whose neighbours left and right, or above and
     * below, differ strongly turns black: the outlines.
     */
    public static Bitmap cartoon(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] in = new int[width * height];
        source.getPixels(in, 0, width, 0, 0, width, height);
        int[] out = new int[in.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Neighbours are clamped at the edges: at x = 0 the left neighbour is the pixel
                // itself.
                int across = difference(in[y * width + Math.max(x - 1, 0)], in[y * width + Math.min(x + 1, width - 1)]);
                int down = difference(in[Math.max(y - 1, 0) * width + x], in[Math.min(y + 1, height - 1) * width + x]);
                int flat = 0;
                for (int shift = 0; shift < 24; shift += 8) {
                    // Blue, green and red each go to the middle of their quarter of 0..255. For
                    // example 200 / 64 = 3 and 3 * 64 + 32 = 224, so the only levels are 32, 96,
                    // 160 and 224.
                    flat |= ((in[y * width + x] >> shift & 0xFF) / 64 * 64 + 32) << shift;
                }
                // A pixel is an outline when the two differences add up to 96 or more: left red 0
                // and right red 100 give across = 100, so the pixel turns black. Alpha is set to
                // 0xFF in both cases.
                out[y * width + x] = across + down >= 96 ? 0xFF000000 : 0xFF000000 | flat;
            }
        }
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The summed difference of two colours' red, green and blue. */
    public static int difference(int a, int b) {
        // Ranges from 0 to 765. For example, 0xFF102030 and 0xFF203040 give 16 + 16 + 16 = 48; the
        // alpha byte is never read.
        int sum = 0;
        for (int shift = 0; shift < 24; shift += 8) {
            sum += Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF));
        }
        return sum;
    }
}
