/*
 * Eleven String fields set from concatenated literals, which the compiler folds and inlines into
 * each reading class, so changing one means recompiling those readers too.
 */
package com.ogury.analytics;

public class StringTableF {

    public static final String constant01 = ""+""+"";
    public static final String constant02 = ""+""+"";
    public static final String constant03 = ""+""+"";
    public static final String constant04 = ""+""+"";
    public static final String constant05 = ""+""+"";
    public static final String constant06 = ""+""+"";
    public static final String constant07 = ""+""+"";
    public static final String constant08 = ""+""+"";
    public static final String constant09 = ""+""+"";
    public static final String constant10 = ""+""+"";
    public static final String constant11 = ""+""+"";

    /**
     * Empty body, so a call does nothing beyond initialising the class on first use.
     */
    public static void prepare() {}
}
