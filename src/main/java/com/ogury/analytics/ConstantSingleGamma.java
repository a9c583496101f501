package com.ogury.analytics;

public class ConstantSingleGamma {

    public static final String first = ""+""+"";

    // Calling this forces the static initializer to run.
    static public void load() { }
}
