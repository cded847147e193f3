/*
 * Sets up the process-wide helpers when the application starts. ToastHelper and ImageCache are
 * initialized with the application first, then one ad configuration is built. That configuration,
 * an app key, the splash activity class, an Integer array and two further activity classes all go
 * to AppInitializer.
 */
package com.galnelix.blue.camera;

import androidx.multidex.MultiDexApplication;

import com.galnelix.blue.camera.a.LueSplashActivity;
import com.utrao.ecapa.UbaAmjActivity;
import com.utrao.ecapa.UcyBapActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppInitializer;
import unnamed.ImageCache;
import unnamed.NativeAdHelper;
import unnamed.ToastHelper;

public class UleApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // These two are initialized before anything else in onCreate, ahead of the ad setup and
        // AppInitializer.
        ToastHelper.init(this);
        ImageCache.init(this);

        // The method passes a list onward, but only one built configuration is ever added to it.
        List<NativeAdHelper> adBuilders = new ArrayList<>();
        NativeAdHelper.Builder builder = NativeAdHelper.create("YOUR_AD_APP_ID");
        builder.addInterstitial("YOUR_AD_APP_ID_PLACEMENT_1");
        builder.addInterstitial("YOUR_AD_APP_ID_PLACEMENT_2");
        builder.addInterstitial("YOUR_AD_APP_ID_PLACEMENT_3");
        builder.addBanner("YOUR_AD_APP_ID_PLACEMENT_4");
        builder.addBanner("YOUR_AD_APP_ID_PLACEMENT_5");
        builder.addBanner("YOUR_AD_APP_ID_PLACEMENT_6");
        // preload() sits after the interstitial and banner placements and before the native ones,
        // so moving this call changes which placements have been added when it runs.
        builder.preload();
        builder.addNative("YOUR_AD_APP_ID_PLACEMENT_7");
        builder.addNative("YOUR_AD_APP_ID_PLACEMENT_8");
        builder.addNative("YOUR_AD_APP_ID_PLACEMENT_9");
        adBuilders.add(builder.build());

        AppInitializer.init(this, "YOUR_APP_KEY", LueSplashActivity.class, adBuilders, new Integer[]{2131427399},
                new Class[]{UbaAmjActivity.class, UcyBapActivity.class});
    }
}
