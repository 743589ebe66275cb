/*
 * Connects a ModifyPwdActivity to its layout. bind finds the old, new and repeated password inputs
 * by ID and stores them in the activity's fields. It also makes the apply button call applyAction
 * through a listener that ignores rapid repeat clicks. A missing ID makes the lookup fail, naming
 * the quoted field or method. unbind nulls the three fields but leaves the listener on the button.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class ModifyPwdActivity$$ViewBinder<T extends com.tortenix.cr.ui.activity.ModifyPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_oldpwd, "field 'etOldpwd'");
    target.etOldpwd = finder.castView(view, R.id.et_oldpwd, "field 'etOldpwd'");
    view = finder.findRequiredView(source, R.id.et_newPwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.et_newPwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.et_pwd_again, "field 'etPwdAgain'");
    target.etPwdAgain = finder.castView(view, R.id.et_pwd_again, "field 'etPwdAgain'");
    view = finder.findRequiredView(source, R.id.btn_apply, "method 'applyAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.applyAction();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etOldpwd = null;
    target.etNewPwd = null;
    target.etPwdAgain = null;
  }
}
