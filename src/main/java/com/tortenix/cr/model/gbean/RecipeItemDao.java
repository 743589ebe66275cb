/*
 * Maps RecipeItem entities to the RECIPE_ITEM table through EntityDao. Its 17 properties, with
 * ordinals 0 to 16, set the column order. Each requires a matching getter and setter on RecipeItem
 * with the same boxed type.
 */
package com.tortenix.cr.model.gbean;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RECIPE_ITEM".
 */
public class RecipeItemDao extends EntityDao<RecipeItem> {

    /**
     * DaoConfig finds the table name and Properties by reflection.
     */
    public static final String TABLENAME = "RECIPE_ITEM";

    /**
     * Properties of entity RecipeItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = property(0, Long.class, "id");
        public final static Property Fid = property(1, Integer.class, "fid");
        /**
         * pid is a Long and fid an Integer, so their setters must take exactly those types.
         */
        public final static Property Pid = property(2, Long.class, "pid");
        public final static Property Length = property(3, Integer.class, "length");
        /**
         * Becomes HIGH_HEART_RATE, and lowHeartRate becomes LOW_HEART_RATE.
         */
        public final static Property HighHeartRate = property(4, Integer.class, "highHeartRate");
        public final static Property LowHeartRate = property(5, Integer.class, "lowHeartRate");
        public final static Property ReadyLength = property(6, Integer.class, "readyLength");
        public final static Property ArrangeLength = property(7, Integer.class, "arrangeLength");
        public final static Property Times = property(8, Integer.class, "times");
        public final static Property Cycle = property(9, Integer.class, "cycle");
        public final static Property CycleType = property(10, Integer.class, "cycleType");
        public final static Property SportType = property(11, Integer.class, "sportType");
        public final static Property Remark = property(12, String.class, "remark");
        public final static Property SportItem = property(13, String.class, "sportItem");
        public final static Property DoTimes = property(14, Integer.class, "doTimes");
        /**
         * rpe is stored as TEXT.
         */
        public final static Property Rpe = property(15, String.class, "rpe");
        /**
         * orderID becomes ORDER_ID, since "ID" has no lower-case letter inside it to split.
         */
        public final static Property OrderID = property(16, Integer.class, "orderID");
    }

    /**
     * RecipeItem.class lets EntityDao create items and find their accessors.
     */
    public RecipeItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, RecipeItem.class);
    }
}
