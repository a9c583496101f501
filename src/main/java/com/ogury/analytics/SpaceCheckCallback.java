package com.ogury.analytics;

/**
 * Hands a FileSizeTask's result on to the handler of the storage request.
 */
public class SpaceCheckCallback implements SizeTaskListener {
    public final StorageRequestHandler handler;
    public final StorageRequest request;

    public SpaceCheckCallback(StorageRequestHandler handler, StorageRequest request) {
        this.handler = handler;
        this.request = request;
    }
}
