/*
 * Holds ten strings, each set once by outline32 while the class initializes, in the order they are
 * declared.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

public class StringConstantsOne {

    public static final String part1 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part2 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part3 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part4 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part5 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part6 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part7 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part8 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part9 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String part10 = GeneratedOutlineSupport.outline32("", "", "");

    /**
     * The body is empty, but invoking a static method initializes the class, so this call alone
     * runs all ten outline32 calls once if they have not run yet.
     */
    public static void preload() { }
}
