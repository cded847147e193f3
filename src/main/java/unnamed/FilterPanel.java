/*
 * Bottom list of the filter names from R.array.filters, opened with the current filter checked; a
 * pick hands its index to the editor.
 */
package unnamed;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galnelix.blue.camera.R;
import com.galnelix.blue.camera.a.LueEditActivity;

/**
 * The filter names, the current one checked; a pick applies that filter.
 */
public class FilterPanel extends BottomPanel {
    public final LueEditActivity activity;

    public FilterPanel(LueEditActivity activity, int filterIndex) {
        super(activity, new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice,
                activity.getResources().getStringArray(R.array.filters)));
        this.activity = activity;
        // Single-choice mode is needed for setItemChecked to show the check mark.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(filterIndex, true);
    }

    @Override
    public void onPick(int position) {
        // position is the index into R.array.filters, the same numbering as filterIndex.
        activity.applyFilter(position);
    }
}
