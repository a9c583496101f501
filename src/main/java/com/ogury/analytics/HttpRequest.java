/*
 * Holds a parsed request's path, method, header source and body stream in final fields set once by
 * the constructor; ResponseWriterFactory picks the full writer whenever one exists.
 */
package com.ogury.analytics;

import java.io.InputStream;

/**
 * A parsed request: its path, method, headers and body.
 */
public class HttpRequest {
    public final String path;
    public final String method;
    public final HeaderProvider headers;
    public final InputStream body;

    public HttpRequest(String path, String method, HeaderProvider headers, InputStream body) {
        this.path = path;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }
}
