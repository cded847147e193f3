package unnamed;

/**
 * Stand-in for the ad SDK's placement helper, which is not rebuilt here: the builder takes the
 * placements and loads nothing. No network, never an ad.
 */
public class NativeAdHelper {

    public static Builder create(String appId) {
        return new Builder();
    }

    public static class Builder {

        public void addInterstitial(String placementId) {
        }

        public void addBanner(String placementId) {
        }

        public void addNative(String placementId) {
        }

        public void preload() {
        }

        public NativeAdHelper build() {
            return new NativeAdHelper();
        }
    }
}
