/*
 * Opens the SQLite database under a given file name and, when the schema version changes, migrates
 * the template table instead of recreating the tables.
 */
package com.ralvatro.tablecard.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class DBHelper extends DaoMaster.DevOpenHelper {
    public DBHelper(Context context, String name) {
        super(context, name, null);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        //更新数据库 新增字段
        DBMigrationHelper.getInstance().migrate(db, DevTemplateBeanDao.class);
    }
}
