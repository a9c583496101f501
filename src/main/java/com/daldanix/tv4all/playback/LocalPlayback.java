/*
 * Forwards each Playback call straight to PlayerService's method of the same name; open drops the
 * origin it is given, and stop alone does work of its own.
 */
package com.daldanix.tv4all.playback;

import android.support.v4.media.session.PlaybackStateCompat;

import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.model.Playable;
import com.daldanix.tv4all.service.PlayerService;

/**
 * Plays on this device through the service's player.
 */
public class LocalPlayback implements Playback {
    public final PlayerService mService;

    public LocalPlayback(PlayerService service) {
        mService = service;
    }

    @Override
    public void open(Playable playable, String from) {
        mService.open(playable);
    }

    @Override
    public void play() {
        mService.play();
    }

    @Override
    public void pause() {
        mService.pause();
    }

    @Override
    public void restore() {
        mService.restore();
    }

    @Override
    public void stop(boolean notifyListeners, String from) {
        mService.stop(from);
        // Passes PlaybackStateCompat.STATE_STOPPED, whose value is 1, the stopped code in
        // PlaybackManager's mapping.
        mService.setmPlaybackState(PlaybackStateCompat.STATE_STOPPED);
        // With notifyListeners false the state changes silently; CastPlayback relies on this to
        // send its own stop callback instead.
        if (notifyListeners) {
            EventsHelper.sendEvent(mService, "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
        }
    }

    @Override
    public void updateLastKnownStreamPosition() {
        // Live streams have no position to keep.
    }
}
