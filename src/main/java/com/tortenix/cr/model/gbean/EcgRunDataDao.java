/*
 * Maps EcgRunData entities to the ECG_RUN_DATA table through EntityDao's reflection-based
 * conversion. Properties holds 27 columns with ordinals 0 to 26. Each ordinal fixes the column's
 * place in CREATE TABLE and its bind and read position. Each name must match a getter and setter
 * on EcgRunData with the same boxed type.
 */
package com.tortenix.cr.model.gbean;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "ECG_RUN_DATA".
 */
public class EcgRunDataDao extends EntityDao<EcgRunData> {

    /**
     * greenDAO's DaoConfig reads this field and the Properties class by reflection, so both names
     * must stay as they are.
     */
    public static final String TABLENAME = "ECG_RUN_DATA";

    /**
     * Properties of entity EcgRunData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 always becomes the Long "_id" primary key, whatever type and name are passed.
         */
        public final static Property Id = property(0, Long.class, "id");
        /**
         * Column names come from camel case: patientID becomes PATIENT_ID, since an underscore is
         * added only where a lower-case letter or digit precedes an upper-case one.
         */
        public final static Property PatientID = property(1, String.class, "patientID");
        public final static Property UserID = property(2, String.class, "userID");
        public final static Property IsApply = property(3, Integer.class, "isApply");
        public final static Property Remark = property(4, String.class, "remark");
        public final static Property TimeLength = property(5, Integer.class, "timeLength");
        public final static Property FileName = property(6, String.class, "fileName");
        public final static Property ProSport = property(7, String.class, "proSport");
        public final static Property SportLog = property(8, String.class, "sportLog");
        public final static Property Feedback = property(9, String.class, "feedback");
        public final static Property FileCode = property(10, String.class, "fileCode");
        public final static Property Fid = property(11, Integer.class, "fid");
        public final static Property OssKey = property(12, String.class, "ossKey");
        public final static Property Md5 = property(13, String.class, "md5");
        public final static Property ZipMd5 = property(14, String.class, "zipMd5");
        public final static Property FileLength = property(15, Long.class, "fileLength");
        public final static Property FilePath = property(16, String.class, "filePath");
        public final static Property PdfPath = property(17, String.class, "pdfPath");
        public final static Property Status = property(18, Integer.class, "status");
        /**
         * Stored as an INTEGER holding epoch milliseconds.
         */
        public final static Property CollectTime = property(19, Date.class, "collectTime");
        public final static Property Chs = property(20, Integer.class, "chs");
        public final static Property Event = property(21, Integer.class, "event");
        public final static Property Length = property(22, Integer.class, "length");
        public final static Property UploadStatus = property(23, Integer.class, "uploadStatus");
        public final static Property Progress = property(24, Integer.class, "progress");
        public final static Property SportType = property(25, Integer.class, "sportType");
        /**
         * acOsskey becomes the AC_OSSKEY column.
         */
        public final static Property AcOsskey = property(26, String.class, "acOsskey");
    }

    /**
     * Passes EcgRunData.class so EntityDao can create entities and find their accessors.
     */
    public EcgRunDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession, EcgRunData.class);
    }
}
