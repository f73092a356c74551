// Stand-in for the message SDK's message-database session (greenDAO): its smart-message table.
package com.taobao.message.db.dao;

import com.taobao.message.db.model.SmartMessageInfoPO;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final SmartMessageInfoPODao smartMessageInfoPODao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig config = new DaoConfig(db, SmartMessageInfoPODao.class);
        // The identity scope is fixed to None here, whereas a generated greenDAO session takes it
        // as an argument.
        config.initIdentityScope(IdentityScopeType.None);
        smartMessageInfoPODao = new SmartMessageInfoPODao(config, this);
        registerDao(SmartMessageInfoPO.class, smartMessageInfoPODao);
    }

    public SmartMessageInfoPODao getSmartMessageInfoPODao() {
        return smartMessageInfoPODao;
    }
}
