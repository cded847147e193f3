/*
 * Glide target that receives the editor's decoded photo.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnelix.blue.camera.a.LueEditActivity;

/**
 * Takes the editor's decoded photo: it becomes the base and working bitmap and is shown.
 */
public class ImageTarget extends CustomTarget<Bitmap> {
    public final LueEditActivity activity;

    public ImageTarget(LueEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // The bitmap passes through LueEditActivity.setBaseBitmap, and what that returns becomes
        // the working bitmap.
        activity.workingBitmap = LueEditActivity.setBaseBitmap(activity, bitmap);
        activity.imageView.setImageBitmap(bitmap);
    }

    /**
     * Empty, because this target holds no drawable of its own that needs clearing.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
