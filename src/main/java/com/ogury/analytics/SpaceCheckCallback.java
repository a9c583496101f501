package com.ogury.analytics;

/**
 * Hands a FileSizeTask's result on to the handler of the storage request.
 */
public class SpaceCheckCallback implements SizeTaskListener {
    public final StorageRequestHandler this$0;
    public final StorageRequest val$request;

    public SpaceCheckCallback(StorageRequestHandler handler, StorageRequest request) {
        this.this$0 = handler;
        this.val$request = request;
    }
}
