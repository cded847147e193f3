/*
 * Covers the home screen: its list of saved pictures, opening one in the viewer and sharing it,
 * and the two cards that open the photo picker. The saved files get modification times one minute
 * apart so the list order can be checked.
 */
package com.galnelix.blue.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.galnelix.blue.camera.a.LuaNaeViewImageActivity;
import com.galnelix.blue.camera.a.LueCartoonActivity;
import com.galnelix.blue.camera.a.LueEditActivity;
import com.galnelix.blue.camera.a.LueMainActivity;
import com.galnelix.blue.camera.a.LuePhotosActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void savedPicturesNewestFirstOpenInTheViewerAndShare() throws Exception {
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            files[i] = jpeg(new File(storage(R.string.path_saved), i + ".jpg"), 40, 30, Color.RED, Color.BLUE);
            // Each file is one minute newer than the one before, so files[2] is the newest.
            files[i].setLastModified(1_700_000_000_000L + i * 60_000L);
        }
        LueMainActivity home = start(LueMainActivity.class, null);
        settle();
        // The list shows newest first, which is the reverse of creation order.
        assertEquals(Arrays.asList(files[2], files[1], files[0]), LueMainActivity.getAdapter(home).items);

        // Cell 1 holds files[1], the middle file.
        cell(home.findViewById(R.id.saved_list), 1).performClick();
        Intent open = next(home);
        assertEquals(files[1].getAbsolutePath(), open.getStringExtra("LUE_IMAGE_PATH"));
        LuaNaeViewImageActivity viewer = start(LuaNaeViewImageActivity.class, open);
        // The viewer loads its image asynchronously, so await settles the looper until a drawable
        // is set.
        await(() -> ((ImageView) viewer.findViewById(R.id.photo_view)).getDrawable() != null);

        viewer.findViewById(R.id.share_image).performClick();
        // The share is wrapped in a chooser, so the send intent is the chooser's EXTRA_INTENT.
        Intent send = next(viewer).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading the stream URI must return the file's exact bytes.
        assertArrayEquals(Files.readAllBytes(files[1].toPath()), viewer.getContentResolver().openInputStream(shared).readAllBytes());
    }

    @Test
    public void cardsOpenThePickerForTheirScreenAndBackLeaves() {
        LueMainActivity home = start(LueMainActivity.class, null);
        // No files are saved in this test, so the list starts empty.
        assertEquals(0, LueMainActivity.getAdapter(home).getItemCount());

        home.findViewById(R.id.card_edit).performClick();
        Intent picker = next(home);
        assertEquals(LuePhotosActivity.class.getName(), picker.getComponent().getClassName());
        // The edit card asks the picker for start type 1 and names the editor as the screen to
        // open after the pick.
        assertEquals(1, picker.getIntExtra("LUE_START_TYPE", -1));
        assertEquals(LueEditActivity.class.getName(), picker.getStringExtra("LUE_CLASS_NAME"));

        home.findViewById(R.id.card_cartoon).performClick();
        assertEquals(LueCartoonActivity.class.getName(), next(home).getStringExtra("LUE_CLASS_NAME"));

        // Pressing back on home finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
