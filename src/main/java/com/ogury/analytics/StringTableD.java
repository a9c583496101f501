/*
 * Two constant String fields, inlined into readers, and an empty static prepare method.
 */
package com.ogury.analytics;

public class StringTableD {

    public static final String constant01 = ""+""+"";
    public static final String constant02 = ""+""+"";

    public static void prepare() {}
}
