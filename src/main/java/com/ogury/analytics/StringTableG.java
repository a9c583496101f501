/*
 * Four constant-expression String fields that the compiler inlines into readers, plus a static
 * prepare method with an empty body.
 */
package com.ogury.analytics;

public class StringTableG {

    public static final String constant01 = ""+""+"";
    public static final String constant02 = ""+""+"";
    public static final String constant03 = ""+""+"";
    public static final String constant04 = ""+""+"";

    public static void prepare() {}
}
