/*
 * Binds the picker's photos to square thumbnail cells and marks the cells of picked photos.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnelix.blue.camera.bean.SpyPhotoBean;

import java.util.List;

/**
 * The picker's photo grid: a square thumbnail a photo, dimmed while the photo is selected.
 */
public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<SpyPhotoBean> items;
    public final Context context;
    /** Gets the tapped cell; its tag is the cell's photo. */
    public View.OnClickListener clickListener;
    public boolean singleSelect;

    public GridAdapter(List<SpyPhotoBean> items, Context context) {
        this.items = items;
        this.context = context;
        // Registers itself so that ImageCache.add can put a new capture at the top of this grid.
        ImageCache.grid = this;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PhotoAdapter.thumbnail(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SpyPhotoBean photo = items.get(position);
        // contains uses SpyPhotoBean.equals, which compares paths, so a freshly scanned bean for
        // the same file still shows as picked.
        boolean selected = PhotoSelection.selected.contains(photo);
        holder.itemView.setTag(photo);
        holder.itemView.setSelected(selected);
        holder.itemView.setAlpha(selected ? 0.5f : 1f);
        // Every cell shares one listener; the tag set above tells it which photo was tapped.
        holder.itemView.setOnClickListener(clickListener);
        Glide.with(context).load(photo.path).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
