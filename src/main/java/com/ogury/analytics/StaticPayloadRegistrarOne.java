package com.ogury.analytics;

import com.iab.omid.library.appodeal.d.a;

public class StaticPayloadRegistrarOne {

    // Calling this forces the static initializer to run.
    static public void load() { }

    static {
        a.IIIIIIIIIIII("",
                new PayloadEncoder("",
                        ""));
    }
}
