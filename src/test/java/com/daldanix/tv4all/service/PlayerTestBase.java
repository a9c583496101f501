/*
 * Each test gets a fresh stub server and a PlayerService built by Robolectric. Helpers build a
 * test channel, form direct stream addresses on that server, issue open commands and collect event
 * broadcasts. Robolectric only records the app's startService calls and does not deliver them, so
 * the service sees a command only once drain hands it over. await polls the main looper because
 * background tasks post their results there.
 */
package com.daldanix.tv4all.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.daldanix.stubserver.StubServer;
import com.daldanix.tv4all.db.object.TvChannel;
import com.daldanix.tv4all.helpers.EventsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the player tests: the stub server, PlayerService created as the system
 * would, and the commands the app starts handed to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestBase {
    /**
     * Prefix of every event action; callers of record pass only the suffix, such as PLAYER_ERROR,
     * and get the same suffixes back.
     */
    public static final String EVENTS = "com.example.mytvportugal.events.";
    public final Application mApp = RuntimeEnvironment.getApplication();
    public StubServer mServer;
    public PlayerService mService;

    @Before
    public void startHost() throws Exception {
        mServer = StubServer.start(0);
        StubServer.pointAppAt(mApp, mServer);
        // create() runs only onCreate; commands reach this service through drain, not through the
        // system's start path.
        mService = Robolectric.buildService(PlayerService.class).create().get();
    }

    @After
    public void stopHost() {
        mServer.stop();
    }

    public TvChannel channel(String mode, String url, boolean hidden) {
        // Every test channel has id 7, name Seven, sigla S7 and rank 7, so only mode, url and
        // hidden vary between tests.
        return new TvChannel(7L, "Seven", "S7", url, mode, 7, "", hidden);
    }

    public String stream(String file) {
        return mServer.url() + "/stream/direct/" + file;
    }

    public void open(String mode, String url) {
        // The command only queues a service start on the application; drain then delivers it to
        // mService.
        PlayerServiceCommandHelper.issueOpenCommand(mApp, "", channel(mode, url, false));
        drain();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Each of at most 500 rounds advances the looper clock 10 ms and sleeps 10 ms, about five
        // seconds in all. A timeout returns quietly, so the caller must check its condition again
        // afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Hands every service start the app made to PlayerService, until none is left. */
    public void drain() {
        idle();
        // Idling after each onStartCommand runs what the service posted, and any start it queued
        // is picked up in the next round.
        for (Intent intent; (intent = shadowOf(mApp).getNextStartedService()) != null; idle()) {
            mService.onStartCommand(intent, 0, 1);
        }
    }

    public List<String> record(String... events) {
        final List<String> seen = new ArrayList<>();
        String[] actions = new String[events.length];
        for (int i = 0; i < events.length; i++) {
            actions[i] = EVENTS + events[i];
        }
        EventsHelper.registerReceiver(mApp, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Stores the action without the EVENTS prefix, so a PLAYER_ERROR broadcast is
                // listed as PLAYER_ERROR.
                seen.add(intent.getAction().substring(EVENTS.length()));
            }
        }, actions);
        // The list fills as broadcasts arrive, so read it after drain or await.
        return seen;
    }
}
