/*
 * One constant String field, inlined into readers, and an empty static prepare method.
 */
package com.ogury.analytics;

public class StringTableK {

    public static final String constant01 = ""+""+"";

    public static void prepare() {}
}
