/*
 * Maps TvChannel entities to and from the TV_CHANNEL table through greenDAO's AbstractDao hooks.
 * It has LIVE_CAM's seven columns plus HIDDEN, a boolean that SQLite stores as INTEGER 0 or 1. The
 * Properties ordinals, the CREATE TABLE order, the bind indexes (ordinal + 1) and the cursor reads
 * (offset + ordinal) describe the same eight columns and must change together. The id key comes
 * from the server's list through DatabaseManager.
 */
package com.daldanix.tv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daldanix.tv4all.db.object.TvChannel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TV_CHANNEL", in greenDAO's generated form.
 */
public class TvChannelDao extends AbstractDao<TvChannel, Long> {

    public static final String TABLENAME = "TV_CHANNEL";

    /**
     * Properties of entity TvChannel.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Sigla = new Property(2, String.class, "sigla", false, "SIGLA");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Mode = new Property(4, String.class, "mode", false, "MODE");
        public final static Property Rank = new Property(5, int.class, "rank", false, "RANK");
        public final static Property Image_url = new Property(6, String.class, "image_url", false, "IMAGE_URL");
        /**
         * Ordinal 7 and the last column, so a column added after it needs bind index 9 and offset
         * + 8 in both readEntity methods.
         */
        public final static Property Hidden = new Property(7, boolean.class, "hidden", false, "HIDDEN");
    }

    public TvChannelDao(DaoConfig config) {
        super(config);
    }

    public TvChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id keeps the server's id as given; RANK and HIDDEN are NOT NULL because their fields
        // are primitives and are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TV_CHANNEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NAME\" TEXT," +
                "\"SIGLA\" TEXT," +
                "\"URL\" TEXT," +
                "\"MODE\" TEXT," +
                "\"RANK\" INTEGER NOT NULL," +
                "\"IMAGE_URL\" TEXT," +
                "\"HIDDEN\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TV_CHANNEL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TvChannel entity) {
        // The statement is reused, and nullable fields skip their bind when null, so clearing
        // stops the previous channel's values from filling those slots.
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
        // rank is bound unconditionally; a server entry without rank reaches here as 0 through
        // optInt.
        stmt.bindLong(6, entity.rank);
        String image_url = entity.image_url;
        if (image_url != null) {
            stmt.bindString(7, image_url);
        }
        // SQLite has no boolean type, so hidden is written as 1 for true and 0 for false.
        stmt.bindLong(8, entity.hidden ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TvChannel entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TvChannel readEntity(Cursor cursor, int offset) {
        // offset is where the entity's columns start in the cursor; the last argument turns HIDDEN
        // back into a boolean, any nonzero value reading as true.
        return new TvChannel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getInt(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getShort(offset + 7) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, TvChannel entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.sigla = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.url = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.mode = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.rank = cursor.getInt(offset + 5);
        entity.image_url = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // Same conversion as above when refreshing an existing object: 1 gives true, 0 gives
        // false.
        entity.hidden = cursor.getShort(offset + 7) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(TvChannel entity, long rowId) {
        // For an INTEGER PRIMARY KEY column the row id is the _id value, so this is the inserted
        // channel's id.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TvChannel entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(TvChannel entity) {
        // A channel with no id has no row yet; entity must not be null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
