/*
 * Drives the forgotten-password and change-password screens under Robolectric against the stub
 * cloud server held in `server`, and checks the stub's stored account as well as the screens. The
 * reset test reads the one-time password from the SMS the stub recorded. It then carries the
 * intent from the forget screen into PwdActivity and expects login to follow. The change test
 * shows that a wrong old password is refused before the right one is accepted, then checks the
 * own-password screen's local input checks.
 */
package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.tortenix.cr.CloudTest;
import com.tortenix.cr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.cloud.CloudServer;

/**
 * Forgotten password (ForgetPwdActivity then PwdActivity) and changing the password (ModifyPwdActivity,
 * and UserModifyPwdActivity's own checks).
 */
public class PasswordJobsTest extends CloudTest {

    @Test
    public void forgottenPasswordIsResetWithTheOneTimePassword() throws Exception {
        CloudServer.Patient zhang = server.addAccount("13800000001", "lost", "张三");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        assertNull(ShadowToast.getLatestToast());
        type(forget, R.id.et_mobile, "13800000001");
        click(forget, R.id.btn_obtain_daynamic_pwd);
        // The SMS arrives asynchronously, so wait for exactly one message before reading it;
        // get(0) below relies on that count.
        waitUntil(() -> server.messagesTo("13800000001").size() == 1);
        List<String> sms = server.messagesTo("13800000001");
        // Strips every non-digit so only the code remains, whatever text surrounds it in the
        // message.
        String once = sms.get(0).replaceAll("\\D", "");

        type(forget, R.id.et_dynamic_pwd, once);
        click(forget, R.id.btn_apply);
        Intent next = started(forget);
        // The intent the forget screen started is handed to PwdActivity, so whatever extras it
        // carries reach the new screen.
        PwdActivity pwd = Robolectric.buildActivity(PwdActivity.class, next).setup().get();
        type(pwd, R.id.et_pwd, "new-pass");
        type(pwd, R.id.et_pwd_again, "new-pass");
        click(pwd, R.id.btn_apply);
        assertEquals(LoginActivity.class.getName(), started(pwd).getComponent().getClassName());
        // The stub's stored password proves the server, and not only the UI, took the new
        // password.
        assertEquals("new-pass", zhang.password);
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        CloudServer.Patient zhang = loggedIn(server.addAccount("13800000001", "old-pass", "张三"));
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.et_oldpwd, "wrong");
        type(modify, R.id.et_newPwd, "new-pass");
        type(modify, R.id.et_pwd_again, "new-pass");
        click(modify, R.id.btn_apply);
        // The refusal toast shows up only after the server answers, so it is waited for rather
        // than asserted at once.
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Only the old-password field is retyped; the new and repeated fields keep their earlier
        // values.
        type(modify, R.id.et_oldpwd, "old-pass");
        click(modify, R.id.btn_apply);
        waitUntil(() -> "new-pass".equals(zhang.password));

        UserModifyPwdActivity own = Robolectric.buildActivity(UserModifyPwdActivity.class).setup().get();
        // With both fields empty, the empty-password toast comes first; the mismatch toast follows
        // for "a" and "b". Both are asserted right after the click, without waiting.
        click(own, R.id.btn_apply);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(own, R.id.et_pwd, "a");
        type(own, R.id.et_pwd_again, "b");
        click(own, R.id.btn_apply);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }
}
