/*
 * Follows the cartoon flow from start to end: the home card, the picker, the cartoon screen, save,
 * and home again. The photo has a red half and a blue half. The test checks the colour at each
 * edge, the outline at the seam, that exactly one file is saved, and that home then lists it.
 */
package com.galnelix.blue.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.galnelix.blue.camera.a.LueCartoonActivity;
import com.galnelix.blue.camera.a.LueMainActivity;
import com.galnelix.blue.camera.a.LuePhotosActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartoonTest extends AppTest {

    @Test
    public void aPickedPhotoBecomesAFlatOutlinedCartoonAndIsSaved() throws Exception {
        jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/halves.jpg"), 1000, 500, Color.rgb(200, 30, 30), Color.rgb(30, 60, 200));
        LueMainActivity home = start(LueMainActivity.class, null);
        home.findViewById(R.id.card_cartoon).performClick();
        shadowOf(app).grantPermissions(PickerTest.STORAGE);
        LuePhotosActivity picker = start(LuePhotosActivity.class, next(home));
        // Joins the picker's scan thread, so the grid is filled before its first cell is tapped.
        LuePhotosActivity.getScanner(picker).scanThread.join();
        settle();
        PickerTest.tap(picker, 0);
        picker.countText.performClick();

        LueCartoonActivity screen = start(LueCartoonActivity.class, next(picker));
        // Blocks until the background cartoon work ends. settle then runs what that work posted to
        // the main thread.
        screen.pendingTask.get();
        settle();
        Bitmap cartoon = screen.cartoonBitmap;
        int middle = cartoon.getHeight() / 2;
        // The red half is expected as rgb(224,32,32) and the blue half as rgb(32,32,224), not
        // their source values, five pixels in from each edge. The middle column, at the colour
        // seam, must be black.
        assertEquals(Color.rgb(224, 32, 32), cartoon.getPixel(5, middle));
        assertEquals(Color.rgb(32, 32, 224), cartoon.getPixel(cartoon.getWidth() - 5, middle));
        assertEquals(Color.BLACK, cartoon.getPixel(cartoon.getWidth() / 2, middle));

        screen.findViewById(R.id.save).performClick();
        File[] saved = storage(R.string.path_saved).listFiles();
        assertEquals(1, saved.length);
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // A fresh home screen must list exactly the saved files.
        assertEquals(Arrays.asList(saved), LueMainActivity.getAdapter(start(LueMainActivity.class, null)).items);
    }
}
