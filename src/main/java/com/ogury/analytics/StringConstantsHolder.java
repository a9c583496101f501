/*
 * Holds six public string fields, each set by one call to the same three-argument helper while the
 * class initializes; the empty init method lets a caller force that work before the first field is
 * read.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

public class StringConstantsHolder {
    /**
     * This value is computed by a method call, so it is not a compile-time constant; readers see
     * it only after the class initializer has run.
     */
    public static final String stringConstant1 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant2 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant3 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant4 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant5 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant6 = GeneratedOutlineSupport.outline32("", "", "");

    // Calling this triggers the class's static initialization.
    public static void init() {
    }
}
