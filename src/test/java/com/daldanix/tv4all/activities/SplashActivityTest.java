/*
 * Robolectric tests of SplashActivity's launch against a StubServer that each test starts and
 * points the application at. runSplash drives the main looper while the real background work runs,
 * then returns the intent the splash started. The tests check four paths. A normal launch reaches
 * ChooseActivity with channels loaded and the session counted. A stopped server still leads to
 * ChooseActivity. In television mode the splash finishes without starting anything or counting. A
 * paused splash waits for resume before leaving.
 */
package com.daldanix.tv4all.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.daldanix.stubserver.StubServer;
import com.daldanix.tv4all.MyApplication;
import com.daldanix.tv4all.Preference.PreferencesHelpers;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.db.object.TvChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A fresh server for each test, stopped in tearDown, so a test that stops it early cannot
        // affect the next one.
        server = StubServer.start(0);
        StubServer.pointAppAt(app, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the splash until it finishes (both the delay and the init task) and returns what it started. */
    private Intent runSplash(SplashActivity splash) throws InterruptedException {
        // Up to 100 rounds. Each round sleeps 50 ms of real time for the background init task,
        // then advances the main looper 100 ms so the splash delay and the posted results run. The
        // cap bounds the wait at about 5 s of real time.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails when the splash has not finished within the cap.
        assertTrue(splash.isFinishing());
        // Null when the splash started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void launchLoadsChannelsOpensChooseActivityAndCountsSession() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = runSplash(splash);

        assertEquals(ChooseActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(TvChannel.getAll(MyApplication.getInstance().getDaoSession()).isEmpty());
        // One launch moves the session counter from its default 0 to 1.
        assertEquals(1, PreferencesHelpers.getIntSetting(app, R.string.pref_key_session_count, 0));
    }

    @Test
    public void failedInitStillMovesOn() throws Exception {
        // Stopping the server before setup makes the init task fail; the assertion requires the
        // splash to move on regardless.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(ChooseActivity.class.getName(), runSplash(splash).getComponent().getClassName());
    }

    @Test
    public void onTelevisionSplashJustFinishes() throws Exception {
        // Television UI mode: runSplash returns null, so no activity is started, and the counter
        // stays at 0.
        shadowOf((UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(runSplash(splash));
        assertEquals(0, PreferencesHelpers.getIntSetting(app, R.string.pref_key_session_count, 0));
    }

    @Test
    public void pausedSplashOpensNextScreenOnlyWhenResumed() throws Exception {
        // Paused right after setup, so the splash's delay and init work complete while it is out
        // of the foreground.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup().pause();
        SplashActivity splash = controller.get();
        // Waits on the two flags rather than isFinishing, which stays false while the splash is
        // paused.
        for (int i = 0; i < 100 && !(splash.mHandlerFinished && splash.mInitTaskFinished); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The assertions follow resume with no looper idling, so the next screen must open during
        // resume itself.
        controller.resume();
        assertTrue(splash.isFinishing());
        assertEquals(ChooseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
