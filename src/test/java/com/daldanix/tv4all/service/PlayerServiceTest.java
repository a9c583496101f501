/*
 * Tests the player service directly, using the service, app, stub server and event recording that
 * PlayerTestBase provides. It covers how open() chooses between web page mode, a no-stream state
 * and queueing an address, and how play() picks an ExoPlayer media source by file extension. It
 * also covers how player callbacks map to playback states, and how commands, session buttons,
 * unbinding, app events, task removal and the end of a cast session change the player. Tests set
 * up and check cases through the service's package-visible fields, such as mCurrentPlayable,
 * mItemsToPlay, mPlaybackState and player.
 */
package com.daldanix.tv4all.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.daldanix.tv4all.Preference.PreferencesHelpers;
import com.daldanix.tv4all.R;
import com.daldanix.tv4all.activities.ChooseActivity;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.playback.CastPlayback;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.util.List;

public class PlayerServiceTest extends PlayerTestBase {
    /**
     * Names of the app events seen, filled by the recorder started in setUp.
     */
    List<String> mEvents;

    @Before
    public void setUp() {
        mEvents = record("PLAYER_STATE_CHANGE", "EVENT_PLAYER_WEBVIEW", "PLAYER_ERROR", "STOP_APP", "EVENT_CAST_SESSION_UPDATE");
    }

    /**
     * Skips open(), which queues the address and contacts the server: it sets the playable, calls
     * play(), then idles so the resulting events arrive.
     */
    void playLocally() {
        mService.mCurrentPlayable = channel("direct", stream("a.m3u8"), false);
        mService.play();
        idle();
    }

    Intent command(String cmd) {
        // A start intent in the form the service reads: action CMD, with the command name in the
        // extra of the same key.
        return new Intent(mApp, PlayerService.class).setAction(PlayerService.CMD).putExtra(PlayerService.CMD, cmd);
    }

    @Test
    public void openWebviewModeOnlyTellsTheScreen() {
        // An item is queued first to show that web page mode leaves the queue untouched.
        mService.mItemsToPlay.add("queued");
        mService.open(channel("webview2", "http://127.0.0.1/page", false));
        idle();
        assertTrue(mEvents.contains("EVENT_PLAYER_WEBVIEW"));
        // No player and no service start: only the screen is told.
        assertNull(mService.player);
        assertEquals("[queued]", mService.mItemsToPlay.toString());
        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void openHiddenOrAddressLessChannelGivesNoStream() {
        // A hidden channel gives playback state 100. The state is reset to -1 between cases, so
        // the second check shows that an empty address sets it again.
        mService.open(channel("direct", stream("h.m3u8"), true));
        assertEquals(100, mService.mPlaybackState);
        mService.mPlaybackState = -1;
        mService.open(channel("direct", "", false));
        assertEquals(100, mService.mPlaybackState);
        idle();
        assertTrue(mEvents.contains("PLAYER_STATE_CHANGE"));
        assertTrue(mService.mItemsToPlay.isEmpty());
        assertNull(shadowOf(mApp).getNextStartedService());
    }

    @Test
    public void openQueuesTheAddressAndWarnsWhenTheServerDoesNotAnswer() throws Exception {
        // The server setting points at a local address with nothing answering, so the request
        // fails and the service shows a NETWORK_ERROR toast.
        PreferencesHelpers.setStringSetting(mApp, R.string.pref_key_server_url, "http://127.0.0.1:1");
        mService.open(channel("direct", stream("a.m3u8"), false));
        // The address is queued at once, before the server answers.
        assertEquals("[" + stream("a.m3u8") + "]", mService.mItemsToPlay.toString());
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("NETWORK_ERROR", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playPicksTheSourceByExtension() {
        // Extension to source: .mpd gives DASH, .m3u8 gives HLS, .ism and .isml give Smooth
        // Streaming, and .mp4 gives the extractor source.
        Object[][] cases = {{"a.mpd", DashMediaSource.class}, {"a.m3u8", HlsMediaSource.class},
                {"a.ism", SsMediaSource.class}, {"a.isml", SsMediaSource.class}, {"a.mp4", ExtractorMediaSource.class}};
        for (Object[] c : cases) {
            mService.mCurrentPlayable = channel("direct", stream((String) c[0]), false);
            // Each case starts with no player, so play() builds its source afresh.
            mService.destroyPlayer();
            mService.play();
            assertEquals((String) c[0], c[1], mService.videoSource.getClass());
        }
    }

    @Test
    public void playerStatesMapToPlaybackStates() {
        // Buffering or idle with playWhenReady gives state 2, ready and playing gives 3, and ready
        // but paused gives 4; the four callbacks produce three recorded events.
        mService.onPlayerStateChanged(true, Player.STATE_BUFFERING);
        assertEquals(2, mService.mPlaybackState);
        mService.onPlayerStateChanged(true, Player.STATE_IDLE);
        assertEquals(2, mService.mPlaybackState);
        mService.onPlayerStateChanged(true, Player.STATE_READY);
        assertEquals(3, mService.mPlaybackState);
        mService.onPlayerStateChanged(false, Player.STATE_READY);
        assertEquals(4, mService.mPlaybackState);
        idle();
        assertEquals(3, mEvents.size());
    }

    @Test
    public void playerErrorIsReportedAndPlaybackRestarts() {
        playLocally();
        // The error flag is set at once; after idling, the error has been broadcast, playback has
        // restarted and the flag is cleared.
        mService.onPlayerError(new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE));
        assertTrue(mService.mPlayerErrorNoResults);
        idle();
        assertTrue(mEvents.contains("PLAYER_ERROR"));
        assertTrue(mService.isPlaying());
        assertFalse(mService.mPlayerErrorNoResults);
    }

    @Test
    public void commandsReachThePlayback() {
        // With nothing opened, play and pause commands leave the service without a player.
        PlayerServiceCommandHelper.issuePlayCommand(mApp);
        PlayerServiceCommandHelper.issuePauseCommand(mApp);
        drain();
        assertNull(mService.player);

        open("direct", stream("a.m3u8"));
        assertTrue(mService.isPlaying());
        PlayerServiceCommandHelper.issuePauseCommand(mApp);
        drain();
        assertTrue(mService.isPaused());
        // CMD_RESTORE resumes the paused playback.
        mService.onStartCommand(command(PlayerService.CMD_RESTORE), 0, 1);
        idle();
        assertTrue(mService.isPlaying());
        SimpleExoPlayer before = mService.player;
        // A play command while already playing replaces the player with a new instance.
        PlayerServiceCommandHelper.issuePlayCommand(mApp);
        drain();
        assertNotSame(before, mService.player);
        assertTrue(mService.isPlaying());

        // Stop releases the player, marks the service stopped and empties the queue; CMD_PLAY_NEXT
        // then creates a player again, and CMD_CLOSE drops it.
        PlayerServiceCommandHelper.issueStopCommand(mApp, "test");
        drain();
        assertNull(mService.player);
        assertTrue(mService.isStoped());
        assertTrue(mService.mItemsToPlay.isEmpty());
        mService.onStartCommand(command(PlayerService.CMD_PLAY_NEXT), 0, 1);
        assertNotNull(mService.player);
        mService.onStartCommand(command(PlayerService.CMD_CLOSE), 0, 1);
        assertNull(mService.player);
    }

    @Test
    public void unbindKeepsTheServiceWhilePlayingOrQueued() {
        playLocally();
        // Unbinding returns true and keeps the player while playing, and also while paused with an
        // item queued; only with the queue empty does it release the player and stop the service.
        assertTrue(mService.onUnbind(null));
        assertNotNull(mService.player);
        mService.pause();
        idle();
        mService.mItemsToPlay.add("queued");
        mService.onUnbind(null);
        assertNotNull(mService.player);
        assertFalse(shadowOf(mService).isStoppedBySelf());
        mService.mItemsToPlay.clear();
        mService.onUnbind(null);
        assertNull(mService.player);
        assertTrue(shadowOf(mService).isStoppedBySelf());
    }

    @Test
    public void eventsTaskRemovalAndDestroy() {
        playLocally();
        // With a player active, the floating-view event starts ChooseActivity carrying the
        // playable, and STOP_PLAYER then leaves the player in place.
        EventsHelper.sendEvent(mApp, EVENTS + "FLOATING_VIEW_START_ACTIVITY");
        EventsHelper.sendEvent(mApp, EVENTS + "STOP_PLAYER");
        idle();
        Intent floating = shadowOf(mApp).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), floating.getComponent().getClassName());
        assertNotNull(floating.getSerializableExtra("Playable"));
        assertNotNull(mService.player);
        // play() while floating: the replaced player is released and no longer reports
        SimpleExoPlayer replaced = mService.player;
        mService.play();
        replaced.setPlayWhenReady(false);
        idle();
        assertTrue(mService.isPlaying());
        // Clearing the floating flag lets STOP_PLAYER release the player.
        mService.mIsFloatingView = false;
        EventsHelper.sendEvent(mApp, EVENTS + "STOP_PLAYER");
        idle();
        assertNull(mService.player);

        playLocally();
        // Removing the task stops playback, broadcasts STOP_APP and stops the service.
        mService.onTaskRemoved(null);
        idle();
        assertNull(mService.player);
        assertTrue(mEvents.contains("STOP_APP"));
        assertTrue(shadowOf(mService).isStoppedBySelf());

        playLocally();
        // onDestroy releases the player even in floating mode.
        mService.mIsFloatingView = true;
        mService.onDestroy();
        assertNull(mService.player);
    }

    @Test
    public void sessionButtonsReachThePlaybackAndTheSessionFollows() {
        open("direct", stream("a.m3u8"));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, mService.getPlayerState());
        // The media session callback drives the same playback, and each pause, play and stop shows
        // up in the session's state.
        MediaSessionCompat.Callback buttons = mService.mPlaybackManager.getMediaSessionCallback();
        buttons.onPause();
        idle();
        assertTrue(mService.isPaused());
        assertEquals(PlaybackStateCompat.STATE_PAUSED, mService.getPlayerState());
        buttons.onPlay();
        drain();
        assertEquals(PlaybackStateCompat.STATE_PLAYING, mService.getPlayerState());
        buttons.onStop();
        idle();
        assertNull(mService.player);
        assertEquals(PlaybackStateCompat.STATE_STOPPED, mService.getPlayerState());
    }

    @Test
    public void castSessionTakesTheCastPathAndItsEndGoesBackLocal() throws Exception {
        open("direct", stream("a.m3u8"));
        // A cast playback is swapped in by hand; switching to it drops the local player and
        // creates a cast player, with the service loading.
        CastPlayback cast = new CastPlayback(mService, mService.mMediaSession, mService);
        mService.mPlayback = cast;
        mService.mPlaybackManager.switchToPlayback(cast, true);
        assertNull(mService.player);
        assertNotNull(mService.castPlayer);
        assertTrue(mService.isLoading());
        CastPlayer castPlayer = mService.castPlayer;
        // play() while casting keeps the same cast player.
        mService.play();
        assertSame(castPlayer, mService.castPlayer);

        // The session listener is an inner class whose constructor is not public and takes the
        // outer service, so it is built by reflection. Ending the session broadcasts an update,
        // marks the service stopped, and leaves the manager's playback the same as the service's
        // mPlayback.
        Constructor<PlayerService.CastSessionManagerListener> ctor =
                PlayerService.CastSessionManagerListener.class.getDeclaredConstructor(PlayerService.class);
        ctor.setAccessible(true);
        ctor.newInstance(mService).onSessionEnded(null, 0);
        idle();
        assertTrue(mEvents.contains("EVENT_CAST_SESSION_UPDATE"));
        assertTrue(mService.isStoped());
        assertSame(mService.mPlayback, mService.mPlaybackManager.getPlayback());
        // A later play() starts local playback again.
        mService.play();
        idle();
        assertTrue(mService.isPlaying());
    }
}
