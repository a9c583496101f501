package com.ogury.analytics;

import android.content.Context;

import java.io.File;
import java.io.OutputStream;

/**
 * Picks the writer for a connection: the full response for a parsed request, the simple one when
 * the request could not be read (null).
 */
public class ResponseWriterFactory {
    public Context context;

    public ResponseWriterFactory(Context context) {
        this.context = context;
    }

    public ResponseWriter create(HttpRequest httpRequest, OutputStream outputStream, File cacheDir) {
        if (httpRequest != null) {
            return new FullResponseWriter(this.context, httpRequest, outputStream, cacheDir);
        }
        return new SimpleResponseWriter(this.context, null, outputStream, cacheDir);
    }
}
