/*
 * Maps EmojiPkgItemResult objects to rows of EMOJI_PKG_ITEM_RESULT for greenDAO. Properties fixes
 * the column order, createTable creates the columns in that order, bindValues writes an entity as
 * statement parameters 1 to 13, and the readEntity methods read cursor columns offset to offset +
 * 12. Unlike the emoji table, the id here is a plain INTEGER PRIMARY KEY: an id sent by the caller
 * is kept as the row key, and SQLite picks one only when the id is null. The four int counters are
 * stored in NOT NULL columns and are never checked for null.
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
 * DAO for table "EMOJI_PKG_ITEM_RESULT".
*/
public class EmojiPkgItemResultDao extends AbstractDao<EmojiPkgItemResult, Long> {

    public static final String TABLENAME = "EMOJI_PKG_ITEM_RESULT";

    /**
     * Properties of entity EmojiPkgItemResult.<br/>
     * Can be used for QueryBuilder and for referencing column names. The transient emoji list
     * has no column.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 are the table's column positions; a new field needs a new ordinal here
         * plus matching changes in createTable, in both bindValues and in both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        /**
         * int fields map to NOT NULL INTEGER columns, while String fields map to nullable TEXT
         * columns.
         */
        public final static Property EmojiCount = new Property(2, int.class, "emojiCount", false, "EMOJI_COUNT");
        public final static Property PTime = new Property(3, String.class, "pTime", false, "P_TIME");
        public final static Property PkStatus = new Property(4, int.class, "pkStatus", false, "PK_STATUS");
        public final static Property PkgCode = new Property(5, String.class, "pkgCode", false, "PKG_CODE");
        /**
         * isLock is held as text, not as a boolean, so whatever string the entity carries is
         * stored unchanged.
         */
        public final static Property IsLock = new Property(6, String.class, "isLock", false, "IS_LOCK");
        public final static Property ViewCount = new Property(7, int.class, "viewCount", false, "VIEW_COUNT");
        public final static Property DownCount = new Property(8, int.class, "downCount", false, "DOWN_COUNT");
        public final static Property ShareTitle = new Property(9, String.class, "shareTitle", false, "SHARE_TITLE");
        public final static Property ShareText = new Property(10, String.class, "shareText", false, "SHARE_TEXT");
        public final static Property ShareLogoUrl = new Property(11, String.class, "shareLogoUrl", false, "SHARE_LOGO_URL");
        public final static Property ShareSkinUrl = new Property(12, String.class, "shareSkinUrl", false, "SHARE_SKIN_URL");
    }


    public EmojiPkgItemResultDao(DaoConfig config) {
        super(config);
    }
    
    public EmojiPkgItemResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, a row inserted with a null id usually gets one more than the
        // largest id in the table, so the id of a deleted last row can come back.
        db.execSQL("CREATE TABLE " + constraint + "\"EMOJI_PKG_ITEM_RESULT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"EMOJI_COUNT\" INTEGER NOT NULL ," + // 2: emojiCount
                "\"P_TIME\" TEXT," + // 3: pTime
                "\"PK_STATUS\" INTEGER NOT NULL ," + // 4: pkStatus
                "\"PKG_CODE\" TEXT," + // 5: pkgCode
                "\"IS_LOCK\" TEXT," + // 6: isLock
                "\"VIEW_COUNT\" INTEGER NOT NULL ," + // 7: viewCount
                "\"DOWN_COUNT\" INTEGER NOT NULL ," + // 8: downCount
                "\"SHARE_TITLE\" TEXT," + // 9: shareTitle
                "\"SHARE_TEXT\" TEXT," + // 10: shareText
                "\"SHARE_LOGO_URL\" TEXT," + // 11: shareLogoUrl
                "\"SHARE_SKIN_URL\" TEXT );"); // 12: shareSkinUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOJI_PKG_ITEM_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmojiPkgItemResult entity) {
        // Clears the previous entity's values; the nullable fields below are skipped when null,
        // and SQLite reads an unbound parameter as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An id from the caller is bound as is and becomes the row id, so a plain insert of a
            // second entity with the same id fails on the key.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // The counters are bound every time, so a field that was never set is stored as 0, never
        // as NULL.
        stmt.bindLong(3, entity.getEmojiCount());
 
        String pTime = entity.getPTime();
        if (pTime != null) {
            stmt.bindString(4, pTime);
        }
        stmt.bindLong(5, entity.getPkStatus());
 
        String pkgCode = entity.getPkgCode();
        if (pkgCode != null) {
            stmt.bindString(6, pkgCode);
        }
 
        String isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindString(7, isLock);
        }
        // Parameter 8 holds ordinal 7 (viewCount) and parameter 9 holds ordinal 8 (downCount):
        // each parameter number is the ordinal plus one.
        stmt.bindLong(8, entity.getViewCount());
        stmt.bindLong(9, entity.getDownCount());
 
        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(10, shareTitle);
        }
 
        String shareText = entity.getShareText();
        if (shareText != null) {
            stmt.bindString(11, shareText);
        }
 
        String shareLogoUrl = entity.getShareLogoUrl();
        if (shareLogoUrl != null) {
            stmt.bindString(12, shareLogoUrl);
        }
 
        String shareSkinUrl = entity.getShareSkinUrl();
        if (shareSkinUrl != null) {
            stmt.bindString(13, shareSkinUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmojiPkgItemResult entity) {
        // The SQLiteStatement form of the same thirteen bindings; both methods must keep the same
        // parameter numbers.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getEmojiCount());
 
        String pTime = entity.getPTime();
        if (pTime != null) {
            stmt.bindString(4, pTime);
        }
        stmt.bindLong(5, entity.getPkStatus());
 
        String pkgCode = entity.getPkgCode();
        if (pkgCode != null) {
            stmt.bindString(6, pkgCode);
        }
 
        String isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindString(7, isLock);
        }
        stmt.bindLong(8, entity.getViewCount());
        stmt.bindLong(9, entity.getDownCount());
 
        String shareTitle = entity.getShareTitle();
        if (shareTitle != null) {
            stmt.bindString(10, shareTitle);
        }
 
        String shareText = entity.getShareText();
        if (shareText != null) {
            stmt.bindString(11, shareText);
        }
 
        String shareLogoUrl = entity.getShareLogoUrl();
        if (shareLogoUrl != null) {
            stmt.bindString(12, shareLogoUrl);
        }
 
        String shareSkinUrl = entity.getShareSkinUrl();
        if (shareSkinUrl != null) {
            stmt.bindString(13, shareSkinUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset, the first column of this table in a cursor row that may also
        // hold columns of other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EmojiPkgItemResult readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's order, which is the ordinal order; with offset
        // 0, emojiCount comes from cursor column 2 and shareSkinUrl from column 12.
        EmojiPkgItemResult entity = new EmojiPkgItemResult( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.getInt(offset + 2), // emojiCount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pTime
            cursor.getInt(offset + 4), // pkStatus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pkgCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isLock
            cursor.getInt(offset + 7), // viewCount
            cursor.getInt(offset + 8), // downCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // shareTitle
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shareText
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // shareLogoUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // shareSkinUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EmojiPkgItemResult entity, int offset) {
        // Overwrites every mapped field of the given object from the row; the transient emoji list
        // is not touched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Counters are read without a null check because their columns are NOT NULL.
        entity.setEmojiCount(cursor.getInt(offset + 2));
        entity.setPTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPkStatus(cursor.getInt(offset + 4));
        entity.setPkgCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsLock(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setViewCount(cursor.getInt(offset + 7));
        entity.setDownCount(cursor.getInt(offset + 8));
        entity.setShareTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShareText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShareLogoUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShareSkinUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EmojiPkgItemResult entity, long rowId) {
        // Stores the row id SQLite used: the caller's id when one was bound, and a new one
        // otherwise.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EmojiPkgItemResult entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EmojiPkgItemResult entity) {
        // Unlike getKey, this needs a non-null entity; a null id makes greenDAO's save insert, and
        // any id makes it update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity is mutable, so the readEntity refill and updateKeyAfterInsert
        // can change an existing object.
        return true;
    }
    
}
