/*
 * Holds nine string constants, each a compile-time constant expression built from concatenated
 * literals, so javac inlines them into referencing classes and reading one does not initialize
 * this class.
 */
package com.ogury.analytics;

public class ConstantNineSet {

    public static final String first = ""+""+"";
    public static final String second = ""+""+"";
    public static final String third = ""+""+"";
    public static final String fourth = ""+""+"";
    public static final String fifth = ""+""+"";
    public static final String sixth = ""+""+"";
    public static final String seventh = ""+""+"";
    public static final String eighth = ""+""+"";
    public static final String ninth = ""+""+"";

    // Calling this forces the static initializer to run.
    static public void load() { }
}
