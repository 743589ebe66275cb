/*
 * Drives the phone-number change, own-profile edit and family-member add screens against the stub
 * cloud server, asserting both what the screens show and the stub's stored patients. The phone
 * test waits for the masked current number, then gets an SMS code sent to the new number. A wrong
 * code is refused and the right one leads to login. The profile test seeds the owner and one
 * member and keeps the family screen's controller. That lets it pause and resume the screen to
 * reload the list after UserInfoManageActivity adds a member.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenix.cr.R;
import com.tortenix.cr.ScreenTest;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.dbhelper.MemberDbHelper;
import com.tortenix.cr.model.gbean.Users;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.cloud.CloudServer;

/**
 * Changing the phone number (UserModifyTelActivity), editing one's own profile from Settings, and adding a family
 * member from FamilyMemberActivity (UserInfoManageActivity).
 */
public class ProfileJobsTest extends ScreenTest {

    @Test
    public void phoneNumberIsChangedWithTheSmsCode() throws Exception {
        CloudServer.Patient zhang = loggedIn(server.addAccount("13800000001", "pw", "张三"));
        UserModifyTelActivity tel = Robolectric.buildActivity(UserModifyTelActivity.class).setup().get();
        final TextView shown = (TextView) tel.findViewById(R.id.tx_tel);
        // The number is filled in after loading and shows only its first three and last two
        // digits, so wait for that masked form.
        waitUntil(() -> "138*******01".equals(shown.getText().toString()));

        type(tel, R.id.et_mobile, "13911112222");
        click(tel, R.id.btn_get);
        waitUntil(() -> ShadowToast.showedToast("动态密码已发送至您的手机,请查收"));
        // The code goes to the new number, not the account's current one; non-digits are stripped
        // to leave it.
        String code = server.messagesTo("13911112222").get(0).replaceAll("\\D", "");
        click(tel, R.id.btn_next);
        type(tel, R.id.et_pwd, "000");
        click(tel, R.id.btn_apply);
        // The wrong code is refused with a toast that is asserted at once, without waiting.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(tel, R.id.et_pwd, code);
        click(tel, R.id.btn_apply);
        assertEquals(LoginActivity.class.getName(), started(tel).getComponent().getClassName());
        // The stub's stored mobile shows the server applied the change before the app moved on to
        // login.
        assertEquals("13911112222", zhang.mobile);
    }

    @Test
    public void ownProfileAndFamilyMembersAreSaved() throws Exception {
        final CloudServer.Patient zhang = loggedIn(server.addAccount("13800000001", "pw", "张三"));
        zhang.sex = 1;
        zhang.birthday = "1960-05-01";
        zhang.height = 170;
        zhang.weight = 65;
        server.addMember(zhang, "张小三");
        // Sets the global current user with this patient's id before the family screen is built.
        Constant.users = new Users();
        Constant.users.setPatientId(zhang.id);
        // The controller is kept so the screen can later be paused and resumed to reload its list.
        ActivityController<FamilyMemberActivity> familyController = Robolectric.buildActivity(FamilyMemberActivity.class).setup();
        final FamilyMemberActivity family = familyController.get();
        final ListView list = (ListView) family.findViewById(R.id.lv_family);
        // Two entries are the owner plus the one member added at setup; the local member table
        // must hold the same two rows.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, MemberDbHelper.getInstance(app).loadAll().size());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.rl_accout);
        Intent account = started(settings);
        UserInfoManageActivity own = Robolectric.buildActivity(UserInfoManageActivity.class, account).setup().get();
        input(own, R.id.rl_name, "张三丰");
        menuAction(own);
        // The screen finishing marks the save as done, so the name checks below can run.
        waitUntil(own::isFinishing);
        assertEquals("张三丰", zhang.name);
        // The in-memory user is renamed too, so it matches the server after the edit.
        assertEquals("张三丰", Constant.users.getPatientName());

        click(family, R.id.ibtn_add_member);
        UserInfoManageActivity add = Robolectric.buildActivity(UserInfoManageActivity.class, started(family)).setup().get();
        input(add, R.id.rl_name, "张四");
        pickProfile(add, 0);
        menuAction(add);
        waitUntil(add::isFinishing);
        // Pausing and resuming the family screen makes it reload, after which the list and the
        // local table both hold three entries.
        familyController.pause().resume();
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, MemberDbHelper.getInstance(app).loadAll().size());
        // The stub's patient at the owner's id plus two is the new member, linked back to the
        // owner.
        assertEquals("张四", server.patient(zhang.id + 2).name);
        assertEquals(zhang, server.patient(zhang.id + 2).owner);
    }
}
