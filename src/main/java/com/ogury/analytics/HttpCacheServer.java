/*
 * Serves HTTP on the loopback address and, before listening, reschedules reports saved under the
 * cache directory. ServerLoop.run turns each file in the cache's "1" folder into a scheduled
 * PendingReportSender. It then accepts clients one at a time, parses each request with
 * parseRequest and lets a ResponseWriter from the outer handlerFactory answer on the client's
 * output stream. Each writer's callback closes that client's streams and socket. ServerLoop.stop
 * ends the loop by closing the listening socket, then closes the writers and cancels the senders.
 */
package com.ogury.analytics;

import android.content.Context;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.iab.omid.library.appodeal.d.a;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpCacheServer {
    public static final String cacheDirName = FileNames.cacheDirName;
    public static final String headerSeparator = StringTable04.literal01;
    public static final String headerContentLength = StringTable11.literal01;
    public static final String headerPrefix = StringTable11.literal02;
    public static final String pathTraversalMarker = StringTable11.literal03;

    /**
     * Gives the same path that run builds inline: the cacheDirName folder inside the context's
     * no-backup files directory. Each writer receives it as its file.
     */
    public static File getCacheDir(HttpCacheServer httpCacheServer) {
        return new File(httpCacheServer.context.getNoBackupFilesDir(), cacheDirName);
    }

    /**
     * One server session: the port, the report type and secure flag passed to every writer and
     * pending sender, the listening socket, and the stop flag checked by the accept loop.
     */
    public class ServerLoop implements Runnable {
        public boolean secure;
        public ServerSocket serverSocket;
        public ReportType settings;
        public boolean stopped;
        public int port;
        /**
         * run adds one writer per accepted client; stop closes them all.
         */
        public CopyOnWriteArrayList<ResponseWriter> activeHandlers;
        /**
         * run replaces this list with the senders loaded from disk, and both run and stop cast
         * each element to PendingReportSender.
         */
        public ArrayList<CacheEntry> entries;

        public ServerLoop(int port, ReportType reportType, boolean secure) {
            this.port = port;
            this.settings = reportType;
            this.secure = secure;
            this.activeHandlers = new CopyOnWriteArrayList<>();
            this.entries = new ArrayList<>();
        }

        /**
         * Returns null when the first byte is not an ASCII letter or the request line does not
         * split into exactly three parts. Otherwise it reads headers up to an empty line, reads a
         * body sized by headerContentLength and builds the HttpRequest. Timeouts and read errors
         * are passed up to run.
         */
        public final HttpRequest parseRequest(InputStream inputStream) throws IOException {
            long contentLength;
            RequestLine requestLine;
            String prefix;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int read = inputStream.read();
            // The request line has to start with an ASCII letter
            if ((read >= 65 && read <= 90) || (read >= 97 && read <= 122)) {
                // Keeps the first letter and every byte up to a line feed or end of stream; the
                // line feed is not stored, and trim later drops a trailing carriage return.
                do {
                    byteArrayOutputStream.write(read);
                    read = inputStream.read();
                    if (read == 10) {
                        break;
                    }
                } while (read != -1);
                byteArrayOutputStream.close();
                // Splitting on single spaces turns "GET /a HTTP/1.1" into three parts. A doubled
                // space or a missing version gives some other count, and then the request line is
                // null.
                String[] parts = byteArrayOutputStream.toString().trim().split(" ");
                if (parts.length == 3) {
                    requestLine = new RequestLine(parts[0], parts[1]);
                } else {
                    requestLine = null;
                }
            } else {
                requestLine = null;
            }
            if (requestLine != null) {
                LinkedHashMap<String, String> headerMap = new LinkedHashMap<>();
                // The outer loop starts a fresh buffer for each header line, and the inner loop
                // fills it byte by byte.
                while (true) {
                    ByteArrayOutputStream lineBuffer = new ByteArrayOutputStream();
                    while (true) {
                        int lineByte = inputStream.read();
                        // End of stream counts as a line end, so a stream that ends before a blank
                        // line still closes the headers: the next read gives an empty line.
                        if (lineByte == 10 || lineByte == -1) {
                            lineBuffer.close();
                            String line = lineBuffer.toString().trim();
                            if (line != null) {
                                // The name is the text before the first separator and the value is
                                // the text after it, both trimmed. A repeated name keeps its last
                                // value, and a line without the separator adds nothing.
                                if (line.contains(headerSeparator)) {
                                    int separatorIndex = line.indexOf(headerSeparator);
                                    headerMap.put(line.substring(0, separatorIndex).trim(), line.substring(separatorIndex + headerSeparator.length()).trim());
                                }
                                if (!line.trim().isEmpty()) {
                                    break;
                                }
                            }
                            // An empty line ends the headers
                            HeaderProvider presetHeaders = new PresetHeaders(headerMap);
                            // The key must match exactly as sent, so case matters. A missing,
                            // non-numeric, zero or negative value means no body is read.
                            if (presetHeaders.getHeaders().keySet().contains(headerContentLength)) {
                                try {
                                    contentLength = Long.parseLong(presetHeaders.getHeaders().get(headerContentLength));
                                } catch (NumberFormatException e) {
                                    contentLength = 0L;
                                }
                            } else {
                                contentLength = 0L;
                            }
                            ByteArrayOutputStream bodyBuffer = new ByteArrayOutputStream();
                            long bytesRead = 0L;
                            if (contentLength > 0) {
                                byte[] buffer = new byte[2048];
                                // Reads 2048-byte chunks and adds up their counts until the total
                                // reaches contentLength or the stream ends; a length of 5000 takes
                                // at least three reads.
                                while (true) {
                                    int count = inputStream.read(buffer);
                                    if (count != -1) {
                                        bytesRead += count;
                                        bodyBuffer.write(buffer, 0, count);
                                        if (bytesRead >= contentLength) {
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            bodyBuffer.close();
                            byte[] body = bodyBuffer.toByteArray();
                            // The header value is put in front of the URI unless the URI or the header value contains the marker
                            if (!requestLine.uri.contains(pathTraversalMarker) && presetHeaders.getHeaders().keySet().contains(headerPrefix)
                                    && !String.valueOf(presetHeaders.getHeaders().get(headerPrefix)).contains(pathTraversalMarker)) {
                                prefix = presetHeaders.getHeaders().get(headerPrefix);
                            } else {
                                prefix = "";
                            }
                            // The final URI is the chosen prefix followed by the request URI, and
                            // the body is wrapped in an in-memory stream.
                            return new HttpRequest(GeneratedOutlineSupport.outline47(prefix).append(requestLine.uri).toString(), requestLine.method, presetHeaders, new ByteArrayInputStream(body));
                        }
                        lineBuffer.write(lineByte);
                    }
                }
            }
            // Reached for a missing or malformed request line; run still passes this null to the
            // factory.
            return null;
        }

        @Override
        public void run() {
            ReportType reportType = this.settings;
            boolean secure = this.secure;
            ResponseWriterFactory responseWriterFactory = HttpCacheServer.this.handlerFactory;
            File cacheDir = new File(HttpCacheServer.this.context.getNoBackupFilesDir(), HttpCacheServer.cacheDirName);
            // The pending senders need the factory's context, so with no factory run throws a
            // NullPointerException before it opens any socket.
            if (responseWriterFactory != null) {
                File pendingDir = new File(cacheDir, String.valueOf(1));
                ArrayList<CacheEntry> loadedEntries = new ArrayList<>();
                if (pendingDir.exists()) {
                    // Each file that parses becomes a PendingReportSender. A file that parses to
                    // null, or that throws while being read, goes to a.IIIIIIIIIIII, and loading
                    // continues with the next file.
                    for (File pendingFile : pendingDir.listFiles()) {
                        try {
                            ParsedCacheFile parsedFile = CacheFileParser.parse(new FileInputStream(pendingFile), true);
                            if (parsedFile != null) {
                                loadedEntries.add(new PendingReportSender(responseWriterFactory.context, pendingFile, parsedFile));
                            } else {
                                a.IIIIIIIIIIII(pendingFile);
                            }
                        } catch (Exception e) {
                            a.IIIIIIIIIIII(pendingFile);
                        }
                    }
                }
                this.entries = loadedEntries;
            } else {
                throw null;
            }
            Iterator<CacheEntry> it = this.entries.iterator();
            while (it.hasNext()) {
                // Each sender gets this session's report type, and its secure flag as zipped,
                // before it is scheduled with its own delay.
                PendingReportSender pendingReportSender = (PendingReportSender) it.next();
                pendingReportSender.reportType = reportType;
                pendingReportSender.zipped = secure;
                pendingReportSender.scheduler.schedule(reportType, pendingReportSender.delay);
            }
            try {
                // Bound to the loopback address only: the cache is served to this device alone.
                this.serverSocket = new ServerSocket(this.port, 0, InetAddress.getLoopbackAddress());
                // With a timeout of 0, accept waits with no limit; only closing the socket, as
                // stop does, wakes it.
                this.serverSocket.setSoTimeout(0);
                this.stopped = false;
                while (!this.stopped && !this.serverSocket.isClosed()) {
                    Socket clientSocket = this.serverSocket.accept();
                    // Reads from the client time out after 1000 ms. A timeout during parsing gives
                    // a null request, and the factory's writer still answers it.
                    clientSocket.setSoTimeout(1000);
                    if (!this.stopped) {
                        InputStream inputStream = clientSocket.getInputStream();
                        OutputStream outputStream = clientSocket.getOutputStream();
                        HttpRequest request;
                        try {
                            request = parseRequest(inputStream);
                        } catch (SocketTimeoutException e) {
                            request = null;
                        } catch (IOException e) {
                            // Another read error (a reset connection) drops this client only.
                            clientSocket.close();
                            continue;
                        }
                        // Every writer gets the shared cache directory as its file and is
                        // registered so that stop can close it.
                        ResponseWriter handler = HttpCacheServer.this.handlerFactory.create(request, outputStream, HttpCacheServer.getCacheDir(HttpCacheServer.this));
                        this.activeHandlers.add(handler);
                        // send runs on this thread before the next accept. The shown writers call
                        // the callback after closing their PrintStream.
                        handler.send(this.settings, this.secure, new ResponseWriter.Callback() {
                            public void onDone() {
                                try {
                                    inputStream.close();
                                    outputStream.close();
                                    clientSocket.close();
                                } catch (IOException e) {
                                }
                            }
                        });
                    } else {
                        clientSocket.close();
                    }
                }
                return;
            } catch (BindException e) {
            } catch (SocketException e) {
                return;
            } catch (IOException e) {
            }
            stop();
        }

        /**
         * Sets the flag before closing the socket, so a blocked accept that fails or a client
         * accepted in between leaves the loop. A socket that is still null is skipped, which lets
         * stop run before run has bound.
         */
        public void stop() {
            this.stopped = true;
            try {
                if (this.serverSocket != null) {
                    this.serverSocket.close();
                }
                Iterator<ResponseWriter> it = this.activeHandlers.iterator();
                while (it.hasNext()) {
                    it.next().close();
                }
                Iterator<CacheEntry> entryIterator = this.entries.iterator();
                while (entryIterator.hasNext()) {
                    ((PendingReportSender) entryIterator.next()).scheduler.cancel();
                }
            } catch (IOException e) {
            }
        }
    }

    public Context context;
    public ReportType settings;
    public boolean started;
    /**
     * Creates the writer for each client and supplies the context for pending senders; it must be
     * set before a ServerLoop runs.
     */
    public ResponseWriterFactory handlerFactory;
    public boolean running;
    public ServerLoop loop;

    /**
     * Stores only the context, so handlerFactory and loop stay null until they are assigned.
     */
    public HttpCacheServer(Context context) {
        this.context = context;
        this.started = false;
    }
}
