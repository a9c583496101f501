/*
 * Registers the five entity DAOs against one database at schema version 1 and builds sessions from
 * their shared configurations. createAllTables and dropAllTables walk the same DAOs in the same
 * order. DevOpenHelper uses them on first open and on upgrade.
 */
package com.daldanix.tv4all.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's schema, in greenDAO's generated form.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Raising this makes DevOpenHelper drop every table and create it again, which deletes the
     * stored favourites and playlists.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        TvChannelDao.createTable(db, ifNotExists);
        LiveCamDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        PlaylistDao.createTable(db, ifNotExists);
        PlaylistItemDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        TvChannelDao.dropTable(db, ifExists);
        LiveCamDao.dropTable(db, ifExists);
        FavoriteDao.dropTable(db, ifExists);
        PlaylistDao.dropTable(db, ifExists);
        PlaylistItemDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TvChannelDao.class);
        registerDaoClass(LiveCamDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(PlaylistDao.class);
        registerDaoClass(PlaylistItemDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default session keeps an identity scope per session, so loading the same row twice
        // in one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; an upgrade drops and recreates them.
     */
    public static class DevOpenHelper extends DatabaseOpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // False means no IF NOT EXISTS; onUpgrade drops the tables first, so creating them
            // again does not clash.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Example: a version 1 database opened at version 2 loses all its rows here.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
