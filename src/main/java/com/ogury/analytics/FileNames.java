/*
 * Holds the cache folder's name as one shared constant.
 */
package com.ogury.analytics;

import com.android.tools.r8.GeneratedOutlineSupport;

public class FileNames {
    public static final String cacheDirName = GeneratedOutlineSupport.outline32("", "", "");
}
