package com.ogury.analytics;

import com.iab.omid.library.appodeal.d.a;

public class ConstantQuadAlpha {

    public static final String first = a.IIIIIIIIIIII("");
    public static final String second = a.IIIIIIIIIIII("");
    public static final String third = a.IIIIIIIIIIII("");
    public static final String fourth = a.IIIIIIIIIIII("");

    // Calling this forces the static initializer to run.
    static public void load() { }
}
