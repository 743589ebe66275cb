/*
 * Binds a NounActivity to its layout. bind stores the required web view in webInfo and routes
 * clicks on the more, disclaimer and dismiss views to showMore, disclaimer and dismiss. Each
 * listener suppresses rapid repeat clicks. A lookup fails, naming the quoted field or method, if
 * its ID is absent from the layout. unbind clears only webInfo, leaving the three listeners in
 * place.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class NounActivity$$ViewBinder<T extends com.tortenix.cr.ui.activity.NounActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_info, "field 'webInfo'");
    target.webInfo = finder.castView(view, R.id.web_info, "field 'webInfo'");
    view = finder.findRequiredView(source, R.id.tv_about_more, "method 'showMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.showMore();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_disclaimer, "method 'disclaimer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.disclaimer();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dismiss, "method 'dismiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.dismiss();
      }
    });
  }

  @Override public void unbind(T target) {
    target.webInfo = null;
  }
}
