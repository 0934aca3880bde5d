/*
 * Holds the five table DAOs of one database session and the per-table configuration each one uses.
 * The constructor copies each shared DaoConfig from the map, gives the copy an identity scope of
 * the requested type, builds the DAO on it and registers the DAO under its entity class so the
 * base session can route entity-typed calls. clear empties those identity scopes so cached entity
 * objects are dropped.
 */
package com.android.recommend.db.dao;

import com.android.recommend.bean.UserInfo;
import com.android.recommend.db.bean.Channel;
import com.android.recommend.db.bean.Corp;
import com.android.recommend.db.bean.News;
import com.android.recommend.db.bean.PageTitle;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig corpDaoConfig;
    private final DaoConfig newsDaoConfig;
    private final DaoConfig pageTitleDaoConfig;

    private final UserInfoDao userInfoDao;
    private final ChannelDao channelDao;
    private final CorpDao corpDao;
    private final NewsDao newsDao;
    private final PageTitleDao pageTitleDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope, apart from other sessions
        // built from the same map; the map must hold an entry for each of the five DAO classes, or
        // get returns null and clone throws.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        corpDaoConfig = daoConfigMap.get(CorpDao.class).clone();
        corpDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        pageTitleDaoConfig = daoConfigMap.get(PageTitleDao.class).clone();
        pageTitleDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, because each DAO
        // takes its config and this session when it is constructed.
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        channelDao = new ChannelDao(channelDaoConfig, this);
        corpDao = new CorpDao(corpDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);
        pageTitleDao = new PageTitleDao(pageTitleDaoConfig, this);

        // registerDao maps each entity class to its DAO, which the base session uses for calls
        // that take only an entity, such as insert or delete.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(Channel.class, channelDao);
        registerDao(Corp.class, corpDao);
        registerDao(News.class, newsDao);
        registerDao(PageTitle.class, pageTitleDao);
    }
    
    /**
     * Drops the cached entity objects of all five tables; rows stored in the database are not
     * touched.
     */
    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
        channelDaoConfig.getIdentityScope().clear();
        corpDaoConfig.getIdentityScope().clear();
        newsDaoConfig.getIdentityScope().clear();
        pageTitleDaoConfig.getIdentityScope().clear();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public CorpDao getCorpDao() {
        return corpDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public PageTitleDao getPageTitleDao() {
        return pageTitleDao;
    }
}
