package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Screen sizes, the photos the picker's grid shows, and the hand-over of image files to other apps.
 */
public class ImageCache {
    /**
     * Set by init before any size, scan or add call; the methods use it without a check.
     */
    public static Context context;
    /** The picker's grid, while one is open. */
    public static GridAdapter grid;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Side of the square that images are decoded within: the screen's longer side. */
    public static int getTargetSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 2340 screen gives 2340 in either orientation.
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    /** Opens the system share sheet for the file. */
    public static void shareFile(Context from, File file) {
        // The authority must match that of a FileProvider the app declares, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(from, from.getPackageName() + from.getString(2131689592), file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the receiving app open the content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        from.startActivity(Intent.createChooser(send, null));
    }

    /** Lets the media scanner index a new file, so galleries show it. */
    public static void scanFile(String path) {
        // With null MIME types the scanner infers the type from the extension; no callback is
        // wanted.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Puts a new photo, a camera capture, at the top of the photos the grid shows. */
    public static void add(String path) {
        // With no picker open there is no list to update.
        if (grid != null) {
            grid.items.add(0, PhotoScanner.readPhoto(new File(path)));
            grid.notifyDataSetChanged();
        }
    }
}
