/*
 * Binds the family list to lvFamily and sends debounced taps on the add button to addMember. It
 * has no base binder, so unbind clears only lvFamily.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class FamilyMemberActivity$$ViewBinder<T extends FamilyMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_family, "field 'lvFamily'");
    target.lvFamily = finder.castView(view, R.id.lv_family, "field 'lvFamily'");
    view = finder.findRequiredView(source, R.id.ibtn_add_member, "method 'addMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.addMember();
      }
    });
  }

  @Override public void unbind(T target) {
    target.lvFamily = null;
  }
}
