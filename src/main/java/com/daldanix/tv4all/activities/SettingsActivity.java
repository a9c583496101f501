package com.daldanix.tv4all.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.daldanix.tv4all.R;

/**
 * Settings screen: the dark-theme switch and the support entry, kept in the default shared
 * preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
