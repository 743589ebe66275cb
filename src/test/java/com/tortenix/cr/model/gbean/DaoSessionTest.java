package com.tortenix.cr.model.gbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/**
 * The greenDAO schema: records written through DaoSession's DAOs are read back by the queries the DB helpers use.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    private static EcgRunData record(String userId, String ossKey, long time, String remark) {
        EcgRunData data = new EcgRunData();
        data.setUserID(userId);
        data.setOssKey(ossKey);
        data.setCollectTime(new Date(time));
        data.setRemark(remark);
        data.setLength(600);
        data.setStatus(1);
        data.setUploadStatus(0);
        return data;
    }

    @Test
    public void recordsMembersAndUsersAreStoredAndQueried() {
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "test.db", null).getWritableDatabase();
        DaoSession session = new DaoMaster(db).newSession();
        EcgRunDataDao dao = session.getEcgRunDataDao();
        long id = dao.insert(record("7", "k1", 1000L, "walk"));
        dao.insert(record("7", "k2", 3000L, "run"));
        dao.insert(record("8", "k3", 2000L, "walk"));

        EcgRunData loaded = dao.load(id);
        assertEquals("k1", loaded.getOssKey());
        assertEquals(1000L, loaded.getCollectTime().getTime());
        assertEquals(Integer.valueOf(600), loaded.getLength());
        assertNull(loaded.getFid());

        assertEquals(2, dao.queryBuilder().where(EcgRunDataDao.Properties.UserID.eq("7")).list().size());
        assertEquals("run", dao.queryBuilder().where(EcgRunDataDao.Properties.OssKey.eq("k2")).unique().getRemark());
        List<EcgRunData> newest = dao.queryRaw("where USER_ID=? order by COLLECT_TIME desc limit 0,3", "7");
        assertEquals("k2", newest.get(0).getOssKey());
        assertEquals(1, dao.queryBuilder().where(EcgRunDataDao.Properties.CollectTime.between(new Date(1500), new Date(2500))).list().size());

        loaded.setUploadStatus(2);
        dao.update(loaded);
        session.clear();
        assertEquals(1, dao.queryBuilder().where(EcgRunDataDao.Properties.Status.eq(1),
                EcgRunDataDao.Properties.UploadStatus.eq(2)).list().size());

        Member member = new Member();
        member.setFid(42);
        member.setName("Li");
        member.setGender(2);
        session.getMemberDao().insert(member);
        assertEquals("Li", session.getMemberDao().queryBuilder().where(MemberDao.Properties.Fid.eq(42)).unique().getName());

        Users user = new Users();
        user.setPatientId(42);
        user.setPatientSex(1);
        session.getUsersDao().insert(user);
        assertEquals(1, session.getUsersDao().queryRaw("where PATIENT_ID=?", "42").size());
    }
}
