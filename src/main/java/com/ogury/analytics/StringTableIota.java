/*
 * Holds nineteen public string constants that are filled during class initialisation. Eighteen
 * come from GeneratedOutlineSupport.outline32 with three empty arguments. The tenth comes from a
 * static block that calls a.IIIIIIIIIIII with a new PayloadEncoder. Java runs field initialisers
 * and the static block once, in textual order, so first through ninth are set before that block
 * and eleventh onward after it.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.iab.omid.library.appodeal.d.a;

public class StringTableIota {

    public static final String first = GeneratedOutlineSupport.outline32("", "", "");

    public static final String second = GeneratedOutlineSupport.outline32("", "", "");

    public static final String third = GeneratedOutlineSupport.outline32("", "", "");

    public static final String fourth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String fifth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String sixth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String seventh = GeneratedOutlineSupport.outline32("", "", "");

    public static final String eighth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String ninth = GeneratedOutlineSupport.outline32("", "", "");

    /**
     * tenth is a blank final, so the static block below must assign it exactly once.
     */
    public static final String tenth;

    static {
        // The result of the first call is discarded.
        a.IIIIIIIIIIII("", new PayloadEncoder("", ""));
        // Both calls run, so any side effect of a.IIIIIIIIIIII happens twice during
        // initialisation; each call gets its own PayloadEncoder built from two empty strings.
        tenth = a.IIIIIIIIIIII("", new PayloadEncoder("", ""));
    }

    /**
     * If the static block above throws, initialisation stops before this point, and later use of
     * the class fails with NoClassDefFoundError.
     */
    public static final String eleventh = GeneratedOutlineSupport.outline32("", "", "");

    public static final String twelfth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String thirteenth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String fourteenth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String fifteenth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String sixteenth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String seventeenth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String eighteenth = GeneratedOutlineSupport.outline32("", "", "");

    public static final String nineteenth = GeneratedOutlineSupport.outline32("", "", "");

    // Calling this forces the static strings above to be initialised.
    public static void warmUp() {
    }
}
