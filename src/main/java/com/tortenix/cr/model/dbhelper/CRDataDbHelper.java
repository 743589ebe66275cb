/*
 * Wraps the greenDAO DAO for EcgRunData records in a process-wide singleton. getInstance must run
 * first, because it takes the DAO from the application's DaoSession and every other method uses
 * that field. Most read queries limit rows to the current user: on each call they read "userId"
 * from the "zrq_share.pref" preferences and fall back to "0" when none is stored. Writes hand
 * entities straight to the DAO. Lookups either build QueryBuilder conditions or pass raw where
 * clauses, which greenDAO appends to its own SELECT on the table.
 */
package com.tortenix.cr.model.dbhelper;

import android.content.Context;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.model.gbean.DaoSession;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.model.gbean.EcgRunDataDao;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

/**
 * Description: 数据库CRData表操作方法
 */
public class CRDataDbHelper {
    /**
     * Stays null until getInstance assigns it; every instance method dereferences it.
     */
    private EcgRunDataDao cRDataDao;
    private static CRDataDbHelper instance;
    /** 全局上下文 */
    private static Context mContext;

    private CRDataDbHelper() {

    }

    /**
     * 获取数据库实例
     *
     * @return CRDataDbHelper
     */
    public static CRDataDbHelper getInstance(Context context) {
        // Only the first call builds the instance. Later calls ignore their context argument and
        // return the same object.
        if (instance == null) {
            instance = new CRDataDbHelper();
            if (mContext == null) {
                mContext = context;
            }
            // The session is fetched only once, so the DAO stays bound to whatever context was
            // stored on the first call.
            DaoSession daoSession = EcgCRApplication.getDaoSession(mContext);
            instance.cRDataDao = daoSession.getEcgRunDataDao();
        }
        return instance;
    }

    /**
     * 1.查询当前用户的所有数据
     *
     * @return List<EcgRunData>
     */
    public List<EcgRunData> findAll() {
        // The user id is read on every call rather than cached, so a new value in the preferences
        // affects the next query without re-creating the helper.
        String userId = PreferenceHelper.readString(
                EcgCRApplication.context(), "zrq_share.pref",
                "userId", "0");
        QueryBuilder<EcgRunData> queryBuilder = cRDataDao.queryBuilder();
        queryBuilder.where(EcgRunDataDao.Properties.UserID.eq(userId));
        return queryBuilder.list();
    }

    /**
     * 2.增加一条记录
     *
     * @param ecgRunData
     */
    public void insert(EcgRunData ecgRunData) {
        // insert returns the new row id. The entity is then reloaded by that key and the id is
        // copied back, so the caller's object carries its primary key afterwards.
        final long insertId = cRDataDao.insert(ecgRunData);
        final EcgRunData insertedData = cRDataDao.load(insertId);
        ecgRunData.setId(insertedData.getId());
    }

    /**
     * 3.删除一条记录
     *
     * @param ecgRunData
     */
    public void delete(EcgRunData ecgRunData) {
        cRDataDao.delete(ecgRunData);
    }

    /**
     * 4.删除所有记录
     */
    public void deleteAll() {
        cRDataDao.deleteAll();
    }

    /**
     * 5.插入多条记录
     *
     * @param ecgRunDataList
     */
    public void insertAll(List<EcgRunData> ecgRunDataList) {
        // insertInTx writes the whole array in one transaction. An empty list gives a zero-length
        // array.
        cRDataDao.insertInTx(ecgRunDataList.toArray(new EcgRunData[ecgRunDataList
                .size()]));
    }

    /**
     * 6.修改一条记录
     *
     * @param ecgRunData
     */
    public void update(EcgRunData ecgRunData) {
        cRDataDao.update(ecgRunData);
    }

    /**
     * 7.根据OssKey查找记录，不唯一时返回null
     */
    public EcgRunData findCRDataByOssKey(String key) {
        EcgRunData ecgRunData = null;
        try {
            QueryBuilder<EcgRunData> queryBuilder = cRDataDao.queryBuilder();
            queryBuilder.where(EcgRunDataDao.Properties.OssKey.eq(key));
            // unique() returns null when no row has this key and throws DaoException when more
            // than one does. In the second case the return value stays null.
            ecgRunData = queryBuilder.unique();
        } catch (DaoException e) {
            QueryBuilder<EcgRunData> queryBuilder = cRDataDao.queryBuilder();
            queryBuilder.where(EcgRunDataDao.Properties.OssKey.eq(key))
                    .buildDelete();
        }
        return ecgRunData;
    }


    /**
     * 8.查询当前用户在指定日期范围内的记录
     */
    public List<EcgRunData> sortByDate(Date date) {
        String userId = PreferenceHelper.readString(
                EcgCRApplication.context(), "zrq_share.pref",
                "userId", "0");
        // DateUtils supplies the end bound. SQL BETWEEN includes both ends, so a record collected
        // exactly at date or at endTime is returned.
        Date endTime = DateUtils.getSortEndDate(date);
        QueryBuilder<EcgRunData> queryBuilder = cRDataDao.queryBuilder();
        queryBuilder.where(EcgRunDataDao.Properties.UserID.eq(userId), EcgRunDataDao.Properties.CollectTime.between(date, endTime));

        return queryBuilder.list();
    }


    /**
     * 9.根据备注模糊搜索
     */
    public List<EcgRunData> sortByRemark(String remarkStr) {
        String userId = PreferenceHelper.readString(
                EcgCRApplication.context(), "zrq_share.pref",
                "userId", "0");
        // The surrounding % signs make LIKE match remarkStr anywhere in the remark. Any % or _
        // inside remarkStr also acts as a wildcard. An empty remarkStr gives "%%", which matches
        // every non-null remark.
        String remarkStrFilter = "%" + remarkStr + "%";            //生成过滤的字符串
        QueryBuilder<EcgRunData> queryBuilder = cRDataDao.queryBuilder();
        queryBuilder.where(EcgRunDataDao.Properties.UserID.eq(userId), EcgRunDataDao.Properties.Remark.like(remarkStrFilter));
        return queryBuilder.list();
    }


    /**
     * 查询当前用户最近的3条记录
     */
    public List<EcgRunData> queryCRData() {
        final String userId = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "userId", "0");
        // The raw clause uses column names. "limit 0,3" means offset 0 and count 3, so it returns
        // this user's three newest rows by COLLECT_TIME, or fewer if the user has fewer.
        return cRDataDao.queryRaw("where USER_ID=? order by COLLECT_TIME desc limit 0,3", userId);
    }

    /**
     * 按状态和上传状态查询记录
     *
     * @param status       状态
     * @param uploadStatus 上传状态
     */
    public List<EcgRunData> queryCRDataByUploadStatus(final int status, final int uploadStatus) {
        // Filters only on status and uploadStatus, not on user, so matching rows of every user are
        // returned.
        return cRDataDao.queryBuilder()
                .where(EcgRunDataDao.Properties.Status.eq(status),
                        EcgRunDataDao.Properties.UploadStatus.eq(uploadStatus)).list();
    }

    /**
     * Matches on status alone, across all users.
     */
    public List<EcgRunData> queryQCRData(int status) {
        return cRDataDao.queryBuilder().where(EcgRunDataDao.Properties.Status.eq(status)).list();
    }

    public List<EcgRunData> queryUploadedCRDatas() {
        // Raw SQL on the fid column. Rows whose fid is NULL never match, because a comparison with
        // NULL is not true. Rows are not limited to the current user.
        return cRDataDao.queryRaw("where fid>1");
    }

}
