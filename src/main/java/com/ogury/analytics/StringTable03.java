/*
 * Holds one string constant, computed once in the static block at class initialization.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

public class StringTable03 {
    public static final String literal01;

    public static void init() {
    }

    static {
        literal01 = GeneratedOutlineSupport.outline32("", "", "");
    }
}
