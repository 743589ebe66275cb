/*
 * Binds a PDFActivity to its layout by storing the required container view with ID pdflayout in
 * the pdflayout field; a missing ID makes bind fail, and unbind clears the field.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tortenix.cr.R;

public class PDFActivity$$ViewBinder<T extends com.tortenix.cr.ui.activity.PDFActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pdflayout, "field 'pdflayout'");
    target.pdflayout = finder.castView(view, R.id.pdflayout, "field 'pdflayout'");
  }

  @Override public void unbind(T target) {
    target.pdflayout = null;
  }
}
