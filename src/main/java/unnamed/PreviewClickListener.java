package unnamed;

import android.view.View;

import com.galnelix.blue.camera.a.LuePhotosActivity;
import com.galnelix.blue.camera.bean.SpyPhotoBean;

import java.util.List;

/**
 * A tap on a folder shows only its photos in the grid and closes the folder panel.
 */
public class PreviewClickListener implements View.OnClickListener {
    public final LuePhotosActivity activity;

    public PreviewClickListener(LuePhotosActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onClick(View row) {
        GridAdapter grid = LuePhotosActivity.getGridAdapter(activity);
        // The row's list is another list than the grid's, so clearing first loses nothing.
        grid.items.clear();
        grid.items.addAll((List<SpyPhotoBean>) row.getTag());
        grid.notifyDataSetChanged();
        LuePhotosActivity.setBottomPanelVisible(activity, false);
    }
}
