/*
 * Connects AboutActivity's layout to its members. bind stores the app-info text view in the
 * target, sends debounced clicks on the version row to checkVersion and sends long presses on the
 * info row to introduce. unbind clears only that one field.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_app_info, "field 'tv_app_info'");
    target.tv_app_info = finder.castView(view, R.id.tv_app_info, "field 'tv_app_info'");
    view = finder.findRequiredView(source, R.id.rl_check_version, "method 'checkVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.checkVersion();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_app_info, "method 'introduce'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        // The returned boolean tells Android whether the long press was consumed, and introduce
        // always returns true.
        return target.introduce();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_app_info = null;
  }
}
