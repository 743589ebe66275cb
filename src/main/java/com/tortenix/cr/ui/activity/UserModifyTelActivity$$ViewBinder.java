/*
 * Binds the views of UserModifyTelActivity's layout to its fields and wires three buttons to its
 * handler methods. bind looks up each view in the given source by resource id, casts it to the
 * field's type and stores it on the target. The strings passed along only name the field or method
 * for ButterKnife's error messages. unbind clears the same ten fields, so the target holds no view
 * references afterwards, but the click listeners set on the views stay in place.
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

public class UserModifyTelActivity$$ViewBinder<T extends UserModifyTelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source, so every view bound here must
    // exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.ll_now, "field 'llnow'");
    target.llnow = finder.castView(view, R.id.ll_now, "field 'llnow'");
    view = finder.findRequiredView(source, R.id.ll_title, "field 'lltitle'");
    target.lltitle = finder.castView(view, R.id.ll_title, "field 'lltitle'");
    view = finder.findRequiredView(source, R.id.ll_tel, "field 'lltel'");
    target.lltel = finder.castView(view, R.id.ll_tel, "field 'lltel'");
    view = finder.findRequiredView(source, R.id.ll_pwd, "field 'llpwd'");
    target.llpwd = finder.castView(view, R.id.ll_pwd, "field 'llpwd'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'next' and method 'gotoNext'");
    target.next = finder.castView(view, R.id.btn_next, "field 'next'");
    // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
    // fast double tap reaches gotoNext once.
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
    view = finder.findRequiredView(source, R.id.tx_tel, "field 'tv_tel'");
    target.tv_tel = finder.castView(view, R.id.tx_tel, "field 'tv_tel'");
    // The get-code button is kept as the getCode field and also routed to getTelCode, which
    // disables it during its countdown.
    view = finder.findRequiredView(source, R.id.btn_get, "field 'getCode' and method 'getTelCode'");
    target.getCode = finder.castView(view, R.id.btn_get, "field 'getCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getTelCode();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etPwd = null;
    target.etMobile = null;
    target.llnow = null;
    target.lltitle = null;
    target.lltel = null;
    target.llpwd = null;
    target.next = null;
    target.apply = null;
    target.tv_tel = null;
    target.getCode = null;
  }
}
