package com.ogury.analytics;

import java.io.File;

/**
 * Processes a storage request once FileSizeTask has found enough free space, or is told why it
 * failed.
 */
public interface StorageRequestHandler {
    void process(File target, boolean retry, RequestCompletion completion) throws StorageException;

    void fail(StorageRequest request, boolean retry, Exception exception, int code);
}
