/*
 * Drives the player screen under Robolectric against the player service that PlayerTestBase
 * provides. It checks the channel name and the state label as playback moves between playing,
 * paused, loading, error and no stream. It also checks the web page mode and how closing the
 * screen ends playback. Each test builds a fresh MainActivity after setUp has started recording
 * the two event names the tests look for.
 */
package com.daldanix.tv4all.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.daldanix.tv4all.R;
import com.daldanix.tv4all.activities.MainActivity;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.service.PlayerTestBase;
import com.google.android.exoplayer2.Player;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The player screen. */
public class MainActivityTest extends PlayerTestBase {
    MainActivity mActivity;
    List<String> mEvents;

    @Before
    public void setUp() {
        // Recording starts before the activity is built, so events raised while the screen starts
        // up are captured as well as later ones.
        mEvents = record("PLAYER_GET_PLAYER", "STOP_EXTERNAL_HANDLER");
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Compares against the resolved string resource rather than literal text, so the checks follow
     * whatever the resources hold.
     */
    void assertState(int text) {
        assertEquals(mApp.getString(text), mActivity.mTvState.getText().toString());
    }

    @Test
    public void showsTheChannelAndItsStates() {
        idle();
        assertTrue(mEvents.contains("PLAYER_GET_PLAYER"));
        open("direct", stream("a.m3u8"));
        assertEquals("Seven", mActivity.mTvName.getText().toString());
        assertState(R.string.player_playing);
        // The tap reaches the service through a command, so the label is checked only after
        // drain() from the base class has run the pending work.
        mActivity.mBtnPlayPause.performClick();
        drain();
        assertState(R.string.player_paused);
        // While paused, the button offers the play action, so its text is the play string.
        assertEquals(mApp.getString(R.string.player_play), mActivity.mBtnPlayPause.getText().toString());
        mActivity.mBtnPlayPause.performClick();
        drain();
        assertState(R.string.player_playing);
        // A buffering state is fed straight into the service's player listener, and the screen
        // then reports loading.
        mService.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        idle();
        assertState(R.string.player_loading);
        // A PLAYER_ERROR event on the app's event bus is enough for the screen to show the error
        // label, with no real player failure.
        EventsHelper.sendEvent(mApp, EVENTS + "PLAYER_ERROR");
        idle();
        assertState(R.string.player_error);
        // A channel with an empty address makes the screen report that there is no stream.
        open("direct", "");
        assertState(R.string.player_no_stream);
    }

    @Test
    public void webviewModeShowsThePage() {
        open("webview", mServer.url() + "/page");
        assertEquals(View.VISIBLE, mActivity.mWebView.getVisibility());
        // The web view loaded exactly the address the channel carried.
        assertEquals(mServer.url() + "/page", shadowOf(mActivity.mWebView).getLastLoadedUrl());
        // A screen that starts after the service opened the page shows it too.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, later.mWebView.getVisibility());
    }

    @Test
    public void closingStopsPlaybackAndTheLinkRefresh() {
        open("direct", stream("a.m3u8"));
        // Back ends the whole playback: the service drops its player, STOP_EXTERNAL_HANDLER is
        // sent, and the screen finishes.
        mActivity.onBackPressed();
        drain();
        assertNull(mService.player);
        assertTrue(mEvents.contains("STOP_EXTERNAL_HANDLER"));
        assertTrue(mActivity.isFinishing());

        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // STOP_APP finishes any other player screen that is still open.
        EventsHelper.sendEvent(mApp, EVENTS + "STOP_APP");
        idle();
        assertTrue(other.isFinishing());
    }
}
