// Stand-in for ExoPlayer 2.x (no fitting version served): the members the app calls, no decoding.
package com.google.android.exoplayer2;

public final class Format {
}
