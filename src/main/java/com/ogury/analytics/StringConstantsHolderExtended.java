/*
 * Holds forty-six public string fields, each set by one call to the same three-argument helper
 * during static initialization. The values are computed at run time rather than fixed at compile
 * time, so every read of a field goes through this class and first causes its initializer to run.
 * The empty init method lets a caller trigger that work at a chosen moment, such as during
 * startup, instead of at the first field read.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

/**
 * Initialization happens once per class loader, and the JVM holds a lock while it runs, so threads
 * reading at the same moment wait and then all see the same fully set fields.
 */
public class StringConstantsHolderExtended {
    /**
     * Fields are assigned from top to bottom in the order written, so stringConstant01 is set
     * before stringConstant02, and so on down the list.
     */
    public static final String stringConstant01 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant02 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant03 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant04 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant05 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant06 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant07 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant08 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant09 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant10 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant11 = GeneratedOutlineSupport.outline32("", "", "");
    /**
     * Because the initializer is a method call, callers read this field at run time instead of
     * keeping an inlined copy in their own class, so a change in the helper's result reaches them
     * without recompiling them.
     */
    public static final String stringConstant12 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant13 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant14 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant15 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant16 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant17 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant18 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant19 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant20 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant21 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant22 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant23 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant24 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant25 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant26 = GeneratedOutlineSupport.outline32("", "", "");
    /**
     * If any helper call throws, initialization stops at that field and the first access fails
     * with ExceptionInInitializerError; every later access to the class then fails with
     * NoClassDefFoundError.
     */
    public static final String stringConstant27 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant28 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant29 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant30 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant31 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant32 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant33 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant34 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant35 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant36 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant37 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant38 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant39 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant40 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant41 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant42 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant43 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant44 = GeneratedOutlineSupport.outline32("", "", "");
    public static final String stringConstant45 = GeneratedOutlineSupport.outline32("", "", "");
    /**
     * This is the last of the forty-six fields, and it is set before the body of init runs on its
     * first call; a field added below it keeps the top-to-bottom order.
     */
    public static final String stringConstant46 = GeneratedOutlineSupport.outline32("", "", "");

    // Calling this triggers the class's static initialization.
    public static void init() {
    }
}
