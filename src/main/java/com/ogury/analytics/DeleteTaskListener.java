/*
 * Marker interface with no methods; FileDeleteTask casts its listener to CacheStoreDeleteCallback.
 */
package com.ogury.analytics;

public interface DeleteTaskListener {
}
