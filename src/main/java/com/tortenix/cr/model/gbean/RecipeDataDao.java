package com.tortenix.cr.model.gbean;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "RECIPE_DATA".
 */
public class RecipeDataDao extends EntityDao<RecipeData> {

    public static final String TABLENAME = "RECIPE_DATA";

    /**
     * Properties of entity RecipeData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = property(0, Long.class, "id");
        public final static Property UpdateTime = property(1, Date.class, "updateTime");
        public final static Property IsDefault = property(2, Integer.class, "isDefault");
    }

    public RecipeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, RecipeData.class);
    }
}
