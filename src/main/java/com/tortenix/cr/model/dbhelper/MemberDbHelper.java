/*
 * Singleton wrapper around the greenDAO Member DAO. getInstance takes the DAO from the
 * application's DaoSession, and later calls reuse it. Apart from a lookup by fid, each method
 * passes its argument straight to the matching DAO call, with no user filter.
 */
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
    private MemberDao memberDao;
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
        // Only the first call builds the instance; the context passed on later calls is ignored.
        if (instance == null) {
            instance = new MemberDbHelper();
            if (mContext == null) {
                mContext = context;
            }
            DaoSession daoSession = EcgCRApplication.getDaoSession(mContext);
            instance.memberDao = daoSession.getMemberDao();
        }
        return instance;
    }


    public Member findMemberByFid(int fid) {
        QueryBuilder<Member> queryBuilder = memberDao.queryBuilder();
        queryBuilder.where(MemberDao.Properties.Fid.eq(fid));
        // Returns null when no member has this fid. greenDAO throws DaoException when several
        // members share it.
        return queryBuilder.unique();
    }

    /**
     * 1.查询所有数据
     *
     * @return List<Member>
     */
    public List<Member> loadAll() {
        // The logged size comes from its own loadAll, so each call reads the whole table twice.
        WLoger.debug("size:" + memberDao.loadAll().size());
        return memberDao.loadAll();
    }

    /**
     * 2.增加一条记录
     *
     * @param member
     */
    public void insert(Member member) {
        memberDao.insert(member);
    }

    /**
     * 3.删除一条记录
     *
     * @param member
     */
    public void delete(Member member) {
        memberDao.delete(member);
    }

    /**
     * 4.删除所有记录
     */
    public void deleteAll() {
        memberDao.deleteAll();
    }

    /**
     * 5.插入多条记录
     *
     * @param memberList
     */
    public void insertAll(List<Member> memberList) {
        // The list is copied to an array and inserted in one transaction.
        memberDao.insertInTx(memberList.toArray(new Member[memberList
                .size()]));
    }

    /**
     * 6.修改一条记录
     *
     * @param member
     */
    public void update(Member member) {
        memberDao.update(member);
    }

}
