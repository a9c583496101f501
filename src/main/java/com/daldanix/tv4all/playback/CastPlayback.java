package com.daldanix.tv4all.playback;

import android.support.v4.media.session.MediaSessionCompat;

import com.daldanix.tv4all.service.PlayerService;

/**
 * Plays on a cast device: the service's play() and pause() take their cast path while this is
 * its playback.
 */
public class CastPlayback extends LocalPlayback {
    public final PlaybackManager.PlaybackServiceCallback mCallback;

    public CastPlayback(PlayerService service, MediaSessionCompat session, PlaybackManager.PlaybackServiceCallback callback) {
        super(service);
        mCallback = callback;
    }

    @Override
    public void stop(boolean notifyListeners, String from) {
        if (mService.castPlayer != null) {
            mService.castPlayer.setPlayWhenReady(false);
        }
        super.stop(false, from);
        if (notifyListeners) {
            mCallback.onPlaybackStop();
        }
    }
}
