/*
 * Holds one camera row of LIVE_CAM and exposes it as a Playable, while the static helpers read the
 * table through a DaoSession. Instances come from the server's list in DatabaseManager or from
 * LiveCamDao when rows are loaded.
 */
package com.daldanix.tv4all.db.object;

import com.daldanix.tv4all.db.DaoSession;
import com.daldanix.tv4all.db.LiveCamDao;
import com.daldanix.tv4all.model.Playable;

import java.util.List;

/**
 * A live camera of the server's list (greenDAO entity, table LIVE_CAM).
 */
public class LiveCam implements Playable {

    public Long id;
    public String name;
    public String sigla;
    public String url;
    public String mode;
    public int rank;
    public String image_url;

    public LiveCam() {
    }

    public LiveCam(Long id, String name, String sigla, String url, String mode, int rank, String image_url) {
        this.id = id;
        this.name = name;
        this.sigla = sigla;
        this.url = url;
        this.mode = mode;
        this.rank = rank;
        this.image_url = image_url;
    }

    public static LiveCam getById(DaoSession daoSession, Long id) {
        // Looks up by primary key; greenDAO returns null when no cam has that id.
        return daoSession.getLiveCamDao().load(id);
    }

    public static List<LiveCam> getAll(DaoSession daoSession) {
        // Sorted by rank ascending, lowest rank first; cams with equal rank come back in no set
        // order.
        return daoSession.getLiveCamDao().queryBuilder().orderAsc(LiveCamDao.Properties.Rank).list();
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
}
