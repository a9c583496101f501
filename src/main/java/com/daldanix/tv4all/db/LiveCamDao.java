/*
 * Maps LiveCam entities to and from the LIVE_CAM table for greenDAO's AbstractDao, which calls
 * these hooks during inserts, loads, refreshes, updates and deletes. The Properties ordinals, the
 * CREATE TABLE column order, the bind indexes (ordinal + 1) and the cursor reads (offset +
 * ordinal) describe the same seven columns and must change together. The key is id on _id, which
 * DatabaseManager fills from the server's list rather than leaving SQLite to assign it.
 */
package com.daldanix.tv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daldanix.tv4all.db.object.LiveCam;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_CAM", in greenDAO's generated form.
 */
public class LiveCamDao extends AbstractDao<LiveCam, Long> {

    public static final String TABLENAME = "LIVE_CAM";

    /**
     * Properties of entity LiveCam.
     */
    public static class Properties {
        /**
         * Primary key property; rows inserted from the server's list keep the server's ids.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sigla = new Property(2, String.class, "sigla", false, "SIGLA");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Mode = new Property(4, String.class, "mode", false, "MODE");
        public final static Property Rank = new Property(5, int.class, "rank", false, "RANK");
        public final static Property Image_url = new Property(6, String.class, "image_url", false, "IMAGE_URL");
    }

    public LiveCamDao(DaoConfig config) {
        super(config);
    }

    public LiveCamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so an explicit id is stored as given and a
     * null one gets a key from SQLite. Only RANK is NOT NULL, matching the primitive rank field.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_CAM\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"SIGLA\" TEXT," +
                "\"URL\" TEXT," +
                "\"MODE\" TEXT," +
                "\"RANK\" INTEGER NOT NULL," +
                "\"IMAGE_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_CAM\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveCam entity) {
        // Needed because cached statements are reused: a null field skips its bind, which would
        // otherwise keep the previous cam's value in that slot.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(2, name);
        }
        String sigla = entity.sigla;
        if (sigla != null) {
            stmt.bindString(3, sigla);
        }
        String url = entity.url;
        if (url != null) {
            stmt.bindString(4, url);
        }
        String mode = entity.mode;
        if (mode != null) {
            stmt.bindString(5, mode);
        }
        // rank is a primitive, so it is bound even when it is 0.
        stmt.bindLong(6, entity.rank);
        String image_url = entity.image_url;
        if (image_url != null) {
            stmt.bindString(7, image_url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveCam entity) {
        // Adapts the platform statement to the shared binder above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LiveCam readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order; offset is the cursor index of the first
        // LIVE_CAM column, and only column 5, the NOT NULL rank, is read without an isNull check.
        return new LiveCam(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, LiveCam entity, int offset) {
        // Overwrites every field of the given object from the row, used when an entity already in
        // memory is refreshed.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.sigla = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.mode = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.rank = cursor.getInt(offset + 5);
        entity.image_url = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    @Override
    protected final Long updateKeyAfterInsert(LiveCam entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id equals _id, so a cam inserted with a server
        // id gets that same id back here.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(LiveCam entity) {
        // Returns null for a null entity as well as for one not yet inserted.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(LiveCam entity) {
        // A cam without an id has no row to update or delete; entity must not be null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
