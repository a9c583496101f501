/*
 * Turns bytes into a lower-case hex SHA-1 string once setMode(1) has been called; mode starts at
 * 0, so process throws until it is set.
 */
package com.ogury.analytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests bytes into lower-case hex text. Mode 1 is SHA-1, the only mode known.
 */
public class Digest {
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String process(byte[] data) {
        if (this.mode != 1) {
            throw new UnsupportedOperationException("digest mode " + this.mode);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                // Masking with 0xff makes negative bytes print as two hex digits, e.g. -1 gives
                // ff, so every digest yields 40 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
