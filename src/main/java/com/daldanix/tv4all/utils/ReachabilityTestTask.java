/*
 * Probes the server address from API.getServerUrl on an AsyncTask background thread. onPostExecute
 * then reports the outcome to the ReachabilityListener on the main thread.
 */
package com.daldanix.tv4all.utils;

import android.os.AsyncTask;

import com.daldanix.tv4all.api.API;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks in the background that the server address from the settings answers, then tells the
 * listener on the main thread.
 */
public class ReachabilityTestTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Milliseconds, used for both the connect and the read timeout, so a silent server fails the
     * check after about five seconds at each stage.
     */
    public static final int TIMEOUT = 5000;
    public final ReachabilityListener mListener;

    public interface ReachabilityListener {
        void onTrue();

        void onFalse();
    }

    public ReachabilityTestTask(ReachabilityListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(API.getServerUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            try {
                // Any HTTP status, even an error one, counts as reachable; getResponseCode gives
                // -1 for an answer that is not valid HTTP, which fails the test.
                return connection.getResponseCode() > 0;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // A malformed address, a timeout or a network failure all report unreachable.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean reachable) {
        if (reachable) {
            mListener.onTrue();
        } else {
            mListener.onFalse();
        }
    }
}
