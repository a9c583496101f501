/*
 * Maps PlaylistItem entities to and from the PLAYLIST_ITEM table through greenDAO's AbstractDao
 * hooks. Each row has an autoincrement _id, the owning playlist's key in PLAYLIST__ID, and a name,
 * URI and image URL, all nullable. The Properties ordinals, the CREATE TABLE order, the bind
 * indexes (ordinal + 1) and the cursor reads (offset + ordinal) must stay aligned whenever a
 * column changes.
 */
package com.daldanix.tv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daldanix.tv4all.db.object.PlaylistItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLAYLIST_ITEM", in greenDAO's generated form.
 */
public class PlaylistItemDao extends AbstractDao<PlaylistItem, Long> {

    public static final String TABLENAME = "PLAYLIST_ITEM";

    /**
     * Properties of entity PlaylistItem.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stores the owning Playlist's key; the column is spelled PLAYLIST__ID with two
         * underscores, so raw SQL must use that exact name.
         */
        public final static Property Playlist_Id = new Property(1, Long.class, "playlist_Id", false, "PLAYLIST__ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Uri = new Property(3, String.class, "uri", false, "URI");
        public final static Property Image_url = new Property(4, String.class, "image_url", false, "IMAGE_URL");
    }

    public PlaylistItemDao(DaoConfig config) {
        super(config);
    }

    public PlaylistItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The schema has no FOREIGN KEY clause, so SQLite neither checks that PLAYLIST__ID names
        // an existing playlist nor removes items when their playlist is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"PLAYLIST__ID\" INTEGER," +
                "\"NAME\" TEXT," +
                "\"URI\" TEXT," +
                "\"IMAGE_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST_ITEM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlaylistItem entity) {
        // The insert statement is reused between items, and every field here is nullable and may
        // skip its bind, so clearing keeps the last item's values out of the skipped slots.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A null playlist_Id leaves PLAYLIST__ID NULL, an item tied to no playlist.
        Long playlist_Id = entity.playlist_Id;
        if (playlist_Id != null) {
            stmt.bindLong(2, playlist_Id);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(3, name);
        }
        String uri = entity.uri;
        if (uri != null) {
            stmt.bindString(4, uri);
        }
        String image_url = entity.image_url;
        if (image_url != null) {
            stmt.bindString(5, image_url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlaylistItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PlaylistItem readEntity(Cursor cursor, int offset) {
        // Columns are read in constructor order, key, playlist id, name, URI, image URL, starting
        // at offset, the cursor index of this entity's first column.
        return new PlaylistItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, PlaylistItem entity, int offset) {
        // Same mapping as above, written into an object that already exists.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.playlist_Id = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.uri = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.image_url = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(PlaylistItem entity, long rowId) {
        // Copies SQLite's new row id into the item so hasKey becomes true.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(PlaylistItem entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(PlaylistItem entity) {
        // Unlike getKey this does not accept a null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
