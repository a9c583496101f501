/*
 * Stores a snapshot of a channel or cam in the FAVORITE table and serves it back as a Playable, so
 * a favourite carries its own name, URL and other fields without looking up the original row.
 * Favourites are listed in the order they were added, and add keeps at most one per playable id
 * and type.
 */
package com.daldanix.tv4all.db.object;

import com.daldanix.tv4all.db.DaoSession;
import com.daldanix.tv4all.db.FavoriteDao;
import com.daldanix.tv4all.model.Playable;

import java.util.ArrayList;
import java.util.List;

/**
 * A favourite TV channel or live cam (greenDAO entity, table FAVORITE). It keeps a copy of the
 * playable's fields; getId is the channel's or cam's id, favoriteId the row's own key.
 */
public class Favorite implements Playable {

    /**
     * Values stored in playableType, 0 for channels and 1 for cams.
     */
    public static final int TYPE_TV_CHANNEL = 0;
    public static final int TYPE_LIVE_CAM = 1;

    public Long favoriteId;
    public Long id;
    public int playableType;
    public String name;
    public String sigla;
    public String url;
    public String mode;
    public int rank;
    public String image_url;

    public Favorite(Long favoriteId, Long id, int playableType, String name, String sigla, String url, String mode, int rank, String image_url) {
        this.favoriteId = favoriteId;
        this.id = id;
        this.playableType = playableType;
        this.name = name;
        this.sigla = sigla;
        this.url = url;
        this.mode = mode;
        this.rank = rank;
        this.image_url = image_url;
    }

    public static List<Playable> getAll(DaoSession daoSession) {
        // favoriteId is autoincrement, so ascending order is the order of adding; the copy widens
        // the list to List<Playable>.
        return new ArrayList<Playable>(daoSession.getFavoriteDao().queryBuilder()
                .orderAsc(FavoriteDao.Properties.FavoriteId).list());
    }

    /**
     * Adds the channel or cam unless it is already a favourite.
     */
    public static void add(DaoSession daoSession, Playable playable) {
        // A Favorite keeps its own type, so re-adding one from the favourites list finds its own
        // row; a LiveCam gives 1 and any other Playable 0.
        int type = playable instanceof Favorite ? ((Favorite) playable).playableType
                : playable instanceof LiveCam ? TYPE_LIVE_CAM : TYPE_TV_CHANNEL;
        FavoriteDao dao = daoSession.getFavoriteDao();
        // Matches on id and type together, so channel 5 and cam 5 can both be favourites, while
        // adding channel 5 a second time returns here.
        if (dao.queryBuilder().where(FavoriteDao.Properties.Id.eq(playable.getId()),
                FavoriteDao.Properties.PlayableType.eq(type)).count() > 0) {
            return;
        }
        // A null favoriteId lets SQLite assign the key; the other fields are copied now, so later
        // changes to the channel row do not reach this favourite.
        dao.insert(new Favorite(null, playable.getId(), type, playable.getName(), playable.getSigla(),
                playable.getUrl(), playable.getMode(), playable.getRank(), playable.getImage_url()));
    }

    public int getPlayableType() {
        return playableType;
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
