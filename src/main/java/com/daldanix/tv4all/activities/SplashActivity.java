/*
 * A splash screen that leaves for the main screen only after three conditions are all met. The
 * SPLASH_DELAY_TIME timer must have fired, the database init task must have finished, and the
 * activity must be resumed. Each of these events calls openMainActivity, which checks all three,
 * so whichever event arrives last does the launch. On a TV device it finishes without starting
 * ChooseActivity.
 */
package com.daldanix.tv4all.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;

import com.daimajia.androidanimations.library.Techniques;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.ad.AdManager;
import com.daldanix.tv4all.analytics.AnalyticsManager;
import com.daldanix.tv4all.db.DatabaseManager;

import wail.splacher.com.splasher.lib.SplasherActivity;
import wail.splacher.com.splasher.models.SplasherConfig;
import wail.splacher.com.splasher.utils.Const;

public class SplashActivity extends SplasherActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Created during construction on the main thread, so posted runnables run on the main thread
     * alongside onPostExecute. Because of this, the flags are read and written from only one
     * thread.
     */
    public final Handler mHandler = new Handler();
    public boolean mHandlerFinished = false;
    public boolean mInitTaskFinished = false;
    public boolean mIsDynamicLinkProcessed = false;
    public boolean mShouldOpenMainActivity = false;

    public GoogleApiClient mGoogleApiClient;

    public static final int SPLASH_DELAY_TIME = 2000;
    public static final int REGISTER_DEVICE_TIMEOUT = 2500;

    public static final String INTENT_RADIO_EXTRA = "intent_radio_id";
    public static final String INTENT_PODCAST_EXTRA = "intent_podcast_id";


    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void initSplasher(SplasherConfig config) {

        config.customView = R.layout.activty_splash;
        config.reveal_start = 1;
        // Const fields are static, so these animation durations apply across the whole process,
        // not only to this config.
        Const.ANIMATION_DURATION = 1000;
        config.logo = R.mipmap.ic_launcher_foreground;
        config.logo_animation = Techniques.BounceInUp;
        Const.ANIMATION_LOGO_DURATION = 1000;

        config.title = getApplication().getString(R.string.app_name);
        config.titleColor = Color.parseColor("#ffffff");
        config.titleAnimation = Techniques.Bounce;
        config.titleSize = 24;


    }

    /**
     * Fires SPLASH_DELAY_TIME (2000 ms) after onStart. It marks the delay as done and tries to
     * launch.
     */
    private final Runnable mOpenMainActivityRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "mHandlerFinished set to true");
            mHandlerFinished = true;
            openMainActivity();
        }
    };

    /**
     * Initializes the database off the main thread. Any exception is caught, so onPostExecute
     * still runs, sets mInitTaskFinished and lets the launch go ahead.
     */
    public AsyncTask<Void, Void, Void> mAppInitAsyncTask = new AsyncTask<Void, Void, Void>() {
        @Override
        public Void doInBackground(Void... voids) {
            try {
                DatabaseManager.initializeDatabase(SplashActivity.this);
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            Log.e(TAG, "mInitTaskFinished set to true");
            mInitTaskFinished = true;
            openMainActivity();
            super.onPostExecute(aVoid);
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        mShouldOpenMainActivity = true;
        // Both may have finished while paused, when their calls returned without effect.
        openMainActivity();
    }

    @Override
    public void onPause() {
        super.onPause();

        // While paused, openMainActivity returns early, so the app never switches screens while
        // the splash is in the background.
        mShouldOpenMainActivity = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.stopAutoManage(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager.getInstance().onStart(this, 0);

        // The 2000 ms timer starts once the activity becomes visible.
        mHandler.postDelayed(mOpenMainActivityRunnable, SPLASH_DELAY_TIME);

        // An AsyncTask may be executed only once. Checking for PENDING stops a second onStart from
        // calling execute() again, which would throw IllegalStateException.
        if (mAppInitAsyncTask.getStatus() == AsyncTask.Status.PENDING) {
            mAppInitAsyncTask.execute();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AdManager.getInstance().onStop();
    }

    public void openMainActivity() {

        if (!mShouldOpenMainActivity) {
            Log.e(TAG, "mShouldOpenMainActivity");
            return;
        }
        // Example: the timer fires at 2000 ms while the database is still loading, so this logs
        // and returns. Later, onPostExecute calls again with both flags true and does the launch.
        if (mHandlerFinished && mInitTaskFinished) {
            // On TV the activity finishes without opening ChooseActivity and without counting a
            // session.
            if (!MyApplication.getInstance().isTV()) {
                Intent mainActivityIntent = new Intent(SplashActivity.this,
                            ChooseActivity.class);
                startActivity(mainActivityIntent);
                AnalyticsManager.getInstance().incrementSession(SplashActivity.this);
            }
            finish();
        } else {
            Log.e(TAG, "handler or task did not finish yet");
        }
    }

    @Override
    public void onSplasherFinished() {
        // The library signals that the splash animation is done, and this retries the launch under
        // the same checks.
        openMainActivity();
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Each Google API client callback marks the link step as processed and retries the launch.
        // openMainActivity does not read mIsDynamicLinkProcessed.
        mIsDynamicLinkProcessed = true;
        openMainActivity();
    }

    @Override
    public void onConnected(Bundle bundle) {
        mIsDynamicLinkProcessed = true;
        openMainActivity();
    }

    @Override
    public void onConnectionSuspended(int i) {
        mIsDynamicLinkProcessed = true;
        openMainActivity();
    }


}
