/*
 * Shows a list of image files as square grid thumbnails. Tapping a thumbnail opens the viewer
 * screen with that file's absolute path.
 */
package unnamed;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnelix.blue.camera.a.LuaNaeViewImageActivity;

import java.io.File;
import java.util.List;

/**
 * The home screen's saved pictures as thumbnails; a tap opens one in the viewer.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<File> items;

    public PhotoAdapter(List<File> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return thumbnail(parent);
    }

    /** A square cell for a grid of three columns. */
    public static RecyclerView.ViewHolder thumbnail(ViewGroup parent) {
        ImageView cell = new ImageView(parent.getContext());
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageCache.getScreenWidth() / 3));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        File file = items.get(position);
        // Glide.with(view) ties the load to the view's lifecycle.
        Glide.with(holder.itemView).load(file).into((ImageView) holder.itemView);
        // The listener holds this bind's file and is replaced on each rebind, so a recycled cell
        // opens its current file.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), LuaNaeViewImageActivity.class);
            // The same extra key that LueCartoonActivity reads for its photo path.
            intent.putExtra("LUE_IMAGE_PATH", file.getAbsolutePath());
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
