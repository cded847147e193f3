/*
 * Drives the photo editor through loading a photo, applying and undoing filters, placing a sticker
 * and saving, sharing, and a save that cannot write. Each test opens the editor on a solid blue
 * JPEG and picks rows in its bottom panels through the dialog each panel opens. It waits on the
 * editor's pendingTask and then settles the looper, so results are read only after the background
 * work and its main-thread follow-up have both finished.
 */
package com.galnelix.blue.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galnelix.blue.camera.a.LueEditActivity;
import com.galnelix.blue.camera.a.LueMainActivity;
import com.galnelix.blue.camera.b.LueStickerView;

import it.sephiroth.android.library.imagezoom.graphics.FastBitmapDrawable;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.StickerItem;

public class EditorTest extends AppTest {

    /** Opens the editor as the picker does, on a blue 400x300 photo. */
    public LueEditActivity open() throws Exception {
        int blue = Color.rgb(40, 120, 200);
        File photo = jpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/photo.jpg"), 400, 300, blue, blue);
        LueEditActivity editor = start(LueEditActivity.class,
                new Intent(app, LueEditActivity.class).putExtra("LUE_IMAGE_PATH", photo.getAbsolutePath()));
        // The photo loads off the main thread, so the editor cannot be used until baseBitmap is
        // set.
        await(() -> editor.baseBitmap != null);
        return editor;
    }

    public static ListView panel(LueEditActivity editor, int button) {
        editor.findViewById(button).performClick();
        settle();
        // The panel is taken from the latest dialog: the first child of its content frame is the
        // ListView.
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Picks a row of a bottom panel, which closes it, and waits for the editor's work. */
    public static void pick(LueEditActivity editor, ListView panel, int row) throws Exception {
        shadowOf(panel).performItemClick(row);
        // Picking a row must close the dialog before the editor's work is checked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Some picks start no task, so pendingTask can be null here.
        if (editor.pendingTask != null) {
            editor.pendingTask.get();
        }
        settle();
    }

    public static Bitmap shown(LueEditActivity editor) {
        // Assumes the image view holds a FastBitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((FastBitmapDrawable) editor.imageView.getDrawable()).getBitmap();
    }

    @Test
    public void loadsThePhotoAndFiltersItsPixels() throws Exception {
        LueEditActivity editor = open();
        assertSame(editor.baseBitmap, shown(editor));
        int original = editor.baseBitmap.getPixel(10, 10);
        pick(editor, panel(editor, R.id.filter), 1);
        // The expected grey weights the channels 299/587/114 with integer division. For example,
        // rgb(40,120,200) gives (11960 + 70440 + 22800) / 1000 = 105.
        int grey = (Color.red(original) * 299 + Color.green(original) * 587 + Color.blue(original) * 114) / 1000;
        assertEquals(Color.rgb(grey, grey, grey), shown(editor).getPixel(10, 10));
        // A filtered image is shown from workingBitmap, not from baseBitmap.
        assertSame(editor.workingBitmap, shown(editor));

        ListView filters = panel(editor, R.id.filter);
        // Reopening the panel shows the last pick checked.
        assertEquals(1, filters.getCheckedItemPosition());
        pick(editor, filters, 0);
        // Filter 0 shows baseBitmap itself again, unfiltered.
        assertSame(editor.baseBitmap, shown(editor));
        assertEquals(original, shown(editor).getPixel(10, 10));

        // Only the last of two quick filter calls is awaited. After applyFilter(3) and then
        // applyFilter(0), workingBitmap must end up as baseBitmap itself.
        editor.applyFilter(3);
        editor.applyFilter(0);
        editor.pendingTask.get();
        settle();
        assertSame(editor.baseBitmap, editor.workingBitmap);
    }

    @Test
    public void savesTheStickerWhereItWasPlacedOnTheImage() throws Exception {
        LueEditActivity editor = open();
        pick(editor, panel(editor, R.id.sticker), 0);
        LueStickerView stickers = LueEditActivity.getStickerView(editor);
        StickerItem sticker = stickers.getBank().get(0);
        // The drag starts at the sticker's centre in view coordinates: the bitmap's centre mapped
        // through the sticker's matrix.
        float[] from = {sticker.bitmap.getWidth() / 2f, sticker.bitmap.getHeight() / 2f};
        sticker.matrix.mapPoints(from);
        // The drop point is 40 px right of and 30 px above the start.
        float[] onView = {from[0] + 40, from[1] - 30};
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, onView[0], onView[1], 0));
        Matrix viewToImage = new Matrix();
        // Inverting the image view's matrix turns the drop point from view coordinates into image
        // pixel coordinates, which is where the saved file should show the sticker.
        editor.imageView.getImageViewMatrix().invert(viewToImage);
        float[] onImage = onView.clone();
        viewToImage.mapPoints(onImage);
        // The saved file must keep the photo's pixel size, not the view's size.
        String size = editor.baseBitmap.getWidth() + "x" + editor.baseBitmap.getHeight();

        editor.findViewById(R.id.save).performClick();
        editor.pendingTask.get();
        settle();
        File[] saved = storage(R.string.path_saved).listFiles();
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(size, result.getWidth() + "x" + result.getHeight());
        // At the drop point mapped into the image the pixel must be strongly red. At the same
        // numbers read as image coordinates, the blue photo must show.
        assertTrue("the red sticker", Color.red(result.getPixel((int) onImage[0], (int) onImage[1])) > 200);
        assertTrue("the blue photo", Color.red(result.getPixel((int) onView[0], (int) onView[1])) < 60);
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        assertEquals(Arrays.asList(saved), LueMainActivity.getAdapter(start(LueMainActivity.class, null)).items);
    }

    @Test
    public void sharesTheCompositeFromTheOneShareFile() throws Exception {
        LueEditActivity editor = open();
        pick(editor, panel(editor, R.id.sticker), 1);
        editor.findViewById(R.id.share).performClick();
        editor.pendingTask.get();
        settle();
        // Sharing writes to one fixed file: path_share plus the image extension.
        File share = new File(storage(R.string.path_share) + app.getString(R.string.image_extension));
        Intent send = next(editor).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared content URI must read back exactly the bytes of that file.
        assertArrayEquals(Files.readAllBytes(share.toPath()),
                app.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)).readAllBytes());
        // After sharing, the sticker layer is empty, the plain base image is shown and the editor
        // stays open.
        assertTrue(LueEditActivity.getStickerView(editor).getBank().isEmpty());
        assertSame(editor.baseBitmap, shown(editor));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteHidesTheLoadingAndSaysSo() throws Exception {
        LueEditActivity editor = open();
        // Turning path_root into a plain file means no folder can be made under it, so the save's
        // write fails.
        new File(Environment.getExternalStorageDirectory() + app.getString(R.string.path_root)).createNewFile();
        editor.findViewById(R.id.save).performClick();
        editor.pendingTask.get();
        settle();
        // The failed save must hide the loading view, show the storage_error toast and leave the
        // editor open.
        assertEquals(View.GONE, editor.loadingView.getVisibility());
        assertEquals(app.getString(R.string.storage_error), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }
}
