// Stand-in for the ad service (not rebuilt): it shows no banners and no interstitials.
package com.daldanix.tv4all.appodeal;

import android.app.Activity;

public class AppoDealAdManager {

    public static final AppoDealAdManager sInstance = new AppoDealAdManager();

    public static AppoDealAdManager getInstance() {
        return sInstance;
    }

    public void onCreate(Activity activity, int bannerViewId) {
    }

    public void onStart(Activity activity, int bannerViewId) {
    }

    public void onResume(Activity activity) {
    }

    public void showInterstitialForZapping() {
    }
}
