/*
 * Holds four string constants, each computed once by GeneratedOutlineSupport.outline32 from three
 * arguments when the class initializes, which calling the empty init() or reading any field
 * triggers.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

public class StringTable01 {
    public static final String literal01 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String literal02 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String literal03 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String literal04;

    public static void init() {
    }

    static {
        literal04 = GeneratedOutlineSupport.outline32("", "", "");
    }
}
