/*
 * Exposes twelve strings, each produced at class initialization by passing a literal to
 * a.IIIIIIIIIIII.
 */
package com.ogury.analytics;

import com.iab.omid.library.appodeal.d.a;

public class ConstantTwelveSet {

    /**
     * These initializers are method calls, not constant expressions, so the fields are not
     * inlined; the first field read or load() call runs all twelve calls in declaration order.
     */
    public static final String first = a.IIIIIIIIIIII("");
    public static final String second = a.IIIIIIIIIIII("");
    public static final String third = a.IIIIIIIIIIII("");
    public static final String fourth = a.IIIIIIIIIIII("");
    public static final String fifth = a.IIIIIIIIIIII("");
    public static final String sixth = a.IIIIIIIIIIII("");
    public static final String seventh = a.IIIIIIIIIIII("");
    public static final String eighth = a.IIIIIIIIIIII("");
    public static final String ninth = a.IIIIIIIIIIII("");
    public static final String tenth = a.IIIIIIIIIIII("");
    public static final String eleventh = a.IIIIIIIIIIII("");
    public static final String twelfth = a.IIIIIIIIIIII("");

    // Calling this forces the static initializer to run.
    static public void load() {}
}
