/*
 * One string constant, computed by outline32 at class initialization.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

public class StringTable16 {
    public static final String literal01 = GeneratedOutlineSupport.outline32("", "", "");

    public static void init() {
    }
}
