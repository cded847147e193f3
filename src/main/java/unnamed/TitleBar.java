package unnamed;

import android.app.Activity;

/**
 * The screen's title bar: it shows the title it is given in the activity's action bar.
 */
public class TitleBar {
    public final Activity activity;
    /**
     * Kept so that refresh() can show it again after the activity's title was changed elsewhere.
     */
    public CharSequence title;

    public TitleBar(Activity activity) {
        this.activity = activity;
    }

    /** Clears the title. */
    public void reset() {
        setTitle(null);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        refresh();
    }

    /** Shows the current title again. */
    public void refresh() {
        activity.setTitle(title);
    }
}
