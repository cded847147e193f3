package unnamed;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for the ad SDK's start-up call, which is not rebuilt here: it takes what UleApp hands
 * it and starts nothing. No network, never an ad.
 */
public class AppInitializer {

    public static void init(Application application, String appKey, Class<?> splashActivity, List<NativeAdHelper> adHelpers,
                            Integer[] layoutIds, Class<?>[] adActivities) {
    }
}
