/*
 * Process-wide state for the app. onCreate records the instance in sInstance, so static helpers
 * such as getInstance can reach a Context. The database session and the cast context are built on
 * first request and then reused. sActivityVisible is a static flag that activityPaused and
 * activityResumed flip. startUpdateService hands the channel refresh to a background pool, so the
 * caller's thread never waits on the network or the database.
 */
package com.daldanix.tv4all;

import android.app.Application;
import android.app.UiModeManager;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.Log;

import com.daldanix.tv4all.db.DaoMaster;
import com.daldanix.tv4all.db.DaoSession;
import com.daldanix.tv4all.db.DatabaseManager;
import com.google.android.gms.cast.framework.CastContext;

/**
 * The application: holds the database session and the cast context.
 */
public class MyApplication extends Application {

    public static final String TAG = MyApplication.class.getSimpleName();
    public static final String DATABASE_NAME = "tv4all-db";

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    public static MyApplication sInstance;
    public static boolean sActivityVisible;

    public DaoSession mDaoSession;
    public CastContext mCastContext;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * Opens the database on first use.
     */
    public synchronized DaoSession getDaoSession() {
        // synchronized makes two first callers share one session instead of opening the database
        // twice.
        if (mDaoSession == null) {
            mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, DATABASE_NAME).getWritableDb()).newSession();
        }
        return mDaoSession;
    }

    public boolean isTV() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        // A null service counts as not a TV.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Refreshes the channel list from the server off the main thread; a failure keeps the old rows.
     */
    public void startUpdateService() {
        // The work runs on the shared AsyncTask pool, and any exception is caught and logged so a
        // failed refresh does not escape the worker thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DatabaseManager.initializeDatabase(MyApplication.this);
                } catch (Exception e) {
                    Log.e(TAG, "Channel update failed", e);
                }
            }
        });
    }

    public static void activityPaused() {
        sActivityVisible = false;
    }

    public static void activityResumed() {
        sActivityVisible = true;
    }

    /**
     * The shared CastContext, or null where Play services are missing.
     */
    public CastContext getmCastContext() {
        // A failed lookup leaves the field null, so the next call tries again.
        if (mCastContext == null) {
            try {
                mCastContext = CastContext.getSharedInstance(this);
            } catch (Exception e) {
                Log.w(TAG, "Cast is not available", e);
            }
        }
        return mCastContext;
    }
}
