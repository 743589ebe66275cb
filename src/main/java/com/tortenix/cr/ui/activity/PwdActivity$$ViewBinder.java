/*
 * Binds PwdActivity's two password inputs to its etPwd and etPwdAgain fields and routes clicks on
 * three views to registerAction, applyAction and backAction. unbind clears only the two input
 * fields.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class PwdActivity$$ViewBinder<T extends PwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_pwd_again, "field 'etPwdAgain'");
    target.etPwdAgain = finder.castView(view, R.id.et_pwd_again, "field 'etPwdAgain'");
    // tv_register gets a click listener just like the buttons; findRequiredView works for any view
    // type.
    view = finder.findRequiredView(source, R.id.tv_register, "method 'registerAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerAction();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_apply, "method 'applyAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.applyAction();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'backAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backAction();
      }
    });
  }

  /**
   * Listeners stay on their views after unbind; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.etPwd = null;
    target.etPwdAgain = null;
  }
}
