package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first, by their last-modified time.
 */
public class FileComparator implements Comparator<File> {
    /** The order needs nothing from the context. */
    public FileComparator(Context context) {
    }

    @Override
    public int compare(File a, File b) {
        // b before a gives descending time; lastModified is 0 for files it cannot read, so those
        // sort last.
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
