package unnamed;

import android.graphics.Bitmap;

import com.galnelix.blue.camera.a.LueEditActivity;

/**
 * After a share: the stickers are in the bitmap now, so the layer is cleared and the bitmap shown.
 */
public class SaveResultRunnable implements Runnable {
    public final LueEditActivity activity;
    public final Bitmap bitmap;

    public SaveResultRunnable(LueEditActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The layer is cleared first so the stickers, now in the bitmap, are not drawn twice.
        LueEditActivity.getStickerView(activity).clear();
        activity.imageView.setImageBitmap(bitmap);
    }
}
