package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

public class StringTableBeta {

    public static final String first = GeneratedOutlineSupport.outline32("", "", "");

    // Calling this forces the static strings above to be initialised.
    public static void warmUp() {
    }
}
