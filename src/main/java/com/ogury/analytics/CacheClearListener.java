package com.ogury.analytics;

/**
 * Told when a FileDeleteTask has cleared the cache.
 */
public interface CacheClearListener extends CacheStore.ClearListener {
    void onCleared();
}
