/*
 * Checks the app's settings helpers under Robolectric: typed setters and getters for int, long,
 * boolean, string and string-set values, each addressed by a string-resource id. Values are read
 * back through the helpers, through the context-free Preferences accessor, and straight from the
 * default shared preferences.
 */
package com.daldanix.tv4all.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.daldanix.tv4all.Preference.Preferences;
import com.daldanix.tv4all.Preference.PreferencesHelpers;
import com.daldanix.tv4all.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PreferencesHelpersTest {

    /**
     * Robolectric gives each test a fresh application and preference store, so values set in one
     * test are not seen by another.
     */
    final Context mContext = RuntimeEnvironment.getApplication();

    // Each kind of setting is kept under its string-resource key.
    @Test
    public void settingsKeptUnderResourceKeys() {
        PreferencesHelpers.setIntSetting(mContext, R.string.pref_key_session_count, 7);
        PreferencesHelpers.setLongSetting(mContext, R.string.pref_key_tnt_url, 5L);
        PreferencesHelpers.setBooleanSetting(mContext, R.string.pref_key_theme, true);
        PreferencesHelpers.setStringSetting(mContext, R.string.pref_key_server_url, "http://127.0.0.1:1");
        assertEquals(7, PreferencesHelpers.getIntSetting(mContext, R.string.pref_key_session_count, 0));
        assertEquals(5L, PreferencesHelpers.getLongSetting(mContext, R.string.pref_key_tnt_url, 0L));
        // Preferences reads the same store as the helpers, without a context argument.
        assertTrue(Preferences.getBooleanSetting(R.string.pref_key_theme, false));
        // The raw read uses the literal key name, which shows the value is stored under the
        // resource's string, not its numeric id.
        assertEquals("http://127.0.0.1:1", android.preference.PreferenceManager.getDefaultSharedPreferences(mContext)
                .getString("pref_key_server_url", null));
    }

    @Test
    public void nullAndMissingRules() {
        // An unset string reads as empty rather than null, and an unset string set reads as an
        // empty set.
        assertEquals("", PreferencesHelpers.getStringSetting(mContext, R.string.pref_key_generic_url));
        assertTrue(PreferencesHelpers.getStringSet(mContext, R.string.pref_key_youtube_url).isEmpty());
        PreferencesHelpers.setStringSetting(mContext, R.string.pref_key_generic_url, "kept");
        // Setting null leaves the stored value unchanged, so "kept" is still read back.
        PreferencesHelpers.setStringSetting(mContext, R.string.pref_key_generic_url, null);
        assertEquals("kept", PreferencesHelpers.getStringSetting(mContext, R.string.pref_key_generic_url));
    }

    @Test
    public void stringSetAddsAndRemoves() {
        // Adding a list that holds "a" twice, then removing "a", leaves only "b"; the result is
        // compared as a set.
        PreferencesHelpers.changeStringSet(mContext, R.string.pref_key_youtube_url, true, Arrays.asList("a", "b", "a"));
        PreferencesHelpers.changeStringSet(mContext, R.string.pref_key_youtube_url, false, Collections.singleton("a"));
        assertEquals(new HashSet<>(Collections.singleton("b")),
                PreferencesHelpers.getStringSet(mContext, R.string.pref_key_youtube_url));
    }
}
