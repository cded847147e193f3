package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * A sticker on the sticker layer: its bitmap and where the layer draws it.
 */
public class StickerItem {
    public final Bitmap bitmap;
    /**
     * Starts as the identity, so a new sticker is drawn at the layer's origin at its own size.
     */
    public final Matrix matrix = new Matrix();

    public StickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
