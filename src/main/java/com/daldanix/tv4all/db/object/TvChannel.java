/*
 * Maps one channel row and reads it back by key, by sigla or as the full list ordered by rank. It
 * serves as a Playable for the player; its mode picks how playback gets a stream, and setUrl lets
 * a resolved stream address replace the stored one on this object. Only hidden lies outside
 * Playable.
 */
package com.daldanix.tv4all.db.object;

import com.daldanix.tv4all.db.DaoSession;
import com.daldanix.tv4all.db.TvChannelDao;
import com.daldanix.tv4all.model.Playable;

import java.util.List;

/**
 * A TV channel of the server's list (greenDAO entity, table TV_CHANNEL).
 */
public class TvChannel implements Playable {

    public Long id;
    public String name;
    public String sigla;
    public String url;
    public String mode;
    public int rank;
    public String image_url;
    public boolean hidden;

    public TvChannel() {
    }

    public TvChannel(Long id, String name, String sigla, String url, String mode, int rank, String image_url, boolean hidden) {
        this.id = id;
        this.name = name;
        this.sigla = sigla;
        this.url = url;
        this.mode = mode;
        this.rank = rank;
        this.image_url = image_url;
        this.hidden = hidden;
    }

    public static TvChannel getById(DaoSession daoSession, Long id) {
        // greenDAO's load returns null when no row has this key.
        return daoSession.getTvChannelDao().load(id);
    }

    public static TvChannel getBySigla(DaoSession daoSession, String sigla) {
        // limit(1) fetches at most one row. If several rows share a sigla, which one comes back is
        // unspecified, and no match gives null.
        List<TvChannel> channels = daoSession.getTvChannelDao().queryBuilder()
                .where(TvChannelDao.Properties.Sigla.eq(sigla)).limit(1).list();
        return channels.isEmpty() ? null : channels.get(0);
    }

    public static List<TvChannel> getAll(DaoSession daoSession) {
        // Lowest rank comes first; equal ranks come in whatever order the database returns them.
        return daoSession.getTvChannelDao().queryBuilder().orderAsc(TvChannelDao.Properties.Rank).list();
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSigla() {
        return sigla;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        // Sets only this object's field; nothing here writes it to the database.
        this.url = url;
    }

    @Override
    public String getMode() {
        return mode;
    }

    @Override
    public int getRank() {
        return rank;
    }

    @Override
    public String getImage_url() {
        return image_url;
    }

    public boolean getHidden() {
        return hidden;
    }
}
