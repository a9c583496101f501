// Stand-in for ExoPlayer 2.x (no fitting version served): the members the app calls, no decoding.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Goes idle -> buffering on prepare and on to ready while playWhenReady is set; every change is
 * reported to the listeners from the main looper.
 */
public class SimpleExoPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> mListeners = new ArrayList<>();
    private boolean mPlayWhenReady;
    private int mState = Player.STATE_IDLE;
    public Surface mSurface;

    /**
     * The media source is ignored: ExoPlayer loads and decodes it, while this stub reaches ready
     * without playing anything.
     */
    public void prepare(MediaSource mediaSource) {
        mState = Player.STATE_BUFFERING;
        update();
    }

    public void addListener(Player.EventListener listener) {
        mListeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        mPlayWhenReady = playWhenReady;
        update();
    }

    /**
     * The listener is dropped, so no video events such as a first rendered frame ever arrive,
     * unlike in ExoPlayer.
     */
    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    public void setVideoSurface(Surface surface) {
        mSurface = surface;
    }

    public void stop() {
        mState = Player.STATE_IDLE;
        update();
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListeners.clear();
        mState = Player.STATE_IDLE;
    }

    private void update() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                report();
                if (mPlayWhenReady && mState == Player.STATE_BUFFERING) {
                    mState = Player.STATE_READY;
                    report();
                }
            }
        });
    }

    private void report() {
        for (Player.EventListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayerStateChanged(mPlayWhenReady, mState);
        }
    }
}
