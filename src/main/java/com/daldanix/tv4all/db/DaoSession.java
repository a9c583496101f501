/*
 * Builds, for one session, a DAO for each entity from the master's shared configurations, and
 * exposes each through a getter. Each configuration is cloned before use. The identity scope set
 * up here therefore belongs to this session alone, and sessions from the same master don't share
 * cached objects.
 */
package com.daldanix.tv4all.db;

import com.daldanix.tv4all.db.object.Favorite;
import com.daldanix.tv4all.db.object.LiveCam;
import com.daldanix.tv4all.db.object.Playlist;
import com.daldanix.tv4all.db.object.PlaylistItem;
import com.daldanix.tv4all.db.object.TvChannel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one session over the database, in greenDAO's generated form.
 */
public class DaoSession extends AbstractDaoSession {

    private final TvChannelDao tvChannelDao;
    private final LiveCamDao liveCamDao;
    private final FavoriteDao favoriteDao;
    private final PlaylistDao playlistDao;
    private final PlaylistItemDao playlistItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned, so initIdentityScope does not change the master's configuration, which later
        // sessions also clone.
        DaoConfig tvChannelDaoConfig = daoConfigMap.get(TvChannelDao.class).clone();
        // The type decides caching: with IdentityScopeType.Session each row is loaded once per
        // session and then reused.
        tvChannelDaoConfig.initIdentityScope(type);
        tvChannelDao = new TvChannelDao(tvChannelDaoConfig, this);
        // Registering links the entity class to its DAO, so the session's generic insert, update
        // and load calls can find it.
        registerDao(TvChannel.class, tvChannelDao);

        DaoConfig liveCamDaoConfig = daoConfigMap.get(LiveCamDao.class).clone();
        liveCamDaoConfig.initIdentityScope(type);
        liveCamDao = new LiveCamDao(liveCamDaoConfig, this);
        registerDao(LiveCam.class, liveCamDao);

        DaoConfig favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        registerDao(Favorite.class, favoriteDao);

        DaoConfig playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        registerDao(Playlist.class, playlistDao);

        // The same steps repeat for each entity. A new entity needs a block here, a
        // registerDaoClass line in DaoMaster, and its create and drop calls there.
        DaoConfig playlistItemDaoConfig = daoConfigMap.get(PlaylistItemDao.class).clone();
        playlistItemDaoConfig.initIdentityScope(type);
        playlistItemDao = new PlaylistItemDao(playlistItemDaoConfig, this);
        registerDao(PlaylistItem.class, playlistItemDao);
    }

    public TvChannelDao getTvChannelDao() {
        return tvChannelDao;
    }

    public LiveCamDao getLiveCamDao() {
        return liveCamDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public PlaylistItemDao getPlaylistItemDao() {
        return playlistItemDao;
    }
}
