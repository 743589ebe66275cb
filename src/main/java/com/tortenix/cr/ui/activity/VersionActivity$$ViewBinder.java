/*
 * Binds VersionActivity's three views to its fields and routes clicks on the install button, which
 * has no field, to install. A debouncing listener ignores repeat taps until the main thread runs
 * again. unbind clears only the three fields.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class VersionActivity$$ViewBinder<T extends VersionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_versin_now, "field 'tvVesrsionNow'");
    target.tvVesrsionNow = finder.castView(view, R.id.tv_versin_now, "field 'tvVesrsionNow'");
    view = finder.findRequiredView(source, R.id.ll_download, "field 'llDownload'");
    target.llDownload = finder.castView(view, R.id.ll_download, "field 'llDownload'");
    view = finder.findRequiredView(source, R.id.rl_now_version, "field 'rlnow'");
    target.rlnow = finder.castView(view, R.id.rl_now_version, "field 'rlnow'");
    // findRequiredView throws if this id is missing from the layout, even though only the click
    // handler uses the view.
    view = finder.findRequiredView(source, R.id.btn_install, "method 'install'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.install();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvVesrsionNow = null;
    target.llDownload = null;
    target.rlnow = null;
  }
}
