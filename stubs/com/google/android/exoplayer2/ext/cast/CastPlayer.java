// Stand-in for ExoPlayer 2.x's cast extension (no fitting version served): hands the item to the current cast session.
package com.google.android.exoplayer2.ext.cast;

import com.google.android.exoplayer2.Player;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

public final class CastPlayer {
    private final CastContext mCastContext;
    private final List<Player.EventListener> mListeners = new ArrayList<>();

    public interface SessionAvailabilityListener {
        void onCastSessionAvailable();

        void onCastSessionUnavailable();
    }

    public CastPlayer(CastContext castContext) {
        mCastContext = castContext;
    }

    public void addListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    /**
     * The listener is called once, right away, and not kept; ExoPlayer keeps it and calls it as
     * sessions start and end.
     */
    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        if (client() != null) {
            listener.onCastSessionAvailable();
        } else {
            listener.onCastSessionUnavailable();
        }
    }

    public void loadItem(MediaQueueItem item, long positionMs) {
        RemoteMediaClient client = client();
        if (client != null) {
            client.queueLoad(new MediaQueueItem[]{item}, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, positionMs, null);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        RemoteMediaClient client = client();
        if (client != null) {
            if (playWhenReady) {
                client.play();
            } else {
                client.pause();
            }
        }
        // Listeners always hear STATE_READY, even with no session; ExoPlayer reports the
        // receiver's actual state.
        for (Player.EventListener listener : mListeners) {
            listener.onPlayerStateChanged(playWhenReady, Player.STATE_READY);
        }
    }

    private RemoteMediaClient client() {
        CastSession session = mCastContext == null ? null : mCastContext.getSessionManager().getCurrentCastSession();
        return session == null ? null : session.getRemoteMediaClient();
    }
}
