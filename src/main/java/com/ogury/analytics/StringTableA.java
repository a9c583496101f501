/*
 * Holds public static final String fields and a static prepare method with an empty body, and
 * nothing else. Each field is set from a concatenation of string literals, which Java treats as a
 * constant expression, so the compiler folds it into one literal and copies that literal into
 * every class that reads the field. Because of this inlining, a class compiled against an earlier
 * value keeps that value until it is itself recompiled.
 */
package com.ogury.analytics;

public class StringTableA {

    /**
     * Replacing the literals with a method call would make the field non-constant, so readers
     * would fetch it at run time and class initialisation would run that call.
     */
    public static final String constant01 = ""+""+"";
    public static final String constant02 = ""+""+"";
    public static final String constant03 = ""+""+"";
    public static final String constant04 = ""+""+"";
    public static final String constant05 = ""+""+"";
    public static final String constant06 = ""+""+"";
    public static final String constant07 = ""+""+"";
    public static final String constant08 = ""+""+"";
    public static final String constant09 = ""+""+"";
    public static final String constant10 = ""+""+"";
    public static final String constant11 = ""+""+"";
    public static final String constant12 = ""+""+"";
    public static final String constant13 = ""+""+"";
    public static final String constant14 = ""+""+"";
    public static final String constant15 = ""+""+"";
    public static final String constant16 = ""+""+"";
    public static final String constant17 = ""+""+"";
    public static final String constant18 = ""+""+"";
    public static final String constant19 = ""+""+"";
    public static final String constant20 = ""+""+"";
    public static final String constant21 = ""+""+"";
    public static final String constant22 = ""+""+"";
    public static final String constant23 = ""+""+"";
    public static final String constant24 = ""+""+"";
    public static final String constant25 = ""+""+"";
    public static final String constant26 = ""+""+"";
    public static final String constant27 = ""+""+"";
    public static final String constant28 = ""+""+"";
    public static final String constant29 = ""+""+"";
    public static final String constant30 = ""+""+"";
    public static final String constant31 = ""+""+"";
    public static final String constant32 = ""+""+"";
    public static final String constant33 = ""+""+"";

    /**
     * The body is empty, so a call runs no statements of its own, though a first call still
     * initialises the class.
     */
    public static void prepare() {}
}
