/*
 * Maps DevTemplateBean objects to rows of the DEV_TEMPLATE_BEAN SQLite table for greenDAO's
 * AbstractDao, keyed by a long id stored in the _id column. bindValues writes an entity into a
 * prepared statement using 1-based parameter indices, and readEntity reads a cursor row using
 * 0-based column offsets added to a base offset. Both depend on the column order fixed in
 * Properties and createTable. Seven TxtBean and TableCardBean fields are stored as JSON text
 * through converter instances held by the DAO. Null object fields become SQL NULL, booleans are
 * stored as 0 or 1, and the row id from an insert is written back into the entity.
 */
package com.ralvatro.tablecard.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralvatro.tablecard.bean.DevTemplateBean;
import com.ralvatro.tablecard.bean.TxtBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEV_TEMPLATE_BEAN".
*/
public class DevTemplateBeanDao extends AbstractDao<DevTemplateBean, Long> {

    /**
     * The table name is also spelled out literally in createTable and dropTable rather than taken
     * from this constant, so a rename has to change all three.
     */
    public static final String TABLENAME = "DEV_TEMPLATE_BEAN";

    /**
     * Properties of entity DevTemplateBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: readEntity uses it as the cursor offset, and
         * bindValues uses it plus one as the bind index. The last argument is the SQL column name.
         * Id is the only primary key (fourth argument true) and maps to _id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        /**
         * ID is a separate text column, distinct from the _id key behind Id, even though the two
         * Java names differ only in case.
         */
        public final static Property ID = new Property(2, String.class, "ID", false, "ID");
        public final static Property Name = new Property(3, String.class, "Name", false, "NAME");
        public final static Property Same = new Property(4, boolean.class, "Same", false, "SAME");
        public final static Property CreateTime = new Property(5, String.class, "CreateTime", false, "CREATE_TIME");
        public final static Property Atemplate = new Property(6, int.class, "Atemplate", false, "ATEMPLATE");
        /**
         * Atxt1 through Btxt3 and TableCard hold JSON text produced by the converters below, so
         * QueryBuilder conditions on them compare whole JSON strings, not the fields inside
         * TxtBean or TableCardBean.
         */
        public final static Property Atxt1 = new Property(7, String.class, "Atxt1", false, "Atxt1");
        public final static Property Atxt2 = new Property(8, String.class, "Atxt2", false, "Atxt2");
        public final static Property Atxt3 = new Property(9, String.class, "Atxt3", false, "Atxt3");
        public final static Property Btemplate = new Property(10, int.class, "Btemplate", false, "BTEMPLATE");
        public final static Property Btxt1 = new Property(11, String.class, "Btxt1", false, "Btxt1");
        public final static Property Btxt2 = new Property(12, String.class, "Btxt2", false, "Btxt2");
        public final static Property Btxt3 = new Property(13, String.class, "Btxt3", false, "Btxt3");
        public final static Property TableCard = new Property(14, String.class, "TableCard", false, "TableCard");
        public final static Property IsCheck = new Property(15, boolean.class, "isCheck", false, "IS_CHECK");
        public final static Property Account = new Property(16, String.class, "Account", false, "ACCOUNT");
        public final static Property State = new Property(17, int.class, "State", false, "STATE");
    }

    /**
     * There is one converter per JSON column. TxtConverTer keeps no fields and builds a new Gson
     * on each call, so these instances are only entry points that bindValues and readEntity call.
     */
    private final TxtConverTer Atxt1Converter = new TxtConverTer();
    private final TxtConverTer Atxt2Converter = new TxtConverTer();
    private final TxtConverTer Atxt3Converter = new TxtConverTer();
    private final TxtConverTer Btxt1Converter = new TxtConverTer();
    private final TxtConverTer Btxt2Converter = new TxtConverTer();
    private final TxtConverTer Btxt3Converter = new TxtConverTer();
    private final TableCardConverter TableCardConverter = new TableCardConverter();


    /**
     * The DaoConfig supplies the table metadata and database that AbstractDao works against.
     */
    public DevTemplateBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This variant also ties the DAO to a DaoSession, which AbstractDao uses for session-level
     * operations.
     */
    public DevTemplateBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match the Properties ordinals and the offsets in readEntity.
        // Boolean and int columns are NOT NULL because bindValues always binds them, while text
        // columns accept NULL for null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"DEV_TEMPLATE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"ID\" TEXT," + // 2: ID
                "\"NAME\" TEXT," + // 3: Name
                "\"SAME\" INTEGER NOT NULL ," + // 4: Same
                "\"CREATE_TIME\" TEXT," + // 5: CreateTime
                "\"ATEMPLATE\" INTEGER NOT NULL ," + // 6: Atemplate
                "\"Atxt1\" TEXT," + // 7: Atxt1
                "\"Atxt2\" TEXT," + // 8: Atxt2
                "\"Atxt3\" TEXT," + // 9: Atxt3
                "\"BTEMPLATE\" INTEGER NOT NULL ," + // 10: Btemplate
                "\"Btxt1\" TEXT," + // 11: Btxt1
                "\"Btxt2\" TEXT," + // 12: Btxt2
                "\"Btxt3\" TEXT," + // 13: Btxt3
                "\"TableCard\" TEXT," + // 14: TableCard
                "\"IS_CHECK\" INTEGER NOT NULL ," + // 15: isCheck
                "\"ACCOUNT\" TEXT," + // 16: Account
                "\"STATE\" INTEGER NOT NULL );"); // 17: State
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEV_TEMPLATE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DevTemplateBean entity) {
        // Clearing first matters because statements are reused. A null field skips its bind, and
        // without the clear the parameter would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
        // Bind indices are one higher than the Property ordinals: ordinal 0 (id) binds at index 1,
        // and ordinal 17 (State) binds at 18.
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String ID = entity.getID();
        if (ID != null) {
            stmt.bindString(3, ID);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
        // The boolean is stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getSame() ? 1L: 0L);
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(6, CreateTime);
        }
        // Atemplate is a primitive int, so it is always bound and fits the NOT NULL column.
        stmt.bindLong(7, entity.getAtemplate());
 
        TxtBean Atxt1 = entity.getAtxt1();
        if (Atxt1 != null) {
            // The converter serializes the TxtBean to JSON. A null TxtBean is left unbound, so the
            // column is stored as NULL.
            stmt.bindString(8, Atxt1Converter.convertToDatabaseValue(Atxt1));
        }
 
        TxtBean Atxt2 = entity.getAtxt2();
        if (Atxt2 != null) {
            stmt.bindString(9, Atxt2Converter.convertToDatabaseValue(Atxt2));
        }
 
        TxtBean Atxt3 = entity.getAtxt3();
        if (Atxt3 != null) {
            stmt.bindString(10, Atxt3Converter.convertToDatabaseValue(Atxt3));
        }
        stmt.bindLong(11, entity.getBtemplate());
 
        TxtBean Btxt1 = entity.getBtxt1();
        if (Btxt1 != null) {
            stmt.bindString(12, Btxt1Converter.convertToDatabaseValue(Btxt1));
        }
 
        TxtBean Btxt2 = entity.getBtxt2();
        if (Btxt2 != null) {
            stmt.bindString(13, Btxt2Converter.convertToDatabaseValue(Btxt2));
        }
 
        TxtBean Btxt3 = entity.getBtxt3();
        if (Btxt3 != null) {
            stmt.bindString(14, Btxt3Converter.convertToDatabaseValue(Btxt3));
        }
 
        DevTemplateBean.TableCardBean TableCard = entity.getTableCard();
        if (TableCard != null) {
            // TableCard goes through its own converter into column 15, the TableCard column at
            // ordinal 14.
            stmt.bindString(15, TableCardConverter.convertToDatabaseValue(TableCard));
        }
        stmt.bindLong(16, entity.getIsCheck() ? 1L: 0L);
 
        String Account = entity.getAccount();
        if (Account != null) {
            stmt.bindString(17, Account);
        }
        // State is bound last, at index 18, the eighteenth and final placeholder.
        stmt.bindLong(18, entity.getState());
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement, so any column change must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DevTemplateBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String ID = entity.getID();
        if (ID != null) {
            stmt.bindString(3, ID);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(4, Name);
        }
        stmt.bindLong(5, entity.getSame() ? 1L: 0L);
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(6, CreateTime);
        }
        stmt.bindLong(7, entity.getAtemplate());
 
        TxtBean Atxt1 = entity.getAtxt1();
        if (Atxt1 != null) {
            stmt.bindString(8, Atxt1Converter.convertToDatabaseValue(Atxt1));
        }
 
        TxtBean Atxt2 = entity.getAtxt2();
        if (Atxt2 != null) {
            stmt.bindString(9, Atxt2Converter.convertToDatabaseValue(Atxt2));
        }
 
        TxtBean Atxt3 = entity.getAtxt3();
        if (Atxt3 != null) {
            stmt.bindString(10, Atxt3Converter.convertToDatabaseValue(Atxt3));
        }
        stmt.bindLong(11, entity.getBtemplate());
 
        TxtBean Btxt1 = entity.getBtxt1();
        if (Btxt1 != null) {
            stmt.bindString(12, Btxt1Converter.convertToDatabaseValue(Btxt1));
        }
 
        TxtBean Btxt2 = entity.getBtxt2();
        if (Btxt2 != null) {
            stmt.bindString(13, Btxt2Converter.convertToDatabaseValue(Btxt2));
        }
 
        TxtBean Btxt3 = entity.getBtxt3();
        if (Btxt3 != null) {
            stmt.bindString(14, Btxt3Converter.convertToDatabaseValue(Btxt3));
        }
 
        DevTemplateBean.TableCardBean TableCard = entity.getTableCard();
        if (TableCard != null) {
            stmt.bindString(15, TableCardConverter.convertToDatabaseValue(TableCard));
        }
        stmt.bindLong(16, entity.getIsCheck() ? 1L: 0L);
 
        String Account = entity.getAccount();
        if (Account != null) {
            stmt.bindString(17, Account);
        }
        stmt.bindLong(18, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity, so offset + 0 reads _id.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public DevTemplateBean readEntity(Cursor cursor, int offset) {
        // The offset is the cursor index of this entity's first column, which lets other columns
        // come before it in the same row. For example, with offset 3, Name (ordinal 3) is read
        // from cursor column 6. The constructor arguments follow ordinals 0 to 17.
        DevTemplateBean entity = new DevTemplateBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Name
            cursor.getShort(offset + 4) != 0, // Same
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CreateTime
            cursor.getInt(offset + 6), // Atemplate
            cursor.isNull(offset + 7) ? null : Atxt1Converter.convertToEntityProperty(cursor.getString(offset + 7)), // Atxt1
            cursor.isNull(offset + 8) ? null : Atxt2Converter.convertToEntityProperty(cursor.getString(offset + 8)), // Atxt2
            cursor.isNull(offset + 9) ? null : Atxt3Converter.convertToEntityProperty(cursor.getString(offset + 9)), // Atxt3
            cursor.getInt(offset + 10), // Btemplate
            cursor.isNull(offset + 11) ? null : Btxt1Converter.convertToEntityProperty(cursor.getString(offset + 11)), // Btxt1
            cursor.isNull(offset + 12) ? null : Btxt2Converter.convertToEntityProperty(cursor.getString(offset + 12)), // Btxt2
            cursor.isNull(offset + 13) ? null : Btxt3Converter.convertToEntityProperty(cursor.getString(offset + 13)), // Btxt3
            cursor.isNull(offset + 14) ? null : TableCardConverter.convertToEntityProperty(cursor.getString(offset + 14)), // TableCard
            cursor.getShort(offset + 15) != 0, // isCheck
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Account
            cursor.getInt(offset + 17) // State
        );
        // Text columns that were NULL come back as null fields. JSON columns come back as null
        // without calling the converter.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DevTemplateBean entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the other
        // readEntity, so the two must stay in step when columns change.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Reading the 0/1 flag as a short and testing it against zero restores the boolean written
        // by bindValues.
        entity.setSame(cursor.getShort(offset + 4) != 0);
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAtemplate(cursor.getInt(offset + 6));
        // A NULL column gives a null TxtBean without calling the converter. A zero-length string
        // also ends up null, because the converter returns null for empty input.
        entity.setAtxt1(cursor.isNull(offset + 7) ? null : Atxt1Converter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setAtxt2(cursor.isNull(offset + 8) ? null : Atxt2Converter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setAtxt3(cursor.isNull(offset + 9) ? null : Atxt3Converter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setBtemplate(cursor.getInt(offset + 10));
        entity.setBtxt1(cursor.isNull(offset + 11) ? null : Btxt1Converter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setBtxt2(cursor.isNull(offset + 12) ? null : Btxt2Converter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setBtxt3(cursor.isNull(offset + 13) ? null : Btxt3Converter.convertToEntityProperty(cursor.getString(offset + 13)));
        // Malformed JSON in this column makes Gson throw, and the exception propagates out of this
        // read.
        entity.setTableCard(cursor.isNull(offset + 14) ? null : TableCardConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setIsCheck(cursor.getShort(offset + 15) != 0);
        entity.setAccount(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setState(cursor.getInt(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DevTemplateBean entity, long rowId) {
        // Stores the SQLite row id as the entity's id. Because _id is an INTEGER PRIMARY KEY,
        // SQLite treats it as the rowid, so the two values are the same.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DevTemplateBean entity) {
        // Returns null only for a null entity. Because id is a primitive long, any non-null entity
        // yields a key, including 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DevTemplateBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows matched by key.
        return true;
    }
    
}
