package com.ogury.analytics;

import android.content.Context;

import com.iab.omid.library.appodeal.d.a;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A report file restored from the cache folder. Its scheduler sends the report once, after the
 * delay that the file holds, to the address that the file holds.
 */
public class PendingReportSender extends CacheEntry {
    public Context context;
    public File file;
    public ParsedCacheFile report;
    public ReportType reportType;
    // When set, the body is sent gzip-compressed.
    public boolean zipped;
    public long delay;
    public Scheduler scheduler;

    public PendingReportSender(Context context, File file, ParsedCacheFile parsedCacheFile) {
        this.context = context;
        this.file = file;
        this.report = parsedCacheFile;
        this.delay = parsedCacheFile.delay;
        this.scheduler = new Scheduler();
    }

    public class Scheduler {
        public Timer timer;

        public synchronized void schedule(ReportType reportType, long delay) {
            cancel();
            this.timer = new Timer(true);
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    send();
                }
            }, delay);
        }

        public synchronized void cancel() {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
        }
    }

    /**
     * Posts the body to the report's address and deletes the file when the answer is 2xx. A
     * failed send keeps the file for the next start.
     */
    public boolean send() {
        HttpURLConnection connection = null;
        try {
            byte[] body = this.report.body;
            connection = (HttpURLConnection) new URL(this.report.address).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (this.zipped) {
                EncryptionStream gzip = new EncryptionStream();
                gzip.setMode(1);
                body = gzip.process(body);
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream output = connection.getOutputStream();
            output.write(body);
            output.close();
            if (connection.getResponseCode() / 100 == 2) {
                a.IIIIIIIIIIII(this.file);
                return true;
            }
        } catch (IOException e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }
}
