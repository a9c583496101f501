/*
 * Downloads the server's channel list as JSON, turns its "tv" and "cams" arrays into TvChannel and
 * LiveCam entities, and replaces both tables with them. Every object is built before the database
 * is touched, so a missing array or id throws before any row is removed. The deletes and inserts
 * then run together in one greenDAO transaction on the application's DaoSession.
 */
package com.daldanix.tv4all.db;

import android.content.Context;

import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.api.API;
import com.daldanix.tv4all.db.object.LiveCam;
import com.daldanix.tv4all.db.object.TvChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the database with the server's channel list.
 */
public class DatabaseManager {

    /**
     * Fetches the TV channels and live cams and replaces the old rows with them. Throws when the
     * list can't be had; the old rows then stay.
     */
    public static void initializeDatabase(Context context) throws IOException, JSONException {
        JSONObject list = API.getChannelList();
        if (list == null) {
            throw new IOException("No channel list from " + API.getServerUrl());
        }
        final List<TvChannel> channels = new ArrayList<>();
        // getJSONArray and getLong throw JSONException when their key is missing, while the opt
        // getters give an empty string, 0 or false instead, so only the two arrays and each id are
        // required.
        JSONArray tv = list.getJSONArray("tv");
        for (int i = 0; i < tv.length(); i++) {
            JSONObject o = tv.getJSONObject(i);
            channels.add(new TvChannel(o.getLong("id"), o.optString("name"), o.optString("sigla"), o.optString("url"),
                    o.optString("mode"), o.optInt("rank"), o.optString("image_url"), o.optBoolean("hidden")));
        }
        final List<LiveCam> cams = new ArrayList<>();
        JSONArray camArray = list.getJSONArray("cams");
        for (int i = 0; i < camArray.length(); i++) {
            JSONObject o = camArray.getJSONObject(i);
            cams.add(new LiveCam(o.getLong("id"), o.optString("name"), o.optString("sigla"), o.optString("url"),
                    o.optString("mode"), o.optInt("rank"), o.optString("image_url")));
        }
        // The cast needs the application object to be MyApplication, which holds the shared
        // DaoSession.
        final DaoSession daoSession = ((MyApplication) context.getApplicationContext()).getDaoSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Old rows go first because the ids come from the server and are primary keys;
                // insertInTx does a plain insert, so a repeated id in the list fails it and the
                // transaction rolls back, leaving the old rows.
                daoSession.getTvChannelDao().deleteAll();
                daoSession.getTvChannelDao().insertInTx(channels);
                daoSession.getLiveCamDao().deleteAll();
                daoSession.getLiveCamDao().insertInTx(cams);
            }
        });
    }
}
