/*
 * Writes one fixed HTTP response built only from constant strings: a status line, five header
 * lines, an empty line and a text body, so the reply does not depend on the request. send writes
 * it through a PrintStream, closes that stream and then runs the callback; close does nothing.
 */
package com.ogury.analytics;

import android.content.Context;

import com.android.tools.r8.GeneratedOutlineSupport;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

public class FullResponseWriter extends ResponseWriter {
    /**
     * These fixed texts are written in send in this order: status line, server, date, content
     * type, content length, cache control, then the body.
     */
    public final String bodyText = StringTable12.literal12;
    public final String cacheControlHeader = StringTable12.literal11;
    public final String contentLengthHeader = StringTable12.literal10;
    public final String contentTypeHeader = StringTable12.literal09;
    public final String dateHeader = StringTable12.literal07;
    public final String serverHeader = StringTable12.literal05;
    public final String statusLine = StringTable12.literal01;

    @Override
    public void close() {
    }

    public FullResponseWriter(Context context, HttpRequest httpRequest, OutputStream outputStream, File file) {
        super(context, httpRequest, outputStream, file);
    }

    @Override
    public void send(ReportType reportType, boolean secure, Callback callback) {
        PrintStream printStream = new PrintStream(this.output);
        // The status line ends with a space before its CRLF. An empty line ends the headers, and
        // bodyText follows it.
        printStream.print(GeneratedOutlineSupport.outline52(GeneratedOutlineSupport.outline52(GeneratedOutlineSupport.outline52(GeneratedOutlineSupport.outline52(GeneratedOutlineSupport.outline52(GeneratedOutlineSupport.outline52(new StringBuilder(), this.statusLine, " \r\n", printStream), this.serverHeader, "\r\n", printStream), this.dateHeader, "\r\n", printStream), this.contentTypeHeader, "\r\n", printStream), this.contentLengthHeader, "\r\n", printStream), this.cacheControlHeader, "\r\n", printStream).append("\r\n").append(this.bodyText).toString());
        // Closing the PrintStream also closes the output stream under it, so nothing more can be
        // written to the client after send.
        printStream.close();
        // A null callback is allowed; the report type and secure flag are not used by this writer.
        if (callback != null) {
            callback.onDone();
        }
    }
}
