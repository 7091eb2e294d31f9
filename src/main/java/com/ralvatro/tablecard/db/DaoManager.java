/*
 * Gives the whole process one access point to the DevBean table. The constructor opens the
 * database through DBHelper and keeps one greenDAO session and its DevBeanDao, and every data
 * method delegates to that DAO. Only the context and name from the first getInstance call take
 * effect.
 */
package com.ralvatro.tablecard.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.constant.Constant;
import com.ralvatro.tablecard.utils.SPUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DaoManager {
    private final Context context;
    private final SPUtils spUtils;
    private DevBeanDao devDao;
    private final DaoSession daoSession;
    private static volatile DaoManager daoManager;
    public DaoManager(Context context,String DB_name) {
        this.context = context.getApplicationContext();
        spUtils = SPUtils.getInstance(context);
        DBHelper dbHelper = new DBHelper(this.context, DB_name);
        // The file is opened or created here, and DBHelper.onUpgrade runs if the schema version
        // changed, so construction does disk work on the calling thread.
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(writableDatabase);
        daoSession = daoMaster.newSession();
        devDao = daoSession.getDevBeanDao();
    }

    /**多线程
     * 懒汉式
     * @param context
     * @return
     */
    public static DaoManager getInstance(Context context,String DB_name){
        // Double-checked locking. The volatile field lets the unlocked check see a fully built
        // instance, and the inner check stops two threads that both saw null from building two
        // managers.
        if(null == daoManager){
            synchronized (DaoManager.class){
                if(null == daoManager){
                    daoManager = new DaoManager(context,DB_name);
                }
            }
        }
        return daoManager;
    }

    //===================================================================Dev表的操作

    /**
     * 插入
     * @param bean
     * @return
     */
    public long insert(DevBean bean){
        // Returns the row id. A row with the same _id is replaced, not duplicated.
        return devDao.insertOrReplace(bean);
    }

    /**
     * 插入
     * @param bean
     */
    public void insertList(List<DevBean> bean){
        // All rows are written in one transaction, so a failure part-way leaves none of them
        // saved.
        devDao.insertOrReplaceInTx(bean);
    }

    /**
     * 删除
     * @param bean
     */
    public void delete(DevBean bean){
        devDao.delete(bean);
    }

    /**
     * 删除
     * @param bean
     */
    public void deleteList(List<DevBean> bean){
        devDao.deleteInTx(bean);
    }

    /**
     * 查找
     * @return
     */
    public List<DevBean> queryList(){
        //获取用户id
        String  userId = (String) spUtils.get(Constant.Sp_UserId, "");
        QueryBuilder<DevBean> builder = devDao.queryBuilder();
        // Only rows whose USER_ID equals the id saved under Sp_UserId are returned. After a user
        // switch, the previous user's rows are hidden but not removed.
        builder.where(DevBeanDao.Properties.UserId.eq(userId));
        return builder.list();
    }

    /**
     * 更新
     * @param bean
     */
    public void update(DevBean bean){
         devDao.update(bean);
    }

    /**
     * 更新
     * @param bean
     */
    public void updateList(List<DevBean> bean){
        devDao.updateInTx(bean);
    }
}
