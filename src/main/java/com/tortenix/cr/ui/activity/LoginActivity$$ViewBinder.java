/*
 * Wires the login screen's views into a LoginActivity. bind looks up each required view in the
 * source by ID and casts the two text inputs into the activity's etAccount and etPwd fields. It
 * then attaches click listeners that forward taps on the login, scanner, register and
 * forgot-password views to the matching activity methods. unbind clears only the two field
 * references, so the listeners stay attached to their views. The quoted description passed with
 * each lookup names the field or method in the error ButterKnife raises when an ID is missing from
 * the layout.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class LoginActivity$$ViewBinder<T extends com.tortenix.cr.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // does not call login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.open_scanner, "method 'openScanner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.openScanner();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'forgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.forgetPwd();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etAccount = null;
    target.etPwd = null;
  }
}
