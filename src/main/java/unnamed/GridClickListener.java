package unnamed;

import android.view.View;

import com.galnelix.blue.camera.a.LuePhotosActivity;
import com.galnelix.blue.camera.bean.SpyPhotoBean;

/**
 * A tap on a grid cell picks its photo or, when it is picked already, drops it.
 */
public class GridClickListener implements View.OnClickListener {
    public final LuePhotosActivity activity;

    public GridClickListener(LuePhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View cell) {
        SpyPhotoBean photo = (SpyPhotoBean) cell.getTag();
        GridAdapter grid = LuePhotosActivity.getGridAdapter(activity);
        // remove succeeds only for a picked photo, found by path; that tap drops it.
        if (!PhotoSelection.selected.remove(photo)) {
            // A single pick replaces the earlier one; otherwise picks stop at maxCount.
            if (grid.singleSelect) {
                PhotoSelection.selected.clear();
            }
            // In single mode the clear leaves 0, so the new pick goes through whenever maxCount is
            // at least 1.
            if (PhotoSelection.getSelectedCount() < activity.maxCount) {
                PhotoSelection.selected.add(photo);
            }
        }
        // The whole grid rebinds, since a single pick also changes the cell that lost its pick.
        grid.notifyDataSetChanged();
        if (PhotoSelection.getSelectedCount() == 0) {
            LuePhotosActivity.hideCount(activity);
        } else {
            LuePhotosActivity.showCount(activity);
        }
    }
}
