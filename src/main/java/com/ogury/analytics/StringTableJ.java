/*
 * Three constant-expression String fields, inlined by the compiler into readers, and a static
 * prepare method with an empty body.
 */
package com.ogury.analytics;

public class StringTableJ {

    public static final String constant01 = ""+""+"";
    public static final String constant02 = ""+""+"";
    public static final String constant03 = ""+""+"";

    public static void prepare() {}
}
