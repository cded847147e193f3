package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelix.blue.camera.R;
import com.galnelix.blue.camera.bean.SpyPhotoBean;

import java.io.File;
import java.util.List;

/**
 * The folder list: first all photos, then each folder, each with its photo count.
 */
public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The scanner's lists: all photos first, then one list a folder. */
    public final List<List<SpyPhotoBean>> items;
    public final Context context;
    /** Gets the tapped row; its tag is the row's list of photos. */
    public View.OnClickListener clickListener;

    public PreviewAdapter(List<List<SpyPhotoBean>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // Padding is in pixels, not dp.
        row.setPadding(32, 32, 32, 32);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        List<SpyPhotoBean> photos = items.get(position);
        // Row 0 is all photos; the others name the folder of their first photo, so those lists
        // must not be empty, and the scanner only makes a folder list along with its first photo.
        String name = position == 0 ? context.getString(R.string.all_photos)
                : new File(photos.get(0).path).getParentFile().getName();
        ((TextView) holder.itemView).setText(context.getString(R.string.folder_format, name, photos.size()));
        // The tag holds the list itself; PreviewClickListener copies from it into the grid.
        holder.itemView.setTag(photos);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
