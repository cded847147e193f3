package com.galnelix.blue.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PhotoSelection;

/** What the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public final Application app = RuntimeEnvironment.getApplication();

    /** FileProvider's roots and a picker's selection are static: they outlive a test. */
    @Before
    public void forgetStaticState() throws ReflectiveOperationException {
        // The field is private, so it is read by reflection. Clearing it makes each test's app
        // build its path roots again.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PhotoSelection.selected.clear();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    public static void settle() {
        // Moves the paused main looper's clock two seconds ahead and runs every task due by then,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Runs the main thread until the condition holds, ten seconds at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The sleep gives background threads time to progress, and the settle that follows runs
        // whatever they posted to the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static View cell(RecyclerView list, int position) {
        // Throws NullPointerException if no view holder has been laid out at that position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public File storage(int path) {
        // The strings are joined with no separator, so the path resources must carry their own
        // slashes.
        return new File(Environment.getExternalStorageDirectory() + app.getString(R.string.path_root)
                + app.getString(R.string.app_name) + app.getString(path));
    }

    /** A JPEG: left half one colour, right half another. */
    public static File jpeg(File file, int width, int height, int left, int right) throws IOException {
        // Creates any missing folders, so a file can be written at any depth under storage.
        file.getParentFile().mkdirs();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Columns below width/2 take left. For example, width 1000 gives columns 0 to 499 left
            // and 500 to 999 right.
            pixels[i] = i % width < width / 2 ? left : right;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
