/*
 * Gives static access to settings by reading through the application instance, so callers need no
 * Context; it works only after MyApplication.onCreate has run.
 */
package com.daldanix.tv4all.Preference;

import com.daldanix.tv4all.MyApplication;

/**
 * Settings read through the application context.
 */
public class Preferences {

    public static boolean getBooleanSetting(int preferenceKey, boolean defaultValue) {
        return PreferencesHelpers.getBooleanSetting(MyApplication.getInstance(), preferenceKey, defaultValue);
    }
}
