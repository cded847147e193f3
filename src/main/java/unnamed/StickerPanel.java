/*
 * Shows the stickers as a bottom panel of image rows and, when a row is picked, decodes that
 * sticker's drawable into a bitmap and hands it to the editor. The adapter and onPick share the
 * STICKERS list, so a row's position is also the index of its drawable.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galnelix.blue.camera.R;
import com.galnelix.blue.camera.a.LueEditActivity;

import java.util.Arrays;
import java.util.List;

/**
 * The stickers; a pick puts that sticker on the editor's sticker layer.
 */
public class StickerPanel extends BottomPanel {
    /**
     * Row order is pick order: onPick reads this list at the same position the adapter shows.
     */
    public static final List<Integer> STICKERS = Arrays.asList(R.drawable.sticker_circle, R.drawable.sticker_square,
            R.drawable.sticker_triangle);
    public final LueEditActivity activity;

    public StickerPanel(LueEditActivity activity) {
        // The layout resource is 0 because getView builds every row itself and never inflates one.
        super(activity, new ArrayAdapter<Integer>(activity, 0, STICKERS) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // A new ImageView is made on every call; convertView is not reused.
                ImageView row = new ImageView(getContext());
                row.setImageResource(getItem(position));
                return row;
            }
        });
        this.activity = activity;
    }

    @Override
    public void onPick(int position) {
        // Decodes a new full bitmap from the resource on each pick, on the calling thread.
        activity.addSticker(BitmapFactory.decodeResource(activity.getResources(), STICKERS.get(position)));
    }
}
