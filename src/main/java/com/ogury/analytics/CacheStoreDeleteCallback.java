package com.ogury.analytics;

/**
 * Hands a FileDeleteTask's end on to the clear listener.
 */
public class CacheStoreDeleteCallback implements DeleteTaskListener {
    public final CacheStore.ClearListener listener;

    public CacheStoreDeleteCallback(CacheStore.ClearListener listener) {
        this.listener = listener;
    }
}
