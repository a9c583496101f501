// Stand-in for the ad service (not rebuilt): it shows no ads.
package com.daldanix.tv4all.ad;

import android.app.Activity;

public class AdManager {

    public static final AdManager sInstance = new AdManager();

    public static AdManager getInstance() {
        return sInstance;
    }

    public void onStart(Activity activity, int bannerViewId) {
    }

    public void onStop() {
    }
}
