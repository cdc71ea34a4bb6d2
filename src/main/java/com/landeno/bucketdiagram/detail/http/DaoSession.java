/*
 * Acts as a greenDAO session owning one DAO for each of three entity types. The constructor takes
 * the shared per-DAO configs, gives each session its own copy with an identity scope of the
 * requested type, builds the DAOs bound to this session, and registers them by entity class so the
 * base session's generic methods can find them. clear() empties all three identity caches at once.
 */
package com.landeno.bucketdiagram.detail.http;

import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailIteam;
import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailIteamDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master class which is used to get hold of the DAO objects.
 *
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig emojiDetailItemResultDaoConfig;
    private final DaoConfig emojiPkgItemResultDaoConfig;
    private final DaoConfig templateDetailIteamDaoConfig;

    private final EmojiDetailItemResultDao emojiDetailItemResultDao;
    private final EmojiPkgItemResultDao emojiPkgItemResultDao;
    private final TemplateDetailIteamDao templateDetailIteamDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that initIdentityScope acts on this session's copy and leaves
        // the shared map entry, used by other sessions, untouched. If the map has no entry for a
        // DAO class, get returns null and this line throws a NullPointerException.
        emojiDetailItemResultDaoConfig = daoConfigMap.get(EmojiDetailItemResultDao.class).clone();
        emojiDetailItemResultDaoConfig.initIdentityScope(type);

        emojiPkgItemResultDaoConfig = daoConfigMap.get(EmojiPkgItemResultDao.class).clone();
        emojiPkgItemResultDaoConfig.initIdentityScope(type);

        templateDetailIteamDaoConfig = daoConfigMap.get(TemplateDetailIteamDao.class).clone();
        templateDetailIteamDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have identity scopes, because each DAO reads
        // its scope from the config it is given.
        emojiDetailItemResultDao = new EmojiDetailItemResultDao(emojiDetailItemResultDaoConfig, this);
        emojiPkgItemResultDao = new EmojiPkgItemResultDao(emojiPkgItemResultDaoConfig, this);
        templateDetailIteamDao = new TemplateDetailIteamDao(templateDetailIteamDaoConfig, this);

        // registerDao maps each entity class to its DAO, which lets the AbstractDaoSession methods
        // that take an entity object, such as insert or delete, choose the right DAO.
        registerDao(EmojiDetailItemResult.class, emojiDetailItemResultDao);
        registerDao(EmojiPkgItemResult.class, emojiPkgItemResultDao);
        registerDao(TemplateDetailIteam.class, templateDetailIteamDao);
    }
    
    /**
     * Drops the cached entity instances for all three DAOs; rows in the database are not touched,
     * so later loads read them again.
     */
    public void clear() {
        emojiDetailItemResultDaoConfig.clearIdentityScope();
        emojiPkgItemResultDaoConfig.clearIdentityScope();
        templateDetailIteamDaoConfig.clearIdentityScope();
    }

    public EmojiDetailItemResultDao getEmojiDetailItemResultDao() {
        return emojiDetailItemResultDao;
    }

    public EmojiPkgItemResultDao getEmojiPkgItemResultDao() {
        return emojiPkgItemResultDao;
    }

    public TemplateDetailIteamDao getTemplateDetailIteamDao() {
        return templateDetailIteamDao;
    }

}
