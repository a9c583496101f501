package com.ogury.analytics;

/**
 * The method and URI of a request line.
 */
public class RequestLine {
    public final String method;
    public final String uri;

    public RequestLine(String method, String uri) {
        this.method = method;
        this.uri = uri;
    }
}
