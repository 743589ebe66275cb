/*
 * Binds the help layout's web view and next button to the activity and sends next-button clicks,
 * debounced, to gotoNext; unbind clears both references.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class HelpActivity$$ViewBinder<T extends com.tortenix.cr.ui.activity.HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_info, "field 'webInfo'");
    target.webInfo = finder.castView(view, R.id.web_info, "field 'webInfo'");
    // The next button is kept as a field because the activity hides it on the last page.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'gotoNext'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoNext();
      }
    });
  }

  @Override public void unbind(T target) {
    target.webInfo = null;
    target.btnNext = null;
  }
}
