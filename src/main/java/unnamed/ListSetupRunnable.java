/*
 * Attaches a three-column grid layout and the activity's adapter to the home screen's list when
 * run.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnelix.blue.camera.a.LueMainActivity;

/**
 * Gives the home screen's list its grid layout and the activity's adapter.
 */
public class ListSetupRunnable implements Runnable {
    public final LueMainActivity activity;
    public final RecyclerView recyclerView;

    public ListSetupRunnable(LueMainActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // Three columns match PhotoAdapter.thumbnail, whose cell height is a third of the screen
        // width, so the cells come out square.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(LueMainActivity.getAdapter(activity));
    }
}
