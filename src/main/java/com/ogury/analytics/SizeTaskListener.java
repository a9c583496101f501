/*
 * Marker interface with no methods; FileSizeTask casts its listener to SpaceCheckCallback.
 */
package com.ogury.analytics;

public interface SizeTaskListener {
}
