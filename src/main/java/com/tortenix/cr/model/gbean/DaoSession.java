/*
 * Holds one DAO per entity type, all sharing one SQLiteDatabase. Each DAO config is cloned from
 * the given map before its identity scope is initialised, so this session's entity cache is
 * separate from any other session built from the same map. The DAOs are created after their
 * configs and then registered by entity class, so the session's generic calls reach the right DAO.
 * clear() empties those caches without touching the database.
 */
package com.tortenix.cr.model.gbean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig ecgRunDataDaoConfig;
    private final DaoConfig usersDaoConfig;
    private final DaoConfig memberDaoConfig;
    private final DaoConfig recipeDataDaoConfig;
    private final DaoConfig recipeItemDaoConfig;

    private final EcgRunDataDao ecgRunDataDao;
    private final UsersDao usersDao;
    private final MemberDao memberDao;
    private final RecipeDataDao recipeDataDao;
    private final RecipeItemDao recipeItemDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the shared map entry. If the map has no
        // entry for this DAO, get returns null and clone throws NullPointerException.
        ecgRunDataDaoConfig = daoConfigMap.get(EcgRunDataDao.class).clone();
        ecgRunDataDaoConfig.initIdentityScope(type);

        usersDaoConfig = daoConfigMap.get(UsersDao.class).clone();
        usersDaoConfig.initIdentityScope(type);

        memberDaoConfig = daoConfigMap.get(MemberDao.class).clone();
        memberDaoConfig.initIdentityScope(type);

        recipeDataDaoConfig = daoConfigMap.get(RecipeDataDao.class).clone();
        recipeDataDaoConfig.initIdentityScope(type);

        recipeItemDaoConfig = daoConfigMap.get(RecipeItemDao.class).clone();
        recipeItemDaoConfig.initIdentityScope(type);

        // Each DAO is built from its config, so this must come after every config has its identity
        // scope initialised.
        ecgRunDataDao = new EcgRunDataDao(ecgRunDataDaoConfig, this);
        usersDao = new UsersDao(usersDaoConfig, this);
        memberDao = new MemberDao(memberDaoConfig, this);
        recipeDataDao = new RecipeDataDao(recipeDataDaoConfig, this);
        recipeItemDao = new RecipeItemDao(recipeItemDaoConfig, this);

        // Maps each entity class to its DAO, so session-level operations on an entity object reach
        // the matching table.
        registerDao(EcgRunData.class, ecgRunDataDao);
        registerDao(Users.class, usersDao);
        registerDao(Member.class, memberDao);
        registerDao(RecipeData.class, recipeDataDao);
        registerDao(RecipeItem.class, recipeItemDao);
    }
    
    /**
     * Drops every cached entity, so later loads are read fresh from the database. Objects callers
     * already hold are not changed.
     */
    public void clear() {
        ecgRunDataDaoConfig.getIdentityScope().clear();
        usersDaoConfig.getIdentityScope().clear();
        memberDaoConfig.getIdentityScope().clear();
        recipeDataDaoConfig.getIdentityScope().clear();
        recipeItemDaoConfig.getIdentityScope().clear();
    }

    public EcgRunDataDao getEcgRunDataDao() {
        return ecgRunDataDao;
    }

    public UsersDao getUsersDao() {
        return usersDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

    public RecipeDataDao getRecipeDataDao() {
        return recipeDataDao;
    }

    public RecipeItemDao getRecipeItemDao() {
        return recipeItemDao;
    }

}
