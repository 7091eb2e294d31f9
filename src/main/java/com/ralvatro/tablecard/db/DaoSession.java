/*
 * Builds one greenDAO session over an open database and gives each entity DAO its own copy of the
 * shared table configuration and identity cache. It then registers the DAOs so that session-level
 * calls can route an entity to its DAO.
 */
package com.ralvatro.tablecard.db;

import com.ralvatro.tablecard.bean.DevBean;
import com.ralvatro.tablecard.bean.DevTemplateBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig devBeanDaoConfig;
    private final DaoConfig devTemplateBeanDaoConfig;
    private final DevBeanDao devBeanDao;
    private final DevTemplateBeanDao devTemplateBeanDao;


    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from other sessions built from the
        // same config map.
        devBeanDaoConfig = daoConfigMap.get(DevBeanDao.class).clone();
        devBeanDaoConfig.initIdentityScope(type);
        devTemplateBeanDaoConfig = daoConfigMap.get(DevTemplateBeanDao.class).clone();
        devTemplateBeanDaoConfig.initIdentityScope(type);

        devBeanDao = new DevBeanDao(devBeanDaoConfig, this);
        devTemplateBeanDao = new DevTemplateBeanDao(devTemplateBeanDaoConfig, this);

        registerDao(DevBean.class, devBeanDao);
        registerDao(DevTemplateBean.class, devTemplateBeanDao);
    }
    
    /**
     * Empties both identity caches, so later loads read rows from the database instead of
     * returning objects cached earlier.
     */
    public void clear() {
        devBeanDaoConfig.clearIdentityScope();
        devTemplateBeanDaoConfig.clearIdentityScope();
    }

    public DevBeanDao getDevBeanDao() {
        return devBeanDao;
    }

    public DevTemplateBeanDao getDevTemplateBeanDao() {
        return devTemplateBeanDao;
    }

}
