package com.ogury.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpCacheServerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static InputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Sends one request to the loop on 127.0.0.1, waiting for it to bind, and returns the whole answer. */
    private static String ask(int port, String request) throws Exception {
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                socket.setSoTimeout(5000);
                socket.getOutputStream().write(request.getBytes());
                return new String(socket.getInputStream().readAllBytes());
            } catch (ConnectException e) {
                if (tries > 200) {
                    throw e;
                }
                Thread.sleep(25);
            }
        }
    }

    @Test
    public void parsesTheRequestLineAndStopsAtTheEndOfTheHeaders() throws Exception {
        HttpCacheServer.ServerLoop loop = new HttpCacheServer(context).new ServerLoop(0, new ReportType(), false);
        InputStream stream = in("POST /a?b=1 HTTP/1.1\r\nHost: x\r\nAccept: y\r\n\r\nrest");
        HttpRequest request = loop.parseRequest(stream);
        assertEquals("POST", request.method);
        assertEquals("/a?b=1", request.path);
        // no usable length header: no body is read and what follows stays in the stream
        assertEquals(-1, request.body.read());
        assertEquals("rest", new String(stream.readAllBytes()));
        // a lower-case method and a last line without LF are accepted
        assertEquals("/x", loop.parseRequest(in("get /x HTTP/1.0")).path);
        for (String bad : new String[] {"", " GET /x HTTP/1.1\r\n\r\n", "1GET /x HTTP/1.1\r\n\r\n",
                "GET  /x HTTP/1.1\r\n\r\n", "GET /x\r\n\r\n", "GET /x HTTP/1.1 y\r\n\r\n"}) {
            assertNull(bad, loop.parseRequest(in(bad)));
        }
    }

    /** The README example: one request served by the loop, then stopped. */
    @Test
    public void servesOneRequestThenStops() throws Exception {
        HttpCacheServer server = new HttpCacheServer(context);
        server.handlerFactory = new ResponseWriterFactory(context);
        int port = freePort();
        HttpCacheServer.ServerLoop loop = server.new ServerLoop(port, new ReportType(), false);
        Thread thread = new Thread(loop);
        thread.start();
        String answer = ask(port, "GET /hello HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n");
        System.out.println(answer);
        // a client that resets its connection leaves the loop serving the next one
        try (Socket reset = new Socket("127.0.0.1", port)) {
            reset.setSoLinger(true, 0);
        }
        String malformed = ask(port, "GET  /hello HTTP/1.1\r\n\r\n");
        loop.stop();
        thread.join(5000);

        FullResponseWriter full = new FullResponseWriter(null, null, null, null);
        assertEquals(String.join("\r\n", full.statusLine + " ", full.serverHeader, full.dateHeader,
                full.contentTypeHeader, full.contentLengthHeader, full.cacheControlHeader, "", full.bodyText), answer);
        SimpleResponseWriter simple = new SimpleResponseWriter(null, null, null, null);
        assertEquals(simple.statusLine + "\r\n" + simple.connectionHeader + "\r\n\r\n", malformed);
        assertFalse(thread.isAlive());
        assertTrue(loop.serverSocket.isClosed());
        assertTrue(loop.serverSocket.getInetAddress().isLoopbackAddress());
    }

    @Test
    public void restoresPendingReportsSendsThemOnceAndStopCancelsTheRest() throws Exception {
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        HttpServer receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/", exchange -> {
            InputStream body = new GZIPInputStream(exchange.getRequestBody());
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + new String(body.readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        receiver.start();
        String address = "http://127.0.0.1:" + receiver.getAddress().getPort() + "/report";
        File pending = new File(new File(context.getNoBackupFilesDir(), HttpCacheServer.cacheDirName), "1");
        assertTrue(pending.mkdirs());
        File now = new File(pending, "now");
        File later = new File(pending, "later");
        File broken = new File(pending, "broken");
        Files.write(now.toPath(), (address + "\n0\nhello").getBytes());
        Files.write(later.toPath(), (address + "\n8000\nlater").getBytes());
        Files.write(broken.toPath(), "no address\n0\n".getBytes());

        HttpCacheServer server = new HttpCacheServer(context);
        server.handlerFactory = new ResponseWriterFactory(context);
        // secure: the reports are sent zipped
        HttpCacheServer.ServerLoop loop = server.new ServerLoop(freePort(), new ReportType(), true);
        Thread thread = new Thread(loop);
        long started = System.currentTimeMillis();
        thread.start();
        try {
            assertEquals("POST /report hello", received.poll(10, TimeUnit.SECONDS));
            for (int i = 0; i < 100 && now.exists(); i++) {
                Thread.sleep(20);
            }
            assertFalse(now.exists());
            assertFalse(broken.exists());
            loop.stop();
            thread.join(5000);
            // past the time the later report was due
            assertNull(received.poll(started + 8500 - System.currentTimeMillis(), TimeUnit.MILLISECONDS));
            assertTrue(later.exists());
        } finally {
            receiver.stop(0);
        }
    }
}
