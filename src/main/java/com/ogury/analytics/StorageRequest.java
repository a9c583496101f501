/*
 * The target file that StorageRequestHandler and SpaceCheckCallback act upon.
 */
package com.ogury.analytics;

import java.io.File;

public class StorageRequest {
    public final File target;

    public StorageRequest(File target) {
        this.target = target;
    }
}
