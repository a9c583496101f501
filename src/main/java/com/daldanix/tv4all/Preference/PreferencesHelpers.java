/*
 * Static helpers that read and write the app's default SharedPreferences. Each method first turns
 * a string resource id into the actual key, so a setter and a getter for the same value must be
 * passed the same resource id. Writes use apply(), which updates the in-memory value at once and
 * saves it to disk in the background. String sets are changed by reading the stored set, copying
 * it, editing the copy and writing it back.
 */
package com.daldanix.tv4all.Preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class PreferencesHelpers {


    /**
     * preferenceKey must name a string resource; getString throws Resources.NotFoundException for
     * an id that does not resolve.
     */
    public static void setIntSetting(Context context, int preferenceKey, int value) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        String key = context.getResources().getString(preferenceKey);
        editor.putInt(key, value);
        // apply() returns without waiting for the disk write, so a getIntSetting call straight
        // after this one already sees the new value.
        editor.apply();
    }

    public static int getIntSetting(Context context, int preferenceKey, int defaultValue) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // If the key already holds a value of another type, SharedPreferences throws
        // ClassCastException instead of returning defaultValue.
        return prefs.getInt(context.getString(preferenceKey), defaultValue);

    }

    public static boolean getBooleanSetting(Context context, int preferenceKey, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getResources().getString(preferenceKey), defaultValue);
    }

    public static void setBooleanSetting(Context context, int preferenceKey, boolean value) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        String key = context.getResources().getString(preferenceKey);
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static long getLongSetting(Context context, int preferenceKey, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(context.getResources().getString(preferenceKey), defaultValue);
    }


    public static void setLongSetting(Context context, int preferenceKey, long value) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        String key = context.getResources().getString(preferenceKey);
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A null value returns without writing anything, so the previously stored string stays in
     * place and cannot be cleared through this method.
     */
    public static void setStringSetting(Context context, int preferenceKey, String value) {
        if (value == null) {
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        String key = context.getResources().getString(preferenceKey);
        editor.putString(key, value);
        editor.apply();
    }

    public static String getStringSetting(Context context, int preferenceKey, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(context.getResources().getString(preferenceKey), defaultValue);
    }

    /**
     * Returns an empty string, never null, when the key has no stored value.
     */
    public static String getStringSetting(Context context, int preferenceKey) {
        return getStringSetting(context, preferenceKey, "");
    }

    /**
     * With add true the strings are merged into the stored set, and with add false they are
     * removed. For example, stored {a, b} with add false and [b, c] saves {a}. Duplicates collapse
     * because the result is a set.
     */
    public static void changeStringSet(Context context, int preferenceKey, boolean add, Collection<String> strings) {
        // Work on a copy: the set returned by SharedPreferences must not be modified in place
        Set<String> set = new HashSet<>(getStringSet(context, preferenceKey));
        if (add) {
            set.addAll(strings);
        } else {
            set.removeAll(strings);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        String key = context.getResources().getString(preferenceKey);
        editor.putStringSet(key, set);
        editor.apply();
    }

    public static Set<String> getStringSet(Context context, int preferenceKey) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // When the key is absent, a new empty HashSet comes back, so callers get a non-null set.
        return prefs.getStringSet(context.getResources().getString(preferenceKey), new HashSet<String>());
    }

}
