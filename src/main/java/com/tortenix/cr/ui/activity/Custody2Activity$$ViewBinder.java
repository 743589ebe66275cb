/*
 * Binds the three views of Custody2Activity after the base binder has bound the shared ones, and
 * routes debounced taps on btn_cj to caijiEcg. unbind clears the same three fields after the base
 * unbind, so the activity no longer holds them.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;
import com.tortenix.cr.ui.base.EcgBleBaseActivity$$ViewBinder;

public class Custody2Activity$$ViewBinder<T extends Custody2Activity> extends EcgBleBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tx_wbp, "field 'tx_wbp'");
    target.tx_wbp = finder.castView(view, R.id.tx_wbp, "field 'tx_wbp'");
    view = finder.findRequiredView(source, R.id.ll_tab, "field 'll_tab'");
    target.ll_tab = view;
    // findRequiredView fails when the layout has no btn_cj; the text names both the field and the
    // click method for that error.
    view = finder.findRequiredView(source, R.id.btn_cj, "field 'btn_cj' and method 'caijiEcg'");
    target.btn_cj = finder.castView(view, R.id.btn_cj, "field 'btn_cj'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.caijiEcg();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tx_wbp = null;
    target.ll_tab = null;
    target.btn_cj = null;
  }
}
