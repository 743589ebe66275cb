/*
 * Connects UserModifyPwdActivity to its layout. bind finds nine required views by id and stores
 * them in the activity's fields, and the two buttons also get click listeners that call gotoNext
 * and modifyPwd. unbind clears all nine fields.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class UserModifyPwdActivity$$ViewBinder<T extends UserModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pwd_old, "field 'etPwdOld'");
    target.etPwdOld = finder.castView(view, R.id.et_pwd_old, "field 'etPwdOld'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_pwd_again, "field 'etPwdAgain'");
    target.etPwdAgain = finder.castView(view, R.id.et_pwd_again, "field 'etPwdAgain'");
    view = finder.findRequiredView(source, R.id.ll_pwd_old, "field 'llpwdold'");
    target.llpwdold = finder.castView(view, R.id.ll_pwd_old, "field 'llpwdold'");
    view = finder.findRequiredView(source, R.id.ll_pwd, "field 'llpwd'");
    target.llpwd = finder.castView(view, R.id.ll_pwd, "field 'llpwd'");
    view = finder.findRequiredView(source, R.id.ll_pwd_again, "field 'llpwdagain'");
    target.llpwdagain = finder.castView(view, R.id.ll_pwd_again, "field 'llpwdagain'");
    // The next button is both stored and wired to a click, so one lookup serves both. Its lookup
    // description names the field and the method, so a missing id reports both.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'next' and method 'gotoNext'");
    target.next = finder.castView(view, R.id.btn_next, "field 'next'");
    // The debouncing listener ignores clicks that arrive before its re-enable post has run, so a
    // double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoNext();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_apply, "field 'apply' and method 'modifyPwd'");
    target.apply = finder.castView(view, R.id.btn_apply, "field 'apply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.msg, "field 'tvmsg'");
    target.tvmsg = finder.castView(view, R.id.msg, "field 'tvmsg'");
  }

  /**
   * Clearing the fields drops the activity's references to the views. The listeners set in bind
   * remain on the button views.
   */
  @Override public void unbind(T target) {
    target.etPwdOld = null;
    target.etPwd = null;
    target.etPwdAgain = null;
    target.llpwdold = null;
    target.llpwd = null;
    target.llpwdagain = null;
    target.next = null;
    target.apply = null;
    target.tvmsg = null;
  }
}
