/*
 * Holds the current Playback, hands it the media session's play, pause and stop buttons, and turns
 * PlayerService's numeric state into a PlaybackStateCompat for the service callback. It
 * republishes that state whenever PLAYER_STATE_CHANGE is broadcast and after each playback switch.
 * The service is read through the static PlayerService.sService anew each time, never stored, and
 * a null service is handled.
 */
package com.daldanix.tv4all.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.daldanix.tv4all.R;
import com.daldanix.tv4all.helpers.EventsHelper;
import com.daldanix.tv4all.service.PlayerService;

/**
 * Carries the media session's buttons to the current playback and keeps the session's playback
 * state in step with the service's state (2 loading, 3 playing, 4 paused, 1 stopped, 100 no stream).
 */
public class PlaybackManager {
    public final PlaybackServiceCallback mServiceCallback;
    public final Resources mResources;
    /**
     * Swapped only by switchToPlayback; the session callback reads it at each button press, so
     * presses follow the latest switch.
     */
    public Playback mPlayback;

    public interface PlaybackServiceCallback {
        void onPlaybackStart();

        void onNotificationRequired();

        void onPlaybackStop();

        void onPlaybackStateUpdated(PlaybackStateCompat newState);
    }

    public PlaybackManager(PlaybackServiceCallback serviceCallback, Resources resources, Playback playback, Context context, MediaSessionCompat session) {
        mServiceCallback = serviceCallback;
        mResources = resources;
        mPlayback = playback;
        // The receiver is never stored, so it can only unregister itself from inside onReceive, at
        // the first event after the service has another manager.
        EventsHelper.registerReceiver(context, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A manager of a service that has been replaced stops listening.
                if (PlayerService.sService != null && PlayerService.sService.mPlaybackManager != PlaybackManager.this) {
                    EventsHelper.unregisterReceiver(context, this);
                    return;
                }
                // With no service running the check passes and the state is published as
                // STATE_NONE.
                updatePlaybackState();
            }
        }, "com.example.mytvportugal.events.PLAYER_STATE_CHANGE");
    }

    public Playback getPlayback() {
        return mPlayback;
    }

    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                PlayerService service = PlayerService.sService;
                // Play is ignored until the service exists and has something opened; the start
                // callback runs before playback begins.
                if (service != null && service.getmCurrentPlayable() != null) {
                    mServiceCallback.onPlaybackStart();
                    mPlayback.play();
                }
            }

            @Override
            public void onPause() {
                mPlayback.pause();
            }

            @Override
            public void onStop() {
                // Stops with listeners notified, then reports the stop to the service callback
                // itself.
                mPlayback.stop(true, "");
                mServiceCallback.onPlaybackStop();
            }
        };
    }

    public void switchToPlayback(Playback playback, boolean resumePlaying) {
        Playback oldPlayback = mPlayback;
        mPlayback = playback;
        // Switching to the same playback skips the stop, so a repeated switch doesn't interrupt
        // it.
        if (oldPlayback != playback) {
            // The old playback stops without notifying, so no stop callback or state event fires;
            // updatePlaybackState below publishes the new state.
            oldPlayback.stop(false, "");
        }
        PlayerService service = PlayerService.sService;
        // Playing resumes only when asked and a playable is set; otherwise the new playback stays
        // idle.
        if (resumePlaying && service != null && service.getmCurrentPlayable() != null) {
            playback.play();
        }
        updatePlaybackState();
    }

    public void updatePlaybackState() {
        PlayerService service = PlayerService.sService;
        // -1 stands for no service and falls to the default case, STATE_NONE.
        int serviceState = service != null ? service.mPlaybackState : -1;
        int state;
        // The service codes are not PlaybackStateCompat values: its loading code 2 becomes
        // STATE_BUFFERING (6), while PlaybackStateCompat's own 2 is STATE_PAUSED, which the
        // service calls 4.
        switch (serviceState) {
            case 1:
                state = PlaybackStateCompat.STATE_STOPPED;
                break;
            case 2:
                state = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case 3:
                state = PlaybackStateCompat.STATE_PLAYING;
                break;
            case 4:
                state = PlaybackStateCompat.STATE_PAUSED;
                break;
            case 100:
                state = PlaybackStateCompat.STATE_ERROR;
                break;
            default:
                state = PlaybackStateCompat.STATE_NONE;
        }
        // The same three actions are offered in every state; the position is unknown, as for a
        // live stream, and the speed is 1.
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP)
                .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f);
        // Code 100 alone carries a message, the player_no_stream string, under a generic error
        // code.
        if (state == PlaybackStateCompat.STATE_ERROR) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, mResources.getString(R.string.player_no_stream));
        }
        mServiceCallback.onPlaybackStateUpdated(builder.build());
    }
}
