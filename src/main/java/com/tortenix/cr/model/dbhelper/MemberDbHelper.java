package com.tortenix.cr.model.dbhelper;

import android.content.Context;

import com.meldafen.core.utils.WLoger;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.model.gbean.DaoSession;
import com.tortenix.cr.model.gbean.Member;
import com.tortenix.cr.model.gbean.MemberDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Description:  数据库Member表操作方法
 */

public class MemberDbHelper {
    private MemberDao taskDetailDao;
    private static MemberDbHelper instance;
    /** 全局上下文 */
    private static Context mContext;

    private MemberDbHelper() {

    }

    /**
     * 获取数据库实例
     *
     * @return MemberDbHelper
     */
    public static MemberDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MemberDbHelper();
            if (mContext == null) {
                mContext = context;
            }
            DaoSession daoSession = EcgCRApplication.getDaoSession(mContext);
            instance.taskDetailDao = daoSession.getMemberDao();
        }
        return instance;
    }


    public Member findMemberByFid(int fid) {
        QueryBuilder<Member> queryBuilder = taskDetailDao.queryBuilder();
        queryBuilder.where(MemberDao.Properties.Fid.eq(fid));
        return queryBuilder.unique();
    }

    /**
     * 1.查询所有数据
     *
     * @return List<Member>
     */
    public List<Member> loadAll() {
        WLoger.debug("size:" + taskDetailDao.loadAll().size());
        return taskDetailDao.loadAll();
    }

    /**
     * 2.增加一条记录
     *
     * @param power
     */
    public void insert(Member power) {
        taskDetailDao.insert(power);
    }

    /**
     * 3.删除一条记录
     *
     * @param power
     */
    public void delete(Member power) {
        taskDetailDao.delete(power);
    }

    /**
     * 4.删除所有记录
     */
    public void deleteAll() {
        taskDetailDao.deleteAll();
    }

    /**
     * 5.插入多条记录
     *
     * @param cloudLifePowerList
     */
    public void insertAll(List<Member> cloudLifePowerList) {
        taskDetailDao.insertInTx(cloudLifePowerList.toArray(new Member[cloudLifePowerList
                .size()]));
    }

    /**
     * 6.修改一条记录
     *
     * @param power
     */
    public void update(Member power) {
        taskDetailDao.update(power);
    }

}
