/*
 * Holds one named address with an image under a playlist key; save writes it with insertOrReplace,
 * so an existing id overwrites that row and a null id inserts a new one.
 */
package com.daldanix.tv4all.db.object;

import com.daldanix.tv4all.db.DaoSession;

/**
 * One entry of a Playlist (greenDAO entity, table PLAYLIST_ITEM).
 */
public class PlaylistItem {

    public Long id;
    /**
     * Nothing here checks this key against any Playlist; the caller sets it.
     */
    public Long playlist_Id;
    public String name;
    public String uri;
    public String image_url;

    public PlaylistItem() {
    }

    public PlaylistItem(Long id, Long playlist_Id, String name, String uri, String image_url) {
        this.id = id;
        this.playlist_Id = playlist_Id;
        this.name = name;
        this.uri = uri;
        this.image_url = image_url;
    }

    public void save(DaoSession daoSession) {
        daoSession.getPlaylistItemDao().insertOrReplace(this);
    }

    public void setPlaylist_Id(Long playlist_Id) {
        this.playlist_Id = playlist_Id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
