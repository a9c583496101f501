/*
 * Makes one call to a at class initialization, which init() forces.
 */
package com.ogury.analytics;

import com.iab.omid.library.appodeal.d.a;

public class StringTable05 {
    static {
        a.IIIIIIIIIIII("", new TaskArgument("", ""));
    }

    public static void init() {
    }
}
