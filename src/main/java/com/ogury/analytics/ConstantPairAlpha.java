package com.ogury.analytics;

import com.iab.omid.library.appodeal.d.a;

public class ConstantPairAlpha {

    public static final String first = a.IIIIIIIIIIII("");
    public static final String second = a.IIIIIIIIIIII("");

    // Calling this forces the static initializer to run.
    static public void load() { }
}
