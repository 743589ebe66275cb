/*
 * Drives registration and the follow-up profile screen against the stub cloud server. The first
 * test shows that a password mismatch is caught before any request is sent. A matching pair then
 * creates the account and opens RegisterUserInfoActivity, whose saved profile lands on the server.
 * The second test shows that an already registered number is refused and its stored password left
 * unchanged.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tortenix.cr.R;
import com.tortenix.cr.ScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.cloud.CloudServer;

/**
 * Registering an account (RegisterActivity) and filling in its profile (RegisterUserInfoActivity).
 */
public class RegisterJobTest extends ScreenTest {

    @Test
    public void registerThenSaveTheProfile() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_account, "13900000002");
        type(register, R.id.et_pwd, "secret");
        // The repeat differs from the password only in letter case, so the comparison must be
        // case-sensitive to refuse it.
        type(register, R.id.et_pwd_again, "secreT");
        click(register, R.id.btn_next_page);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // Zero requests proves the mismatch check runs in the app before anything reaches the
        // server.
        assertEquals(0, server.requests());

        type(register, R.id.et_pwd_again, "secret");
        click(register, R.id.btn_next_page);
        // The started intent is checked for its target and then used to build the profile screen,
        // so its extras carry over.
        Intent next = started(register);
        assertEquals(RegisterUserInfoActivity.class.getName(), next.getComponent().getClassName());
        CloudServer.Patient patient = server.account("13900000002");
        assertEquals("secret", patient.password);

        RegisterUserInfoActivity profile = Robolectric.buildActivity(RegisterUserInfoActivity.class, next).setup().get();
        input(profile, R.id.rl_name, "李四");
        pickProfile(profile, 1);
        // Choice 1 shows the label asserted here and is stored on the server as sex 2.
        assertEquals("女", ((TextView) profile.findViewById(R.id.tv_gender)).getText().toString());
        menuAction(profile);
        waitUntil(profile::isFinishing);

        assertEquals("李四", patient.name);
        assertEquals(2, patient.sex);
        // Height 175, weight 50 and today's date are what gets saved when only the name and gender
        // are set; %tF formats today as yyyy-MM-dd.
        assertEquals(175, patient.height);
        assertEquals(50, patient.weight);
        assertEquals(String.format("%tF", Calendar.getInstance()), patient.birthday);
        // No further screen is started; the profile screen only finishes.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void duplicateRegistrationIsRefused() throws Exception {
        server.addAccount("13900000002", "old", "王五");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_account, "13900000002");
        type(register, R.id.et_pwd, "secret");
        type(register, R.id.et_pwd_again, "secret");
        click(register, R.id.btn_next_page);
        waitUntil(() -> "该账号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The old password is still stored, so the refused registration overwrote nothing.
        assertEquals("old", server.account("13900000002").password);
    }
}
