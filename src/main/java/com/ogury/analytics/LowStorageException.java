package com.ogury.analytics;

/**
 * Less than the needed free space where the target lies.
 */
public class LowStorageException extends StorageException {
}
