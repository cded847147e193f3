/*
 * Exercises the photo picker over five small JPEGs split between two folders. It covers the grid
 * order, the folder list, single and two-photo picks, camera capture and refused permissions. open
 * grants storage, starts the picker with a start type and a target class name, and joins the scan
 * thread so the grid is filled before any tap. In these tests, type 1 hands one photo to the
 * target class, type 2 returns it as a result, and type 0 needs two photos.
 */
package com.galnelix.blue.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.galnelix.blue.camera.a.LueEditActivity;
import com.galnelix.blue.camera.a.LuePhotosActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.PhotoSelection;

public class PickerTest extends AppTest {
    /**
     * These are the two storage permissions the picker asks for; open grants them and CartoonTest
     * reuses them.
     */
    public static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static final String EDITOR = LueEditActivity.class.getName();
    public final List<String> paths = new ArrayList<>();

    /** Five photos, newest first in paths: 0, 2 and 4 in DCIM/Trip, 1 and 3 in Pictures/Home. */
    @Before
    public void fivePhotos() throws Exception {
        for (int i = 0; i < 5; i++) {
            // Even i go to DCIM/Trip and odd i go to Pictures/Home.
            File photo = jpeg(new File(Environment.getExternalStorageDirectory(), (i % 2 == 0 ? "DCIM/Trip/" : "Pictures/Home/") + i + ".jpg"),
                    20, 20, Color.RED, Color.GREEN);
            // Each photo is one minute older than the one before, so paths runs newest first.
            photo.setLastModified(1_700_000_000_000L - i * 60_000L);
            paths.add(photo.getAbsolutePath());
        }
    }

    public LuePhotosActivity open(int startType, String target) throws InterruptedException {
        shadowOf(app).grantPermissions(STORAGE);
        LuePhotosActivity picker = start(LuePhotosActivity.class, new Intent(app, LuePhotosActivity.class)
                .putExtra("LUE_START_TYPE", startType).putExtra("LUE_CLASS_NAME", target));
        // Joining the scan thread and then settling makes the grid's contents final before the
        // test reads them.
        LuePhotosActivity.getScanner(picker).scanThread.join();
        settle();
        return picker;
    }

    public static List<String> shown(LuePhotosActivity picker) {
        List<String> shown = new ArrayList<>();
        // Reads the paths in grid order from the adapter, not from the views.
        LuePhotosActivity.getGridAdapter(picker).items.forEach(photo -> shown.add(photo.path));
        return shown;
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    public static void tap(LuePhotosActivity picker, int position) {
        tap(cell(picker.photoGrid, position));
    }

    @Test
    public void gridShowsAllPhotosNewestFirstAndAPickedFolderAlone() throws Exception {
        LuePhotosActivity picker = open(1, EDITOR);
        assertEquals(paths, shown(picker));
        tap(picker.findViewById(R.id.folders));
        assertEquals(View.VISIBLE, picker.bottomPanel.getVisibility());
        // The first row covers every photo; each folder row after it shows the folder's name and
        // its photo count.
        String[] rows = {"All photos (5)", "Trip (3)", "Home (2)"};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i], ((TextView) cell(picker.previewList, i)).getText().toString());
        }
        // Picking Home narrows the grid to that folder's two photos and hides the panel.
        tap(cell(picker.previewList, 2));
        assertEquals(List.of(paths.get(1), paths.get(3)), shown(picker));
        assertEquals(View.GONE, picker.bottomPanel.getVisibility());
    }

    @Test
    public void aSinglePickReplacesTheEarlierOneAndDoneHandsItOn() throws Exception {
        LuePhotosActivity picker = open(1, EDITOR);
        tap(picker, 0);
        // In type 1 a second tap moves the single selection instead of adding to it.
        tap(picker, 2);
        assertEquals(paths.get(2), PhotoSelection.selected.get(0).path);
        assertFalse(cell(picker.photoGrid, 0).isSelected());
        assertTrue(cell(picker.photoGrid, 2).isSelected());
        // countText shows the selected count over the maximum, which is 1 for type 1.
        assertEquals("1/1", picker.countText.getText().toString());
        picker.countText.performClick();
        Intent editor = next(picker);
        assertEquals(EDITOR, editor.getComponent().getClassName());
        assertEquals(paths.get(2), editor.getStringExtra("LUE_IMAGE_PATH"));

        // Type 2 with no target returns the pick as a result under extra_picked_path instead of
        // starting an activity.
        LuePhotosActivity forResult = open(2, null);
        tap(forResult, 1);
        forResult.countText.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(forResult).getResultCode());
        assertEquals(paths.get(1), shadowOf(forResult).getResultIntent().getStringExtra(app.getString(R.string.extra_picked_path)));
    }

    @Test
    public void typeZeroNeedsTwoPhotosAndClearHidesTheLabel() throws Exception {
        // Type 0 allows up to nine photos, shown as the /9 in the count, and needs at least two
        // before done is accepted.
        LuePhotosActivity picker = open(0, null);
        tap(picker, 0);
        picker.countText.performClick();
        assertEquals(app.getString(R.string.pick_two_photos), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        tap(picker, 1);
        assertEquals("2/9", picker.countText.getText().toString());
        // Clear empties the selection and hides the count label.
        tap(picker.clearText);
        assertEquals(0, PhotoSelection.getSelectedCount());
        assertEquals(View.GONE, picker.countText.getVisibility());
        tap(picker, 3);
        tap(picker, 4);
        picker.countText.performClick();
        // With two photos picked, done finishes the picker.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aCameraPhotoComesFirstSelectedAndACancelledOneLeavesNoFile() throws Exception {
        // Camera permission is granted alongside storage, so the camera button goes straight to
        // capture.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LuePhotosActivity picker = open(1, EDITOR);
        tap(picker, 0);
        picker.findViewById(R.id.camera).performClick();
        Intent capture = next(picker);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picker prepares the output file before capture, and it is still empty at this point.
        File photo = picker.outputFile;
        assertEquals(0, photo.length());
        // Acts as the camera by writing a stored photo's bytes through the EXTRA_OUTPUT URI.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(new File(paths.get(4)).toPath()));
        }
        // With RESULT_OK, the captured photo goes to the top of the grid and becomes the single
        // selection, replacing the earlier tap.
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
        assertEquals(photo.getAbsolutePath(), shown(picker).get(0));
        assertTrue(cell(picker.photoGrid, 0).isSelected());
        assertFalse(cell(picker.photoGrid, 1).isSelected());
        assertEquals("1/1", picker.countText.getText().toString());
        picker.countText.performClick();
        assertEquals(photo.getAbsolutePath(), next(picker).getStringExtra("LUE_IMAGE_PATH"));

        picker.findViewById(R.id.camera).performClick();
        assertTrue(picker.outputFile.exists());
        // A cancelled capture deletes the file that was made for it.
        shadowOf(picker).receiveResult(next(picker), Activity.RESULT_CANCELED, null);
        assertFalse(picker.outputFile.exists());
    }

    @Test
    public void refusedStorageClosesThePickerAndRefusedForGoodSaysWhy() {
        // -1 is PackageManager.PERMISSION_DENIED, one entry for each permission asked.
        int[] denied = {-1, -1};
        for (String permission : STORAGE) {
            // While a rationale can still be shown, a refusal only finishes the picker, with no
            // grid adapter and no toast.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        LuePhotosActivity picker = start(LuePhotosActivity.class, null);
        picker.onRequestPermissionsResult(1, STORAGE, denied);
        assertTrue(picker.isFinishing());
        assertNull(LuePhotosActivity.getGridAdapter(picker));
        assertEquals(0, ShadowToast.shownToastCount());

        // Once the second permission no longer offers a rationale, the refusal shows the
        // permission_storage toast.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[1], false);
        start(LuePhotosActivity.class, null).onRequestPermissionsResult(1, STORAGE, denied);
        assertEquals(app.getString(R.string.permission_storage), ShadowToast.getTextOfLatestToast());
        String[] camera = {Manifest.permission.CAMERA};
        // A refused camera permission shows the permission_camera toast.
        start(LuePhotosActivity.class, null).onRequestPermissionsResult(1, camera, denied);
        assertEquals(app.getString(R.string.permission_camera), ShadowToast.getTextOfLatestToast());
    }
}
