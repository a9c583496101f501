package com.ogury.analytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * Reads a pending report file. Its form: the address to send to on the first line, the delay
 * before sending in milliseconds on the second, then the body bytes up to the end of the file.
 */
public class CacheFileParser {

    /**
     * Returns null when the file has fewer than two lines, the address is not a URL or the delay
     * is not a number of zero or more. closeStream closes the stream after reading.
     */
    public static ParsedCacheFile parse(InputStream inputStream, boolean closeStream) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[2048];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                content.write(buffer, 0, count);
            }
        } finally {
            if (closeStream) {
                inputStream.close();
            }
        }
        byte[] bytes = content.toByteArray();
        int firstEnd = indexOf(bytes, 0);
        int secondEnd = firstEnd < 0 ? -1 : indexOf(bytes, firstEnd + 1);
        if (secondEnd < 0) {
            return null;
        }
        String address = new String(bytes, 0, firstEnd).trim();
        long delay;
        try {
            new URL(address);
            delay = Long.parseLong(new String(bytes, firstEnd + 1, secondEnd - firstEnd - 1).trim());
        } catch (MalformedURLException | NumberFormatException e) {
            return null;
        }
        if (delay < 0) {
            return null;
        }
        return new ParsedCacheFile(address, delay, Arrays.copyOfRange(bytes, secondEnd + 1, bytes.length));
    }

    private static int indexOf(byte[] bytes, int from) {
        for (int i = from; i < bytes.length; i++) {
            if (bytes[i] == '\n') {
                return i;
            }
        }
        return -1;
    }
}
