/*
 * Shows a password-change form with old, new and repeated password fields plus next and apply
 * buttons. Pressing apply compares the two new-password entries and shows a toast when either one
 * is empty or when they differ.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.utils.StringUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.ui.base.BaseActivity;

public class UserModifyPwdActivity extends BaseActivity {

    @Bind(R.id.et_pwd_old)
    EditText etPwdOld;
    @Bind(R.id.et_pwd)
    EditText etPwd;
    @Bind(R.id.et_pwd_again)
    EditText etPwdAgain;
    @Bind(R.id.ll_pwd_old)
    LinearLayout llpwdold;
    @Bind(R.id.ll_pwd)
    LinearLayout llpwd;
    @Bind(R.id.ll_pwd_again)
    LinearLayout llpwdagain;
    @Bind(R.id.btn_next)
    Button next;
    @Bind(R.id.btn_apply)
    Button apply;
    @Bind(R.id.msg)
    TextView tvmsg;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_user_modify_pwd;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @OnClick(R.id.btn_next)
    void gotoNext() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @OnClick(R.id.btn_apply)
    void modifyPwd() {
        // Both new entries must be non-empty to reach the comparison; if either is blank, the
        // "enter password" toast shows instead. For example, "abc" and "abd" show the mismatch
        // toast, while "abc" entered twice shows no toast.
        if (!StringUtils.isEmpty(etPwd.getText().toString()) && !StringUtils.isEmpty(etPwdAgain.getText().toString())) {
            if (!etPwd.getText().toString().equals(etPwdAgain.getText().toString())) {
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        }

    }
}
