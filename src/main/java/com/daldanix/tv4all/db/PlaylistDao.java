/*
 * Maps Playlist entities, a generated key plus a name, to and from the PLAYLIST table through
 * greenDAO's AbstractDao hooks. Column 0 is the autoincrement _id and column 1 is NAME; the
 * Properties ordinals, the bind indexes (ordinal + 1) and the cursor reads (offset + ordinal) must
 * keep that order.
 */
package com.daldanix.tv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daldanix.tv4all.db.object.Playlist;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAYLIST", in greenDAO's generated form.
 */
public class PlaylistDao extends AbstractDao<Playlist, Long> {

    public static final String TABLENAME = "PLAYLIST";

    /**
     * Properties of entity Playlist.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public PlaylistDao(DaoConfig config) {
        super(config);
    }

    public PlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps a deleted playlist's id from being handed to a new one, so
        // PLAYLIST__ID values left pointing at a deleted playlist cannot come to point at a new
        // playlist.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Playlist entity) {
        // Clears the values of the statement's last use; otherwise a null name would keep the
        // previous playlist's name.
        stmt.clearBindings();
        Long id = entity.id;
        // With id null, _id stays NULL and SQLite picks the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Playlist entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Playlist readEntity(Cursor cursor, int offset) {
        // offset skips any columns before this entity in the cursor; both columns are nullable, so
        // each is checked with isNull.
        return new Playlist(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, Playlist entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(Playlist entity, long rowId) {
        // Writes the new key back so the same object can be updated or deleted afterwards.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Playlist entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Playlist entity) {
        // A playlist with no id has not been inserted yet; entity must not be null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
