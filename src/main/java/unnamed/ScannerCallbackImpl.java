/*
 * Fills the picker's grid with the list of all photos and its folder panel with every list, then
 * removes the loading view.
 */
package unnamed;

import com.galnelix.blue.camera.a.LuePhotosActivity;
import com.galnelix.blue.camera.bean.SpyPhotoBean;

import java.util.List;

/**
 * Puts the scanner's results into the picker: all photos in the grid, the folders in the panel.
 */
public class ScannerCallbackImpl implements PhotoScanner.ScanCallback {
    public final LuePhotosActivity activity;

    public ScannerCallbackImpl(LuePhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanned(List<List<SpyPhotoBean>> folders) {
        GridAdapter grid = LuePhotosActivity.getGridAdapter(activity);
        grid.items.clear();
        // folders.get(0) is the scanner's list of all photos.
        grid.items.addAll(folders.get(0));
        grid.notifyDataSetChanged();
        PreviewAdapter preview = LuePhotosActivity.getPreviewAdapter(activity);
        preview.items.clear();
        // The list of all photos stays at index 0, and PreviewAdapter labels that row as all
        // photos.
        preview.items.addAll(folders);
        preview.notifyDataSetChanged();
        // The callback already runs on the main thread; hideLoading posts the change there anyway.
        activity.hideLoading();
    }
}
