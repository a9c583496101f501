/*
 * Writes a response with headers only: a status line, one connection header and the empty line
 * that ends the headers, with no body. send then closes the stream and runs the callback.
 */
package com.ogury.analytics;

import android.content.Context;

import com.android.tools.r8.GeneratedOutlineSupport;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

public class SimpleResponseWriter extends ResponseWriter {
    public final String connectionHeader = StringTable12.literal06;
    public final String statusLine = StringTable12.literal03;

    @Override
    public void close() {
    }

    public SimpleResponseWriter(Context context, HttpRequest httpRequest, OutputStream outputStream, File file) {
        super(context, httpRequest, outputStream, file);
    }

    @Override
    public void send(ReportType reportType, boolean secure, Callback callback) {
        PrintStream printStream = new PrintStream(this.output);
        printStream.print(GeneratedOutlineSupport.outline52(new StringBuilder(), this.statusLine, "\r\n", printStream).append(this.connectionHeader).append("\r\n").toString());
        // This empty line tells the client the headers are over; without it the reply would be
        // left unfinished.
        printStream.print("\r\n");
        printStream.close();
        if (callback != null) {
            callback.onDone();
        }
    }
}
