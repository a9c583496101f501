/*
 * Holds one string computed by outline32 when the class first initializes.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

public class StringConstantsTwo {

    public static final String part1 = GeneratedOutlineSupport.outline32("", "", "");

    public static void preload() { }
}
