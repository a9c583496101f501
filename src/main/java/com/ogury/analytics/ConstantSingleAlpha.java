package com.ogury.analytics;

import com.iab.omid.library.appodeal.d.a;

public class ConstantSingleAlpha {

    public static final String first = a.IIIIIIIIIIII("");

    // Calling this forces the static initializer to run.
    static public void load() { }
}
