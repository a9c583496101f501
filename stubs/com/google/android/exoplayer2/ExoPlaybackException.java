// Stand-in for ExoPlayer 2.x (no fitting version served): the members the app calls, no decoding.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    public ExoPlaybackException(int type) {
        this.type = type;
    }
}
