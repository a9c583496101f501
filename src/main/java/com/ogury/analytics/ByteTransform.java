/*
 * Turns one byte array into another; ByteTransformStep returns its input unchanged.
 */
package com.ogury.analytics;

public interface ByteTransform {
    byte[] transform(byte[] input);
}
