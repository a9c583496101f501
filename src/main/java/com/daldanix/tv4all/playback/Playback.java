package com.daldanix.tv4all.playback;

import com.daldanix.tv4all.model.Playable;

/**
 * What PlayerService and PlaybackManager drive: the local player or a cast device.
 */
public interface Playback {
    void open(Playable playable, String from);

    void play();

    void pause();

    void restore();

    void stop(boolean notifyListeners, String from);

    void updateLastKnownStreamPosition();
}
