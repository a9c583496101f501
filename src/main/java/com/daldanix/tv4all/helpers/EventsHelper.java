/*
 * Wraps LocalBroadcastManager so sending takes an action and optional extras, and listening takes
 * one receiver for any number of actions.
 */
package com.daldanix.tv4all.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's events: actions sent and received inside the process through LocalBroadcastManager.
 */
public class EventsHelper {

    public static void sendEvent(Context context, String action) {
        sendEvent(context, action, null);
    }

    public static void sendEvent(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        // A null bundle sends the bare action with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Delivery is asynchronous: receivers run later on the main thread, not inside this call.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * All given actions go into one filter, so one receiver hears each of them; with no actions it
     * hears nothing.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // Removes the receiver from every action it was registered for.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
