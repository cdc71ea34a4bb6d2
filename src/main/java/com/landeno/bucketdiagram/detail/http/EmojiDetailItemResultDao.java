/*
 * Maps EmojiDetailItemResult objects to rows of EMOJI_DETAIL_ITEM_RESULT for greenDAO. Properties
 * fixes each field's column position, createTable builds the columns in that order, bindValues
 * writes the fields as statement parameters, and readEntity reads them back from a cursor at the
 * same positions, so all four must change together. The id is an autoincrement key: an entity
 * without one gets it from SQLite on insert, and updateKeyAfterInsert writes it back.
 */
package com.landeno.bucketdiagram.detail.http;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "EMOJI_DETAIL_ITEM_RESULT".
*/
public class EmojiDetailItemResultDao extends AbstractDao<EmojiDetailItemResult, Long> {

    public static final String TABLENAME = "EMOJI_DETAIL_ITEM_RESULT";

    /**
     * Properties of entity EmojiDetailItemResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, the column's position in the table and in a cursor
         * row; bindValues uses ordinal plus one because statement parameters count from 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property PTime = new Property(3, String.class, "pTime", false, "P_TIME");
        public final static Property PkgCode = new Property(4, String.class, "pkgCode", false, "PKG_CODE");
        public final static Property PackID = new Property(5, String.class, "packID", false, "PACK_ID");
        public final static Property IsSingleEmoji = new Property(6, boolean.class, "isSingleEmoji", false, "IS_SINGLE_EMOJI");
    }


    public EmojiDetailItemResultDao(DaoConfig config) {
        super(config);
    }
    
    public EmojiDetailItemResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating over an existing table does nothing instead of raising
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row for a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"EMOJI_DETAIL_ITEM_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"IMAGE_URL\" TEXT," + // 2: imageUrl
                "\"P_TIME\" TEXT," + // 3: pTime
                "\"PKG_CODE\" TEXT," + // 4: pkgCode
                "\"PACK_ID\" TEXT," + // 5: packID
                "\"IS_SINGLE_EMOJI\" INTEGER NOT NULL );"); // 6: isSingleEmoji
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOJI_DETAIL_ITEM_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmojiDetailItemResult entity) {
        // Clearing first matters because the statement may be reused: a null field is skipped
        // below and would otherwise keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, which SQLite reads as NULL, so the insert gets a new
            // autoincrement id.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
 
        String pTime = entity.getPTime();
        if (pTime != null) {
            stmt.bindString(4, pTime);
        }
 
        String pkgCode = entity.getPkgCode();
        if (pkgCode != null) {
            stmt.bindString(5, pkgCode);
        }
 
        String packID = entity.getPackID();
        if (packID != null) {
            stmt.bindString(6, packID);
        }
        // isSingleEmoji is bound every time, as 1 or 0, because its column is NOT NULL.
        stmt.bindLong(7, entity.getIsSingleEmoji() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmojiDetailItemResult entity) {
        // The same bindings as the DatabaseStatement variant, for a plain SQLiteStatement; keep
        // the two in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
 
        String pTime = entity.getPTime();
        if (pTime != null) {
            stmt.bindString(4, pTime);
        }
 
        String pkgCode = entity.getPkgCode();
        if (pkgCode != null) {
            stmt.bindString(5, pkgCode);
        }
 
        String packID = entity.getPackID();
        if (packID != null) {
            stmt.bindString(6, packID);
        }
        stmt.bindLong(7, entity.getIsSingleEmoji() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, at offset, the position of this table's first column in the
        // cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EmojiDetailItemResult readEntity(Cursor cursor, int offset) {
        // Column k of this table sits at offset + k; for example, with offset 0, IMAGE_URL is read
        // from cursor column 2, and the stored 0 or 1 in column 6 becomes the boolean.
        EmojiDetailItemResult entity = new EmojiDetailItemResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pkgCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packID
            cursor.getShort(offset + 6) != 0 // isSingleEmoji
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EmojiDetailItemResult entity, int offset) {
        // Refills an existing object in place, with the same column positions and null handling as
        // the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPkgCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsSingleEmoji(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EmojiDetailItemResult entity, long rowId) {
        // Copies the row id that SQLite chose into the entity, so a later update of that entity
        // targets the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EmojiDetailItemResult entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmojiDetailItemResult entity) {
        // greenDAO's save inserts when this is false and updates when it is true, so an entity
        // with an id set is treated as already stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, so the readEntity refill and updateKeyAfterInsert
        // can change an existing object.
        return true;
    }
    
}
