/*
 * Maps DevBean objects to rows of the DEV_BEAN table for greenDAO. It creates and drops the table,
 * binds entity fields to insert and update statements, and rebuilds entities from cursor rows.
 * Column positions are shared by the Properties ordinals, the CREATE TABLE order, the bind indexes
 * (ordinal plus one) and the cursor offsets, so a column change must be applied to all of them.
 * The nested item list is stored in one text column through ListConverTer.
 */
package com.ralvatro.tablecard.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralvatro.tablecard.bean.DevBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEV_BEAN".
*/
public class DevBeanDao extends AbstractDao<DevBean, Long> {

    public static final String TABLENAME = "DEV_BEAN";

    /**
     * Properties of entity DevBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give each column's position. The last column is named List, not LIST, so
         * queries must use this Property rather than a guessed upper-case name.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property AllCount = new Property(1, int.class, "AllCount", false, "ALL_COUNT");
        public final static Property LowPowerCount = new Property(2, int.class, "LowPowerCount", false, "LOW_POWER_COUNT");
        public final static Property ApplyCount = new Property(3, int.class, "ApplyCount", false, "APPLY_COUNT");
        public final static Property UserId = new Property(4, String.class, "UserId", false, "USER_ID");
        public final static Property CreateTime = new Property(5, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property Rows = new Property(6, int.class, "Rows", false, "ROWS");
        public final static Property List = new Property(7, String.class, "List", false, "List");
    }

    /**
     * Converts the item list to and from the single text value held in the List column.
     */
    private final ListConverTer ListConverter = new ListConverTer();

    public DevBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DevBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is skipped instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEV_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"ALL_COUNT\" INTEGER NOT NULL ," + // 1: AllCount
                "\"LOW_POWER_COUNT\" INTEGER NOT NULL ," + // 2: LowPowerCount
                "\"APPLY_COUNT\" INTEGER NOT NULL ," + // 3: ApplyCount
                "\"USER_ID\" TEXT," + // 4: UserId
                "\"CREATE_TIME\" TEXT," + // 5: CreateTime
                "\"ROWS\" INTEGER NOT NULL ," + // 6: Rows
                "\"List\" TEXT);"); // 7: list
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEV_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DevBean entity) {
        // Clearing first matters because the statement is reused. A null UserId, CreateTime or
        // list leaves its slot unbound, which SQLite stores as NULL rather than the previous
        // entity's value.
        stmt.clearBindings();
        // The id is always bound, so inserts use the entity's own id and insertOrReplace replaces
        // the row with that _id.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getAllCount());
        stmt.bindLong(3, entity.getLowPowerCount());
        stmt.bindLong(4, entity.getApplyCount());
 
        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(5, UserId);
        }
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(6, CreateTime);
        }
        stmt.bindLong(7, entity.getRows());
 
        List<DevBean.ListBean> List = entity.getList();
        if (List != null) {
            stmt.bindString(8,ListConverter.convertToDatabaseValue(List));
        }
    }

    /**
     * Does the same binding as above for a raw Android statement; both overloads must stay in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DevBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getAllCount());
        stmt.bindLong(3, entity.getLowPowerCount());
        stmt.bindLong(4, entity.getApplyCount());
 
        String UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindString(5, UserId);
        }
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(6, CreateTime);
        }
        stmt.bindLong(7, entity.getRows());
 
        List<DevBean.ListBean> List = entity.getList();
        if (List != null) {
            stmt.bindString(8,ListConverter.convertToDatabaseValue(List));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset marks where this entity's columns start in the cursor row, which lets
        // greenDAO read entities from wider result rows.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DevBean readEntity(Cursor cursor, int offset) {
        // Nullable text columns are checked with isNull first, so a NULL becomes a null field;
        // integer columns declared NOT NULL are read directly.
        DevBean entity = new DevBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // AllCount
            cursor.getInt(offset + 2), // LowPowerCount
            cursor.getInt(offset + 3), // ApplyCount
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UserId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CreateTime
            cursor.getInt(offset + 6), // Rows
                cursor.isNull(offset + 7) ? null : ListConverter.convertToEntityProperty(cursor.getString(offset + 7)) // List
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DevBean entity, int offset) {
        // Refills an existing object in place, as greenDAO does when it refreshes an entity that
        // is already cached.
        entity.setId(cursor.getLong(offset + 0));
        entity.setAllCount(cursor.getInt(offset + 1));
        entity.setLowPowerCount(cursor.getInt(offset + 2));
        entity.setApplyCount(cursor.getInt(offset + 3));
        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRows(cursor.getInt(offset + 6));
        entity.setList(cursor.isNull(offset + 7) ? null : ListConverter.convertToEntityProperty(cursor.getString(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DevBean entity, long rowId) {
        // Copies the row id that SQLite assigned back onto the entity, so the entity matches the
        // stored row after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DevBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(DevBean entity) {
        // Always throws, so any greenDAO call that asks whether a DevBean has a key fails instead
        // of returning an answer.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh calls for this table.
        return true;
    }
    
}
