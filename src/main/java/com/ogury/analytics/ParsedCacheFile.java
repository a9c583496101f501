package com.ogury.analytics;

/**
 * One pending report as read by CacheFileParser.
 */
public class ParsedCacheFile {
    public final String address;
    public final long delay;
    public final byte[] body;

    public ParsedCacheFile(String address, long delay, byte[] body) {
        this.address = address;
        this.delay = delay;
        this.body = body;
    }
}
