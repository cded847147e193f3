/*
 * Walks the external storage folder tree on a new thread and collects every file, newest first. It
 * keeps the files that decode as images and groups them by their parent folder. The callback gets
 * them on the main thread as a list of all photos followed by one list for each folder. An
 * interrupt stops the walk and drops the result.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.galnelix.blue.camera.bean.SpyPhotoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the image files on the external storage by walking its folders on a thread of its own.
 */
public class PhotoScanner {

    public interface ScanCallback {
        /** On the main thread: all photos, then one list a folder; all newest first. */
        void onScanned(List<List<SpyPhotoBean>> folders);
    }

    /**
     * Kept so the caller can interrupt the scan.
     */
    public Thread scanThread;

    public void scan(Context context, ScanCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        scanThread = new Thread(() -> {
            List<File> files = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), files);
            // Sorting before grouping means each folder's list, and the order of the folders,
            // follows the newest-first order.
            files.sort(new FileComparator(context));

            List<SpyPhotoBean> all = new ArrayList<>();
            Map<String, List<SpyPhotoBean>> byFolder = new LinkedHashMap<>();
            for (File file : files) {
                SpyPhotoBean photo = readPhoto(file);
                // readPhoto leaves mimeType null for files that do not decode, so those files are
                // skipped.
                if (photo.mimeType != null && photo.mimeType.startsWith("image/")) {
                    all.add(photo);
                    // LinkedHashMap keeps the folders in the order their newest photo was met.
                    byFolder.computeIfAbsent(file.getParent(), folder -> new ArrayList<>()).add(photo);
                }
            }
            List<List<SpyPhotoBean>> folders = new ArrayList<>();
            // Index 0 is always the list of all photos; the folders follow it.
            folders.add(all);
            folders.addAll(byFolder.values());
            // After an interrupt the result is never posted, even though part of the tree was
            // walked.
            if (!Thread.currentThread().isInterrupted()) {
                mainHandler.post(() -> callback.onScanned(folders));
            }
        });
        scanThread.start();
    }

    public static void collect(File folder, List<File> files) {
        File[] children = folder.listFiles();
        // listFiles returns null for unreadable folders; an interrupt stops the descent at the
        // next folder.
        if (children == null || Thread.currentThread().isInterrupted()) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else {
                files.add(child);
            }
        }
    }

    /**
     * Reads a file's name, size, date and image bounds; mimeType stays null when it is no image.
     */
    public static SpyPhotoBean readPhoto(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        // lastModified is in milliseconds and is divided by 1000 to get seconds. Duration is
        // always 0.
        return new SpyPhotoBean(file.getName(), file.getAbsolutePath(), file.lastModified() / 1000,
                opts.outWidth, opts.outHeight, file.length(), 0, opts.outMimeType);
    }
}
