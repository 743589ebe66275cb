/*
 * Wires the forgot-password layout to its activity. bind looks up two text fields and four
 * clickable views by resource id, stores the fields on the target and routes each click to the
 * matching handler. unbind clears only the two field references; the listeners stay on views the
 * target does not keep.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class ForgetPwdActivity$$ViewBinder<T extends com.tortenix.cr.ui.activity.ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws at bind time, and the quoted description names the field in that error.
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.et_dynamic_pwd, "field 'etDynamicPwd'");
    target.etDynamicPwd = finder.castView(view, R.id.et_dynamic_pwd, "field 'etDynamicPwd'");
    view = finder.findRequiredView(source, R.id.tv_register, "method 'registerAction'");
    // ButterKnife's debouncing listener ignores further clicks on bound views until its re-enable
    // step has run, so a double tap makes one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registerAction();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_obtain_daynamic_pwd, "method 'obtainDaynamicPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.obtainDaynamicPwd();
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

  @Override public void unbind(T target) {
    target.etMobile = null;
    target.etDynamicPwd = null;
  }
}
