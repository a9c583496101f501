/*
 * Keeps a running count of sessions in the app's preferences. getInstance creates one shared
 * manager on first use and is synchronized, so two first callers get the same one.
 */
package com.daldanix.tv4all.analytics;

import android.content.Context;

import com.daldanix.tv4all.Preference.PreferencesHelpers;
import com.daldanix.tv4all.R;

/**
 * Counts the app's sessions in the preferences.
 */
public class AnalyticsManager {

    public static AnalyticsManager sInstance;

    public static synchronized AnalyticsManager getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsManager();
        }
        return sInstance;
    }

    public void incrementSession(Context context) {
        // A missing count reads as 0, so the first call stores 1.
        int sessions = PreferencesHelpers.getIntSetting(context, R.string.pref_key_session_count, 0);
        PreferencesHelpers.setIntSetting(context, R.string.pref_key_session_count, sessions + 1);
    }
}
