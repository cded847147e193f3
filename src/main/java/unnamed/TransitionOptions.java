package unnamed;

import android.app.ActivityOptions;
import android.os.Bundle;

/**
 * Start options for an activity; the base gives none.
 */
public class TransitionOptions {

    public Bundle toBundle() {
        return null;
    }

    /** The scene transition of an ActivityOptions, from API 21. */
    public static class LollipopOptions extends TransitionOptions {
        public final ActivityOptions options;

        public LollipopOptions(ActivityOptions options) {
            this.options = options;
        }

        @Override
        public Bundle toBundle() {
            return options.toBundle();
        }
    }
}
