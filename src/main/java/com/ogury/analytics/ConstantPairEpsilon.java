package com.ogury.analytics;

public class ConstantPairEpsilon {

    public static final String first = ""+""+"";
    public static final String second = ""+""+"";

    // Calling this forces the static initializer to run.
    static public void load() { }
}
