/*
 * Base type for per-client responders. It holds the context, the parsed request, the client's
 * output stream and the cache directory. Subclasses write a response in send and report completion
 * through Callback.
 */
package com.ogury.analytics;

import android.content.Context;

import java.io.File;
import java.io.OutputStream;

public abstract class ResponseWriter {
    public Context context;
    public File file;
    public OutputStream output;
    public HttpRequest request;

    public interface Callback {
        void onDone();
    }

    public abstract void close();

    public abstract void send(ReportType reportType, boolean secure, Callback callback);

    public ResponseWriter(Context context, HttpRequest httpRequest, OutputStream outputStream, File file) {
        this.context = context;
        this.request = httpRequest;
        this.output = outputStream;
        this.file = file;
    }
}
