package com.ogury.analytics;

public class CacheStore {

    /**
     * Told when a FileDeleteTask has cleared the cache.
     */
    public interface ClearListener {
        void onCleared();
    }
}
