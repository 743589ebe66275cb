/*
 * Singleton wrapper around the greenDAO Users DAO. insert looks for an existing user with the same
 * patientId and deletes it before writing the new row. Patient-id lookups appear twice: findUser
 * uses QueryBuilder with an int, and queryUserByUserPatientId binds a string into a raw clause.
 * The other methods pass straight through to the DAO.
 */
package com.tortenix.cr.model.dbhelper;

import android.content.Context;

import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.model.gbean.DaoSession;
import com.tortenix.cr.model.gbean.Users;
import com.tortenix.cr.model.gbean.UsersDao;

import java.util.List;

/**
 * 数据库用户操作Helper类
 */
public class UserDataDbHelper {
    private UsersDao usersDao;
    private static UserDataDbHelper instance;
    /**
     * 全局上下文
     */
    private static Context mContext;

    private UserDataDbHelper() {

    }

    /**
     * 获取数据库实例
     *
     * @return UserDataDbHelper
     */
    public static UserDataDbHelper getInstance(Context context) {
        // Only the first call builds the instance and fetches the DAO; later contexts are ignored.
        if (instance == null) {
            instance = new UserDataDbHelper();
            if (mContext == null) {
                mContext = context;
            }
            DaoSession daoSession = EcgCRApplication.getDaoSession(mContext);
            instance.usersDao = daoSession.getUsersDao();
        }
        return instance;
    }

    /**
     * 1.查询所有数据
     *
     * @return List<Users>
     */
    public List<Users> findAll() {
        return usersDao.loadAll();
    }

    /**
     * 2.增加一条记录，已存在相同patientId的用户时先删除
     *
     * @param user
     */
    public void insert(Users user) {

        // findUser returns only the first match, so if several rows share this patientId only that
        // one is deleted before the insert.
        Users existing = findUser(user.getPatientId());
        if (existing == null) {
            usersDao.insert(user);
        } else {
            delete(existing);
            usersDao.insert(user);
        }
    }

    /**
     * 通过patientid来查找是否存在此用户
     *
     * @param patientId
     */
    public Users findUser(int patientId) {
        Users user = null;
        // list() is used rather than unique(), so duplicate patient ids do not throw. The first
        // row in database order is returned, or null when there is none.
        List<Users> list = usersDao.queryBuilder().where(UsersDao.Properties.PatientId.eq(patientId)).list();
        if (list != null && list.size() > 0) {
            user = list.get(0);
        }
        return user;
    }

    /**
     * 3.删除一条记录
     *
     * @param user
     */
    public void delete(Users user) {
        usersDao.delete(user);
    }

    /**
     * 4.删除所有记录
     */
    public void deleteAll() {
        usersDao.deleteAll();
    }

    /**
     * 6.修改一条记录
     *
     * @param ecgRunData
     */
    public void update(Users ecgRunData) {
        usersDao.update(ecgRunData);
    }

    //根据user的patientID来查询对应的用户
    public List<Users> queryUserByUserPatientId(String patientId) {
        StringBuilder where = new StringBuilder();
        where.append("where PATIENT_ID=?");
        // The raw clause uses the column name PATIENT_ID and binds patientId as a string argument.
        // Every matching row is returned.
        return usersDao.queryRaw(where.toString(), patientId);

    }

}
