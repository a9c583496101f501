package com.ogury.analytics;

public class ConstantTripleAlpha {

    public static final String first = ""+""+"";
    public static final String second = ""+""+"";
    public static final String third = ""+""+"";

    // Calling this forces the static initializer to run.
    static public void load() { }
}
