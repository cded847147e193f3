package unnamed;

import com.galnelix.blue.camera.bean.SpyPhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked in the picker, in the order they were picked.
 */
public class PhotoSelection {
    /**
     * Static, so picks outlive a picker screen; membership is by path.
     */
    public static final List<SpyPhotoBean> selected = new ArrayList<>();

    public static int getSelectedCount() {
        return selected.size();
    }
}
