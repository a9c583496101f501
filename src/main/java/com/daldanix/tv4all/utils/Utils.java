package com.daldanix.tv4all.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.Toast;

import com.daldanix.tv4all.service.PlayerService;

public class Utils {

    /**
     * A binding to PlayerService, handed back to unbindFromService.
     */
    public static class ServiceToken {
        public final Context mContext;
        public final ServiceConnection mConnection;

        public ServiceToken(Context context, ServiceConnection connection) {
            mContext = context;
            mConnection = connection;
        }
    }

    /**
     * Starts PlayerService, so it outlives the binding, and binds the callback to it. Returns null
     * when the service can't be bound.
     */
    public static ServiceToken bindToService(Context context, ServiceConnection callback) {
        Intent intent = new Intent(context, PlayerService.class);
        context.startService(intent);
        if (context.bindService(intent, callback, 0)) {
            return new ServiceToken(context, callback);
        }
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        if (token != null) {
            token.mContext.unbindService(token.mConnection);
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
