/*
 * Migrates each DAO's table in the order given, in four steps: rename the old table, let the DAO
 * create the new one, copy the rows, and drop the old copy. tableExists and columns query SQLite's
 * own catalog, and createTable calls the DAO's static createTable by reflection. The single shared
 * instance keeps no state, so the same instance can run any number of migrations.
 */
package com.ralvatro.tablecard.db;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Upgrades tables to the schema of their DAOs and keeps their rows: each table is renamed to a
 * temp table, created again by its DAO, the columns both have are copied back and the temp table
 * is dropped. A new NOT NULL column gets 0 (or '' for text) in the copied rows.
 */
public class DBMigrationHelper {
    private static final String TEMP_SUFFIX = "_TEMP";
    /**
     * The class has no fields, so one instance serves every caller.
     */
    private static final DBMigrationHelper instance = new DBMigrationHelper();

    public static DBMigrationHelper getInstance() {
        return instance;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig supplies the table name the DAO uses, so the SQL below matches what
            // createTable builds.
            String table = new DaoConfig(db, daoClass).tablename;
            String temp = table + TEMP_SUFFIX;
            // Checked before the rename, since after it only the temp name would exist.
            boolean exists = tableExists(db, table);
            // Clears a temp table left by an earlier run that stopped partway, so the rename
            // cannot collide with it.
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
            if (exists) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + temp + "\"");
            }
            // ifNotExists is false: an existing table was just renamed out of the way, so the name
            // is free.
            createTable(db, daoClass);
            // A table that did not exist has no rows to copy.
            if (!exists) {
                continue;
            }
            List<String> oldColumns = new ArrayList<>();
            for (String[] column : columns(db, temp)) {
                oldColumns.add(column[0]);
            }
            List<String> into = new ArrayList<>();
            List<String> select = new ArrayList<>();
            // Walks the new table's columns. A column found only in the old table is not copied
            // and is lost when the temp table is dropped.
            for (String[] column : columns(db, table)) {
                String quoted = "\"" + column[0] + "\"";
                if (oldColumns.contains(column[0])) {
                    into.add(quoted);
                    select.add(quoted);
                } else if ("1".equals(column[2])) {
                    into.add(quoted);
                    select.add(column[1].toUpperCase().contains("INT") ? "0" : "''");
                }
            }
            // For example: INSERT INTO "T" ("A","B") SELECT "A",0 FROM "T_TEMP", where A is kept
            // and B is a new INTEGER NOT NULL column.
            db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", into) + ") SELECT "
                    + TextUtils.join(",", select) + " FROM \"" + temp + "\"");
            db.execSQL("DROP TABLE \"" + temp + "\"");
        }
    }

    private boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            // COUNT(*) always gives one row, so the table exists when the count is above 0.
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Name, declared type and "1" if NOT NULL, for each column of the table.
     */
    private List<String[]> columns(Database db, String table) {
        List<String[]> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                list.add(new String[]{cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("notnull"))});
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private void createTable(Database db, Class<? extends AbstractDao<?, ?>> daoClass) {
        try {
            // Generated DAOs declare a static createTable, so invoke gets a null receiver. Any
            // failure is rethrown unchecked, which ends the loop, and DAOs earlier in the list
            // stay migrated.
            Method method = daoClass.getDeclaredMethod("createTable", Database.class, boolean.class);
            method.invoke(null, db, false);
        } catch (Exception e) {
            throw new RuntimeException("Could not create table of " + daoClass.getSimpleName(), e);
        }
    }
}
