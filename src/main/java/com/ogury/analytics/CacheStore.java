package com.ogury.analytics;

public class CacheStore {

    public interface ClearListener {
    }
}
