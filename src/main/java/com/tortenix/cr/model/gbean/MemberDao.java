/*
 * Maps Member entities to the MEMBER table through EntityDao; its ten properties set the column
 * order and the accessor names used by reflection.
 */
package com.tortenix.cr.model.gbean;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MEMBER".
 */
public class MemberDao extends EntityDao<Member> {

    /**
     * DaoConfig reads this name together with Properties, and DaoMaster's list makes sure the
     * table is created.
     */
    public static final String TABLENAME = "MEMBER";

    /**
     * Properties of entity Member.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = property(0, Long.class, "id");
        public final static Property Fid = property(1, Integer.class, "fid");
        public final static Property Name = property(2, String.class, "name");
        public final static Property Gender = property(3, Integer.class, "gender");
        /**
         * birthday is kept as TEXT, not as a Date column.
         */
        public final static Property Birthday = property(4, String.class, "birthday");
        public final static Property Height = property(5, Integer.class, "height");
        public final static Property Weight = property(6, Integer.class, "weight");
        public final static Property Mobile = property(7, String.class, "mobile");
        public final static Property Email = property(8, String.class, "email");
        /**
         * picturePath becomes the PICTURE_PATH column.
         */
        public final static Property PicturePath = property(9, String.class, "picturePath");
    }

    /**
     * Member.class lets EntityDao build Member objects and find their accessors.
     */
    public MemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, Member.class);
    }
}
