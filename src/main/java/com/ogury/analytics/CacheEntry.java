/*
 * Abstract base type with no members; the server keeps its entries as this type.
 */
package com.ogury.analytics;

public abstract class CacheEntry {
}
