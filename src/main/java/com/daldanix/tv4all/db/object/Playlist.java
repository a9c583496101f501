package com.daldanix.tv4all.db.object;

import com.daldanix.tv4all.db.DaoSession;

import java.util.List;

/**
 * A playlist the user added from an M3U address (greenDAO entity, table PLAYLIST).
 */
public class Playlist {

    public Long id;
    public String name;

    public Playlist() {
    }

    public Playlist(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public static List<Playlist> getAll(DaoSession daoSession) {
        return daoSession.getPlaylistDao().loadAll();
    }

    /**
     * Inserts or updates the row; after an insert getId holds the new key.
     */
    public void save(DaoSession daoSession) {
        daoSession.getPlaylistDao().insertOrReplace(this);
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
