package com.ogury.analytics;

/**
 * Given to StorageRequestHandler.process: the handler and the request being processed.
 */
public class RequestCompletion {
    public final StorageRequestHandler handler;
    public final StorageRequest request;

    public RequestCompletion(StorageRequestHandler handler, StorageRequest request) {
        this.handler = handler;
        this.request = request;
    }
}
