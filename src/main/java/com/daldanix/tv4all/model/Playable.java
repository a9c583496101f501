package com.daldanix.tv4all.model;

import java.io.Serializable;

/**
 * Anything the player can open: a TV channel, a live cam or a favourite of either.
 */
public interface Playable extends Serializable {

    Long getId();

    String getName();

    String getSigla();

    String getUrl();

    String getMode();

    int getRank();

    String getImage_url();
}
