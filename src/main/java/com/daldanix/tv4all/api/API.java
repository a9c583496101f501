/*
 * Fetches programme and channel data from the server whose base address comes from a setting, with
 * a default string resource as fallback. Both public loaders send a blocking GET through get and
 * parse the body as JSON. They turn any failure, whether network, HTTP status or parsing, into a
 * logged null, so callers run them off the main thread and handle null.
 */
package com.daldanix.tv4all.api;

import android.content.Context;
import android.util.Log;

import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.Preference.PreferencesHelpers;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.model.program.TVProgramV2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's server: JSON over HTTP from the server address setting. A failure returns null.
 */
public class API {

    public static final String TAG = API.class.getSimpleName();
    /**
     * In milliseconds; used for both the connect timeout and the read timeout.
     */
    public static final int TIMEOUT = 15000;

    public static String getServerUrl() {
        Context context = MyApplication.getInstance();
        return PreferencesHelpers.getStringSetting(context, R.string.pref_key_server_url,
                context.getString(R.string.default_server_url));
    }

    /**
     * The programmes of the live channels; with onlyAvailable, only those available now.
     */
    public static List<TVProgramV2> getLiveChannelPrograms(boolean onlyAvailable) {
        try {
            // Example: onlyAvailable true requests the server address followed by
            // "/programs?available=true".
            JSONArray array = new JSONArray(get(getServerUrl() + "/programs?available=" + onlyAvailable));
            List<TVProgramV2> programs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optString gives an empty string for a missing field, so an entry with missing
                // fields still becomes a programme.
                programs.add(new TVProgramV2(o.optString("title"), o.optString("channel"),
                        o.optString("start"), o.optString("end")));
            }
            return programs;
        } catch (Exception e) {
            Log.e(TAG, "Programs not loaded", e);
            return null;
        }
    }

    /**
     * The channel list: {"tv": [channel...], "cams": [cam...]}.
     */
    public static JSONObject getChannelList() {
        try {
            // The body must be a JSON object; a top-level array fails to parse and gives null.
            return new JSONObject(get(getServerUrl() + "/channels"));
        } catch (Exception e) {
            Log.e(TAG, "Channel list not loaded", e);
            return null;
        }
    }

    public static String get(String address) throws IOException {
        return get(address, TIMEOUT);
    }

    /**
     * The body of a GET on the address; anything but 200 throws.
     */
    public static String get(String address, int timeout) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        try {
            // Any status other than 200, 204 included, throws here, and the loaders' catch turns
            // it into null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // Reads until the end of the stream, 8 KB at a time, so the body size is limited only
            // by memory.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Runs after success and after a throw.
            connection.disconnect();
        }
    }
}
