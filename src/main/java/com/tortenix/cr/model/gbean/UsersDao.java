/*
 * Maps Users entities to the USERS table through EntityDao. Its 17 properties, with ordinals 0 to
 * 16, fix the column order and name the Users accessors called by reflection.
 */
package com.tortenix.cr.model.gbean;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USERS".
 */
public class UsersDao extends EntityDao<Users> {

    /**
     * DaoConfig reads this name and Properties by reflection, and DaoMaster's list includes this
     * table in createAllTables.
     */
    public static final String TABLENAME = "USERS";

    /**
     * Properties of entity Users.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = property(0, Long.class, "id");
        /**
         * patientId becomes PATIENT_ID and userID becomes USER_ID, so the two remain distinct
         * columns.
         */
        public final static Property PatientId = property(1, Integer.class, "patientId");
        public final static Property UserID = property(2, String.class, "userID");
        public final static Property PatientAccount = property(3, String.class, "patientAccount");
        public final static Property PatientName = property(4, String.class, "patientName");
        public final static Property PatientSex = property(5, Integer.class, "patientSex");
        public final static Property Birthday = property(6, String.class, "birthday");
        public final static Property Email = property(7, String.class, "email");
        public final static Property Mobile = property(8, String.class, "mobile");
        /**
         * height and weight are Strings here, so they are TEXT columns, unlike Member's INTEGER
         * ones.
         */
        public final static Property Height = property(9, String.class, "height");
        public final static Property Weight = property(10, String.class, "weight");
        public final static Property PicturePath = property(11, String.class, "picturePath");
        public final static Property OrgID = property(12, Integer.class, "orgID");
        public final static Property OrgName = property(13, String.class, "orgName");
        public final static Property Token = property(14, String.class, "token");
        public final static Property ParentId = property(15, Integer.class, "parentId");
        /**
         * type becomes the TYPE column, quoted in CREATE TABLE like every other name.
         */
        public final static Property Type = property(16, Integer.class, "type");
    }

    /**
     * Users.class lets EntityDao build Users objects and locate their getters and setters.
     */
    public UsersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Users.class);
    }
}
