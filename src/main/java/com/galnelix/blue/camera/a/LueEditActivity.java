/*
 * Edits one image: the file named by the "LUE_IMAGE_PATH" extra is loaded through Glide into an
 * ImageTarget, then filters and stickers are applied through bottom panels. baseBitmap holds the
 * unfiltered image and workingBitmap the one shown. applyFilter derives workingBitmap from
 * baseBitmap, and a save replaces both with the composed result. Background work runs on one
 * executor, with the latest task kept in pendingTask, and results reach the views by posting to
 * the activity handler. The two save handlers compose identically and differ only in the file name
 * and what follows the write.
 */
package com.galnelix.blue.camera.a;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnelix.blue.camera.b.LueIvTouch;
import com.galnelix.blue.camera.b.LueStickerView;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import com.galnelix.blue.camera.R;

import unnamed.BaseActivity;
import unnamed.BottomPanel;
import unnamed.FilterPanel;
import unnamed.ImageCache;
import unnamed.ImageTarget;
import unnamed.MatrixHelper;
import unnamed.SaveResultRunnable;
import unnamed.StickerItem;
import unnamed.StickerPanel;
import unnamed.ToastHelper;

public class LueEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its image matrix maps bitmap pixels to view pixels; saving inverts it to move stickers from
     * screen space into bitmap space.
     */
    public LueIvTouch imageView;
    public LueStickerView stickerView;

    /**
     * Unfiltered source for every filter run; after a save it is the composed image, so later
     * filters keep the stickers.
     */
    public Bitmap baseBitmap;
    /**
     * Bitmap on screen and the one written on save; equals baseBitmap while filter 0 is selected.
     */
    public Bitmap workingBitmap;
    public String imagePath;

    /**
     * Selected filter, 0 meaning none; applyFilter's callback compares against it to drop results
     * of superseded selections.
     */
    public int filterIndex;

    /**
     * Five threads, so several filter runs can be in flight at once, while pendingTask keeps only
     * the last submitted task.
     */
    public ExecutorService executor;
    public Future pendingTask;

    public LueEditActivity() {
        executor = Executors.newFixedThreadPool(5);
    }

    @Override
    public void readIntentExtras(Intent extras) {
        imagePath = extras.getStringExtra("LUE_IMAGE_PATH");
    }

    @Override
    public int getLayoutId() {
        return 2131427357;
    }

    @Override
    public void onInitViews(@Nullable Bundle savedInstanceState) {
        stickerView = findViewById(2131231092);
        imageView = findViewById(2131230935);
        findViewById(2131231138).setOnClickListener(this);
        findViewById(2131231142).setOnClickListener(this);
        findViewById(2131230953).setOnClickListener(this);
        findViewById(2131230957).setOnClickListener(this);

        titleBar.setTitle(getResources().getString(2131689639));

        ImageTarget target = new ImageTarget(this);

        // Both sides use ImageCache.getTargetSize(), so Glide is asked for the image at that bound
        // rather than at full file size.
        RequestOptions options = new RequestOptions().override(ImageCache.getTargetSize(), ImageCache.getTargetSize());
        Glide.with(this).asBitmap().load(imagePath).apply(options).into(target);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only pendingTask is interrupted; shutdown lets any other queued tasks still run to
        // completion.
        imageView.release();
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
        executor.shutdown();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == 2131231138) {
            BottomPanel panel = new FilterPanel(this, filterIndex);
            panel.options.reset();
            panel.options.setFlag(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, false);
            panel.show(null, false, false);
            return;

        } else if (viewId == 2131231142) {
            // Made visible before the panel opens, so stickers passed to addSticker appear at
            // once.
            stickerView.setVisibility(View.VISIBLE);
            BottomPanel panel = new StickerPanel(this);
            panel.options.reset();
            panel.options.setFlag(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, false);
            panel.show(null, false, false);
            return;

        } else if (viewId == 2131230953) {
            showLoading();
            // Runs on the executor; the view matrix and sticker bank are read from inside the
            // task.
            pendingTask = executor.submit(() -> {
                try {
                    final Matrix imageMatrix = imageView.getImageViewMatrix();

                    // Canvas needs a mutable bitmap, so the copy is made mutable ARGB_8888;
                    // workingBitmap itself is left untouched until the fields are reassigned
                    // below.
                    Bitmap resultBitmap = Bitmap.createBitmap(workingBitmap).copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(resultBitmap);

                    float matrixValues[] = new float[9];
                    // Example: if the view shows the image scaled 2x and shifted 100 px right, the
                    // inverse scales by 0.5 and shifts by -50, so a sticker at view x 300 lands at
                    // bitmap x 100.
                    imageMatrix.getValues(matrixValues);

                    MatrixHelper helper = new MatrixHelper(matrixValues);
                    // Each sticker matrix is post-concatenated with this inverted matrix. The
                    // inverse therefore decides where the stickers land in the saved
                    // bitmap.
                    helper = helper.invert();

                    float[] values = helper.toValues();

                    Matrix copyMatrix = new Matrix();
                    copyMatrix.setValues(values);

                    LinkedHashMap<Integer, StickerItem> itemsMap = stickerView.getBank();
                    for (Integer id : itemsMap.keySet()) {
                        StickerItem tempItem = itemsMap.get(id);
                        // postConcat alters each sticker's own matrix in place; stickers are drawn
                        // in insertion order, so the earliest added ends up underneath.
                        tempItem.matrix.postConcat(copyMatrix);
                        canvas.drawBitmap(tempItem.bitmap, tempItem.matrix, null);
                    }

                    // Both fields now point at the composed bitmap, which the file write below
                    // compresses.
                    baseBitmap = resultBitmap;
                    workingBitmap = baseBitmap;

                    String fileName;
                    boolean shareAfterSave = false;
                    // With shareAfterSave false, this handler names the file with the current time
                    // in milliseconds, so each save creates a new file.
                    if (shareAfterSave) {
                        fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(2131689641)
                                + getString(R.string.app_name) + getResources().getString(2131689655) + getString(2131689596);
                    } else {
                        fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(2131689641)
                                + getString(R.string.app_name) + getResources().getString(2131689651) + System.currentTimeMillis()
                                + getString(2131689596);
                    }

                    File file = new File(fileName);
                    // Return values of mkdirs and createNewFile are not checked; a path that
                    // cannot be written fails at FileOutputStream and lands in the catch below.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        // JPEG at quality 100; try-with-resources closes the stream even if
                        // compress throws.
                        workingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }

                    // 重置滤镜
                    filterIndex = 0;

                    hideLoading();

                    if (shareAfterSave) {
                        ImageCache.shareFile(getActivityContext(), file);
                        getHandler().post(new SaveResultRunnable(this, resultBitmap));
                    } else {
                        // On the main thread: stickers are cleared because they are now part of
                        // resultBitmap, then the activity finishes.
                        getHandler().post(() -> {
                            stickerView.clear();
                            imageView.setImageBitmap(resultBitmap);
                            ToastHelper.showToast(2131689652);
                            ImageCache.scanFile(file.getAbsolutePath());
                            finish();
                        });
                    }

                } catch (Exception e) {
                    // Any failure while composing or writing shows the storage_error toast, posted
                    // to the main thread.
                    e.printStackTrace();
                    hideLoading();
                    getHandler().post(() -> ToastHelper.showToast(R.string.storage_error));
                }
            });
            return;

        } else if (viewId == 2131230957) {
            showLoading();

            // Same composition as the save handler above; only the naming and the follow-up
            // differ.
            pendingTask = executor.submit(() -> {
                try {
                    final Matrix imageMatrix = imageView.getImageViewMatrix();

                    Bitmap resultBitmap = Bitmap.createBitmap(workingBitmap).copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvas = new Canvas(resultBitmap);

                    float matrixValues[] = new float[9];
                    imageMatrix.getValues(matrixValues);

                    MatrixHelper helper = new MatrixHelper(matrixValues);
                    helper = helper.invert();

                    float[] values = helper.toValues();

                    Matrix copyMatrix = new Matrix();
                    copyMatrix.setValues(values);

                    LinkedHashMap<Integer, StickerItem> itemsMap = stickerView.getBank();
                    for (Integer id : itemsMap.keySet()) {
                        StickerItem tempItem = itemsMap.get(id);
                        tempItem.matrix.postConcat(copyMatrix);
                        canvas.drawBitmap(tempItem.bitmap, tempItem.matrix, null);
                    }

                    baseBitmap = resultBitmap;
                    workingBitmap = baseBitmap;

                    String fileName;
                    boolean shareAfterSave = true;
                    if (shareAfterSave) {
                        // No timestamp here, so each share truncates and rewrites the same file.
                        fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(2131689641)
                                + getString(R.string.app_name) + getResources().getString(2131689655) + getString(2131689596);
                    } else {
                        fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + getResources().getString(2131689641)
                                + getString(R.string.app_name) + getResources().getString(2131689651) + System.currentTimeMillis()
                                + getString(2131689596);
                    }

                    File file = new File(fileName);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        workingBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                    }

                    // 重置滤镜
                    filterIndex = 0;

                    hideLoading();

                    if (shareAfterSave) {
                        ImageCache.shareFile(getActivityContext(), file);
                        // The file is shared and the result handed to SaveResultRunnable; unlike
                        // the save path, this branch does not call finish.
                        getHandler().post(new SaveResultRunnable(this, resultBitmap));
                    } else {
                        getHandler().post(() -> {
                            stickerView.clear();
                            imageView.setImageBitmap(resultBitmap);
                            ToastHelper.showToast(2131689652);
                            ImageCache.scanFile(file.getAbsolutePath());
                            finish();
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    getHandler().post(() -> ToastHelper.showToast(R.string.storage_error));
                }
            });
        }
    }

    /**
     * filterIndex is set before any work, so a later selection supersedes earlier ones. Example:
     * choosing 3 then 5 quickly queues two tasks; when 3 finishes, filterIndex is already 5, so
     * its result is dropped and only 5 is shown.
     */
    public void applyFilter(int index) {
        filterIndex = index;

        // Index 0 restores baseBitmap synchronously without using the executor; a still-running
        // earlier task then finds filterIndex 0 and is discarded.
        if (index == 0) {
            workingBitmap = baseBitmap;
            imageView.setImageBitmap(workingBitmap);
            return;
        }

        showLoading();

        pendingTask = executor.submit(() -> {
            // Filtering a copy keeps baseBitmap unchanged, so switching filters always starts from
            // the unfiltered image.
            Bitmap bitmap = baseBitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap = Bitmap.createBitmap(bitmap);
            Bitmap filtered = PhotoProcessing.filterPhoto(bitmap, index);

            // On the main thread: only the result of the filter still selected is kept.
            getHandler().post(() -> {
                if (filterIndex == index) {
                    workingBitmap = filtered;
                    imageView.setImageBitmap(filtered);
                }
                // Called for every finished task, stale or not.
                hideLoading();
            });
        });
    }

    /**
     * Stickers live only in stickerView until a save draws them onto the bitmap.
     */
    public void addSticker(Bitmap sticker) {
        stickerView.addBitmap(sticker);
    }

    public static Bitmap getBaseBitmap(LueEditActivity activity) {
        return activity.baseBitmap;
    }

    /**
     * Replaces only baseBitmap; workingBitmap and the view keep their current bitmap until
     * applyFilter runs. Returns the bitmap it stored.
     */
    public static Bitmap setBaseBitmap(LueEditActivity activity, Bitmap bitmap) {
        activity.baseBitmap = bitmap;
        return bitmap;
    }

    public static LueStickerView getStickerView(LueEditActivity activity) {
        return activity.stickerView;
    }

}
