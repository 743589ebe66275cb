/*
 * Binds the input screen's two text fields and their two containers to the activity, and sends
 * clicks on the clear button to clearText. unbind clears the four stored references; the clear
 * button is looked up only for its listener and is never stored.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class InputActivity$$ViewBinder<T extends com.tortenix.cr.ui.activity.InputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.castView(view, R.id.et_input, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.et_big, "field 'etBig'");
    target.etBig = finder.castView(view, R.id.et_big, "field 'etBig'");
    view = finder.findRequiredView(source, R.id.ll_small, "field 'llSmall'");
    target.llSmall = finder.castView(view, R.id.ll_small, "field 'llSmall'");
    view = finder.findRequiredView(source, R.id.ll_big, "field 'llBig'");
    target.llBig = finder.castView(view, R.id.ll_big, "field 'llBig'");
    // A missing clear button throws here too, even though no field holds it.
    view = finder.findRequiredView(source, R.id.ibtn_clear, "method 'clearText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearText();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etInput = null;
    target.etBig = null;
    target.llSmall = null;
    target.llBig = null;
  }
}
