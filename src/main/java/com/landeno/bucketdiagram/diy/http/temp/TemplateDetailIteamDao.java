/*
 * greenDAO mapping between TemplateDetailIteam and the TEMPLATE_DETAIL_ITEAM table with seven
 * columns. Each Properties ordinal is the field's cursor offset in readEntity, and that ordinal
 * plus one is its bind index in bindValues. createTable lists the columns in that same order, so
 * all three must change together. The entity id is the primary key: readKey reads it and
 * updateKeyAfterInsert writes it back after insert. pTime is not mapped and is not saved.
 */
package com.landeno.bucketdiagram.diy.http.temp;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.landeno.bucketdiagram.detail.http.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TEMPLATE_DETAIL_ITEAM".
*/
public class TemplateDetailIteamDao extends AbstractDao<TemplateDetailIteam, Long> {

    public static final String TABLENAME = "TEMPLATE_DETAIL_ITEAM";

    /**
     * Properties of entity TemplateDetailIteam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id column is named _id and flagged as primary key; ordinals zero to six must match
         * the column order in createTable.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property TempCode = new Property(1, String.class, "tempCode", false, "TEMP_CODE");
        public final static Property GifUrl = new Property(2, String.class, "gifUrl", false, "GIF_URL");
        public final static Property TempType = new Property(3, int.class, "tempType", false, "TEMP_TYPE");
        public final static Property FavCount = new Property(4, int.class, "favCount", false, "FAV_COUNT");
        public final static Property DownCount = new Property(5, int.class, "downCount", false, "DOWN_COUNT");
        public final static Property ZanCount = new Property(6, int.class, "zanCount", false, "ZAN_COUNT");
    }


    public TemplateDetailIteamDao(DaoConfig config) {
        super(config);
    }
    
    public TemplateDetailIteamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, creating a table that
        // already exists fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the two text columns allow NULL; the integer columns are NOT NULL, which fits their
        // Java primitive fields that cannot be null.
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPLATE_DETAIL_ITEAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TEMP_CODE\" TEXT," + // 1: tempCode
                "\"GIF_URL\" TEXT," + // 2: gifUrl
                "\"TEMP_TYPE\" INTEGER NOT NULL ," + // 3: tempType
                "\"FAV_COUNT\" INTEGER NOT NULL ," + // 4: favCount
                "\"DOWN_COUNT\" INTEGER NOT NULL ," + // 5: downCount
                "\"ZAN_COUNT\" INTEGER NOT NULL );"); // 6: zanCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPLATE_DETAIL_ITEAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TemplateDetailIteam entity) {
        // Bindings are cleared first because greenDAO reuses statements; a null tempCode or gifUrl
        // then stays unbound, which SQLite stores as NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Bind indexes are one-based: property ordinal n binds at n plus one, so tempCode, ordinal
        // 1, binds at 2 and zanCount, ordinal 6, at 7.
        stmt.bindLong(1, entity.getId());
 
        String tempCode = entity.getTempCode();
        if (tempCode != null) {
            stmt.bindString(2, tempCode);
        }
 
        String gifUrl = entity.getGifUrl();
        if (gifUrl != null) {
            stmt.bindString(3, gifUrl);
        }
        stmt.bindLong(4, entity.getTempType());
        stmt.bindLong(5, entity.getFavCount());
        stmt.bindLong(6, entity.getDownCount());
        stmt.bindLong(7, entity.getZanCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TemplateDetailIteam entity) {
        // Same binding as the DatabaseStatement variant, for the raw SQLite statement; the two
        // bodies must be kept identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String tempCode = entity.getTempCode();
        if (tempCode != null) {
            stmt.bindString(2, tempCode);
        }
 
        String gifUrl = entity.getGifUrl();
        if (gifUrl != null) {
            stmt.bindString(3, gifUrl);
        }
        stmt.bindLong(4, entity.getTempType());
        stmt.bindLong(5, entity.getFavCount());
        stmt.bindLong(6, entity.getDownCount());
        stmt.bindLong(7, entity.getZanCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset zero of this entity's block of columns, which starts at offset
        // within the cursor.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TemplateDetailIteam readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal. isNull turns SQL NULL into Java null for
        // the two text columns. The constructor used leaves pTime null.
        TemplateDetailIteam entity = new TemplateDetailIteam( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tempCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gifUrl
            cursor.getInt(offset + 3), // tempType
            cursor.getInt(offset + 4), // favCount
            cursor.getInt(offset + 5), // downCount
            cursor.getInt(offset + 6) // zanCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemplateDetailIteam entity, int offset) {
        // Refreshes an existing instance in place from the same column positions, overwriting
        // every mapped field, including the id.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTempCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGifUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTempType(cursor.getInt(offset + 3));
        entity.setFavCount(cursor.getInt(offset + 4));
        entity.setDownCount(cursor.getInt(offset + 5));
        entity.setZanCount(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TemplateDetailIteam entity, long rowId) {
        // The row id SQLite assigned becomes the entity id, so the caller's object carries the
        // stored key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TemplateDetailIteam entity) {
        // id is a primitive long, so any non-null entity yields a key, even when that key is 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TemplateDetailIteam entity) {
        // Always throws, so callers must not rely on this to ask whether an entity already has a
        // key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
