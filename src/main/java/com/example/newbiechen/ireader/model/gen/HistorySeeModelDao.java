/*
 * Maps HistorySeeModel objects to and from rows of the HISTORY_SEE_MODEL SQLite table for
 * greenDAO, keyed by the text book id. The static createTable and dropTable build the schema,
 * whose column order matches the Properties ordinals. bindValues writes an entity into a prepared
 * statement's 1-based slots. readKey and readEntity read a cursor row back, starting at a given
 * column offset. The key is taken from the entity itself, not from the SQLite row id, and the
 * BOOK_ID column is NOT NULL, so an entity needs a book id before it is inserted.
 */
package com.example.newbiechen.ireader.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.newbiechen.ireader.model.bean.HistorySeeModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HISTORY_SEE_MODEL".
*/
public class HistorySeeModelDao extends AbstractDao<HistorySeeModel, String> {

    public static final String TABLENAME = "HISTORY_SEE_MODEL";

    /**
     * Properties of entity HistorySeeModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 are the cursor offsets used in readEntity and are one less than the bind
         * slots in bindValues. Only Book_id passes true for the primary-key flag.
         */
        public final static Property Book_id = new Property(0, String.class, "book_id", true, "BOOK_ID");
        public final static Property Book_title = new Property(1, String.class, "book_title", false, "BOOK_TITLE");
        public final static Property Book_img = new Property(2, String.class, "book_img", false, "BOOK_IMG");
        public final static Property Book_page_pos = new Property(3, String.class, "book_page_pos", false, "BOOK_PAGE_POS");
        public final static Property Book_chapter_pos = new Property(4, String.class, "book_chapter_pos", false, "BOOK_CHAPTER_POS");
        public final static Property Book_last_chapter_name = new Property(5, String.class, "book_last_chapter_name", false, "BOOK_LAST_CHAPTER_NAME");
        /**
         * The type is primitive long, so this maps to an INTEGER NOT NULL column that is never
         * written or read as null.
         */
        public final static Property Book_create_time = new Property(6, long.class, "book_create_time", false, "BOOK_CREATE_TIME");
    }


    public HistorySeeModelDao(DaoConfig config) {
        super(config);
    }
    
    public HistorySeeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // "HISTORY_SEE_MODEL", so running it when the table already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_SEE_MODEL\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: book_id
                "\"BOOK_TITLE\" TEXT," + // 1: book_title
                "\"BOOK_IMG\" TEXT," + // 2: book_img
                "\"BOOK_PAGE_POS\" TEXT," + // 3: book_page_pos
                "\"BOOK_CHAPTER_POS\" TEXT," + // 4: book_chapter_pos
                "\"BOOK_LAST_CHAPTER_NAME\" TEXT," + // 5: book_last_chapter_name
                "\"BOOK_CREATE_TIME\" INTEGER NOT NULL );"); // 6: book_create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false gives DROP TABLE "HISTORY_SEE_MODEL", which fails if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_SEE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistorySeeModel entity) {
        // The statement is reused across entities and null fields skip their bind. Without
        // clearing, such a slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        String book_id = entity.getBook_id();
        if (book_id != null) {
            // Bind slots are 1-based, so column ordinal 0 binds at slot 1.
            stmt.bindString(1, book_id);
        }
 
        String book_title = entity.getBook_title();
        if (book_title != null) {
            stmt.bindString(2, book_title);
        }
 
        String book_img = entity.getBook_img();
        if (book_img != null) {
            stmt.bindString(3, book_img);
        }
 
        String book_page_pos = entity.getBook_page_pos();
        if (book_page_pos != null) {
            stmt.bindString(4, book_page_pos);
        }
 
        String book_chapter_pos = entity.getBook_chapter_pos();
        if (book_chapter_pos != null) {
            stmt.bindString(5, book_chapter_pos);
        }
 
        String book_last_chapter_name = entity.getBook_last_chapter_name();
        if (book_last_chapter_name != null) {
            stmt.bindString(6, book_last_chapter_name);
        }
        // No null check is needed because the creation time is a primitive long.
        stmt.bindLong(7, entity.getBook_create_time());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistorySeeModel entity) {
        // Same mapping as the DatabaseStatement overload, but for Android's own SQLiteStatement.
        // Both overloads must change together when a column is added or reordered.
        stmt.clearBindings();
 
        String book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindString(1, book_id);
        }
 
        String book_title = entity.getBook_title();
        if (book_title != null) {
            stmt.bindString(2, book_title);
        }
 
        String book_img = entity.getBook_img();
        if (book_img != null) {
            stmt.bindString(3, book_img);
        }
 
        String book_page_pos = entity.getBook_page_pos();
        if (book_page_pos != null) {
            stmt.bindString(4, book_page_pos);
        }
 
        String book_chapter_pos = entity.getBook_chapter_pos();
        if (book_chapter_pos != null) {
            stmt.bindString(5, book_chapter_pos);
        }
 
        String book_last_chapter_name = entity.getBook_last_chapter_name();
        if (book_last_chapter_name != null) {
            stmt.bindString(6, book_last_chapter_name);
        }
        stmt.bindLong(7, entity.getBook_create_time());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so the key is read at offset +
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public HistorySeeModel readEntity(Cursor cursor, int offset) {
        // Column n of the entity is read at offset + n. For example, with offset 7, book_title is
        // cursor column 8. Only the time column skips the isNull test, since the schema declares
        // it NOT NULL.
        HistorySeeModel entity = new HistorySeeModel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // book_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // book_title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // book_img
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // book_page_pos
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // book_chapter_pos
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // book_last_chapter_name
            cursor.getLong(offset + 6) // book_create_time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HistorySeeModel entity, int offset) {
        // Fills an existing object in place using the same offset mapping as the constructing
        // overload, so the two must stay aligned.
        entity.setBook_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBook_title(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBook_img(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBook_page_pos(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBook_chapter_pos(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBook_last_chapter_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBook_create_time(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(HistorySeeModel entity, long rowId) {
        // rowId is ignored because the primary key is the text book id, so the key is whatever the
        // entity already holds.
        return entity.getBook_id();
    }
    
    @Override
    public String getKey(HistorySeeModel entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getBook_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistorySeeModel entity) {
        // Unlike getKey, this needs a non-null entity; a null book id counts as having no key.
        return entity.getBook_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the greenDAO base class that entities of this type can be updated.
        return true;
    }
    
}
