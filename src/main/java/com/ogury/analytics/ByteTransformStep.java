package com.ogury.analytics;

/**
 * A transform step that hands the bytes on unchanged.
 */
public class ByteTransformStep implements ByteTransform {
    @Override
    public byte[] transform(byte[] input) {
        return input;
    }
}
