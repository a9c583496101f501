// Stand-in for the obfuscated helper class com.iab.omid.library.appodeal.d.a of the ad SDK (not served).
package com.iab.omid.library.appodeal.d;

import com.ogury.analytics.PayloadEncoder;
import com.ogury.analytics.TaskArgument;

import java.io.File;

/**
 * File helpers, and string calls that hand back the string they are given.
 */
public class a {

    /** Deletes a file, or a folder with all its contents. */
    public static void IIIIIIIIIIII(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                IIIIIIIIIIII(child);
            }
        }
        file.delete();
    }

    /** Free space in bytes on the volume where the file lies (or would lie); 0 if none is found. */
    public static long IIIIIIIIIIIl(File file) {
        File existing = file == null ? null : file.getAbsoluteFile();
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        return existing == null ? 0L : existing.getUsableSpace();
    }

    public static String IIIIIIIIIIII(String value) {
        return value;
    }

    public static String IIIIIIIIIIII(String value, PayloadEncoder encoder) {
        return value;
    }

    public static String IIIIIIIIIIII(String value, TaskArgument argument) {
        return value;
    }
}
