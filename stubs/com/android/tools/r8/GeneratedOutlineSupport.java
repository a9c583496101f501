// Stand-in for R8's synthetic outline class com.android.tools.r8.GeneratedOutlineSupport (not served).
package com.android.tools.r8;

import java.io.PrintStream;

/**
 * String concatenation helpers in the forms the callers use.
 */
public class GeneratedOutlineSupport {

    public static String outline32(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder outline47(String start) {
        return new StringBuilder(start);
    }

    /** Appends both strings, prints the builder's text and returns a new, empty builder. */
    public static StringBuilder outline52(StringBuilder builder, String first, String second, PrintStream printStream) {
        builder.append(first);
        builder.append(second);
        printStream.print(builder.toString());
        return new StringBuilder();
    }
}
