package com.ogury.analytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Encodes bytes in the mode last set. Mode 1 gzip-compresses the data given by setData (if any)
 * followed by the input; no other mode is known.
 */
public class EncryptionStream {
    public int mode;
    public byte[] data;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] process(byte[] input) {
        if (this.mode != 1) {
            throw new UnsupportedOperationException("stream mode " + this.mode);
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(output);
            if (this.data != null) {
                gzip.write(this.data);
            }
            gzip.write(input);
            gzip.close();
            return output.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
