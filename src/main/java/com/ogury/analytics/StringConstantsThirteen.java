/*
 * Holds three strings computed by outline32 at class initialization, which a call to preload()
 * forces.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

public class StringConstantsThirteen {

    public static final String part1 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part2 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part3 = GeneratedOutlineSupport.outline32("", "", "");

    public static void preload() { }
}
