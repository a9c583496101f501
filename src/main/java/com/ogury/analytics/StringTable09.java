/*
 * Three string constants, each the result of one outline32 call made once when the class
 * initializes.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

public class StringTable09 {
    public static final String literal01 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String literal02 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String literal03 = GeneratedOutlineSupport.outline32("", "", "");

    public static void init() {
    }
}
