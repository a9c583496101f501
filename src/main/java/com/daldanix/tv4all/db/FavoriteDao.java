/*
 * Maps Favorite entities to and from the FAVORITE table for greenDAO's AbstractDao, which calls
 * these hooks when it inserts, loads, refreshes, updates or deletes rows. Column order is the
 * contract: the Properties ordinals, the CREATE TABLE column list, the bind indexes (ordinal + 1)
 * and the cursor reads (offset + ordinal) must all agree, so a new field means changing all four
 * together. The row key is favoriteId on an autoincrement _id, while the entity's id goes to
 * PLAYABLE_ID and is not unique in this table.
 */
package com.daldanix.tv4all.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.daldanix.tv4all.db.object.Favorite;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE", in greenDAO's generated form.
 */
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as primary key, so favoriteId is the DAO's Long
         * key and maps to _id.
         */
        public final static Property FavoriteId = new Property(0, Long.class, "favoriteId", true, "_id");
        /**
         * Not the key despite its name: PLAYABLE_ID holds the channel's or cam's id, so a query on
         * Properties.Id matches the playable, and rows of different types can share a value.
         */
        public final static Property Id = new Property(1, Long.class, "id", false, "PLAYABLE_ID");
        public final static Property PlayableType = new Property(2, int.class, "playableType", false, "PLAYABLE_TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Sigla = new Property(4, String.class, "sigla", false, "SIGLA");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Mode = new Property(6, String.class, "mode", false, "MODE");
        public final static Property Rank = new Property(7, int.class, "rank", false, "RANK");
        public final static Property Image_url = new Property(8, String.class, "image_url", false, "IMAGE_URL");
    }

    public FavoriteDao(DaoConfig config) {
        super(config);
    }

    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false the statement fails when the table already exists. AUTOINCREMENT
     * keeps SQLite from reusing the key of a deleted favourite, and the two NOT NULL columns match
     * the primitive int fields.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"PLAYABLE_ID\" INTEGER," +
                "\"PLAYABLE_TYPE\" INTEGER NOT NULL," +
                "\"NAME\" TEXT," +
                "\"SIGLA\" TEXT," +
                "\"URL\" TEXT," +
                "\"MODE\" TEXT," +
                "\"RANK\" INTEGER NOT NULL," +
                "\"IMAGE_URL\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Favorite entity) {
        // Cached statements are reused between entities and a null field skips its bind, so
        // clearing first leaves that slot NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long favoriteId = entity.favoriteId;
        if (favoriteId != null) {
            // A null favoriteId leaves _id NULL on insert, and SQLite then picks the next key.
            stmt.bindLong(1, favoriteId);
        }
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(2, id);
        }
        // Primitive fields are always bound; each bind index is the property's ordinal plus one,
        // here playableType at ordinal 2 goes to index 3.
        stmt.bindLong(3, entity.playableType);
        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }
        String sigla = entity.sigla;
        if (sigla != null) {
            stmt.bindString(5, sigla);
        }
        String url = entity.url;
        if (url != null) {
            stmt.bindString(6, url);
        }
        String mode = entity.mode;
        if (mode != null) {
            stmt.bindString(7, mode);
        }
        stmt.bindLong(8, entity.rank);
        String image_url = entity.image_url;
        if (image_url != null) {
            stmt.bindString(9, image_url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Wraps the platform statement so both overloads share the binder above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor; the two int columns are
        // NOT NULL and read directly, while every nullable column is checked with isNull first.
        return new Favorite(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.getInt(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Same column mapping as above, but fills an existing object in place.
        entity.favoriteId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.id = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.playableType = cursor.getInt(offset + 2);
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.sigla = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.url = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.mode = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.rank = cursor.getInt(offset + 7);
        entity.image_url = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    @Override
    protected final Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // greenDAO passes the row id SQLite assigned; storing it makes hasKey true, so later
        // updates and deletes reach this row.
        entity.favoriteId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Favorite entity) {
        return entity != null ? entity.favoriteId : null;
    }

    @Override
    public boolean hasKey(Favorite entity) {
        // Unlike getKey this does not accept a null entity.
        return entity.favoriteId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update write changed fields back to the existing row.
        return true;
    }
}
