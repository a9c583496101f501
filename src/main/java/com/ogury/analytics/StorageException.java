package com.ogury.analytics;

/**
 * A storage request that could not be processed.
 */
public class StorageException extends Exception {
}
