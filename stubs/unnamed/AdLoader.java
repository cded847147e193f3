package unnamed;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's loader, which is not rebuilt here: load() and destroy() do nothing.
 * No network, never an ad.
 */
public class AdLoader {

    public AdLoader(Activity activity, boolean interstitial, boolean banner) {
    }

    public void load() {
    }

    public void destroy() {
    }
}
