/*
 * Binds AutoReportParamActivity's two value labels, two unit labels and two input fields into the
 * target. It then attaches debounced click listeners: the two dropdown rows open their pickers
 * through viewDownAction and viewDownActionXy, and the save button calls saveParam. unbind nulls
 * the six view fields.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class AutoReportParamActivity$$ViewBinder<T extends AutoReportParamActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind when the id is not in the layout, and castView checks the
    // view against the field's type. Each quoted string names the member in those error messages.
    view = finder.findRequiredView(source, R.id.tv_down_value_xy, "field 'tv_down_value_xy'");
    target.tv_down_value_xy = finder.castView(view, R.id.tv_down_value_xy, "field 'tv_down_value_xy'");
    view = finder.findRequiredView(source, R.id.tv_unit_xy, "field 'tv_unit_xy'");
    target.tv_unit_xy = finder.castView(view, R.id.tv_unit_xy, "field 'tv_unit_xy'");
    view = finder.findRequiredView(source, R.id.et_auto_report, "field 'et_auto_report'");
    target.et_auto_report = finder.castView(view, R.id.et_auto_report, "field 'et_auto_report'");
    view = finder.findRequiredView(source, R.id.tv_down_value, "field 'tv_down_value'");
    target.tv_down_value = finder.castView(view, R.id.tv_down_value, "field 'tv_down_value'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'tv_unit'");
    target.tv_unit = finder.castView(view, R.id.tv_unit, "field 'tv_unit'");
    view = finder.findRequiredView(source, R.id.et_auto_xy, "field 'et_auto_xy'");
    target.et_auto_xy = finder.castView(view, R.id.et_auto_xy, "field 'et_auto_xy'");
    view = finder.findRequiredView(source, R.id.ll_view_down, "method 'viewDownAction'");
    // DebouncingOnClickListener ignores extra clicks that arrive in the same frame, so a quick
    // double tap does not open two pickers or save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.viewDownAction();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_view_down_xy, "method 'viewDownActionXy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.viewDownActionXy();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_save, "method 'saveParam'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.saveParam();
      }
    });
  }

  /**
   * Only the fields are cleared. The listeners set in bind still hold the final target reference
   * for as long as the views keep them.
   */
  @Override public void unbind(T target) {
    target.tv_down_value_xy = null;
    target.tv_unit_xy = null;
    target.et_auto_report = null;
    target.tv_down_value = null;
    target.tv_unit = null;
    target.et_auto_xy = null;
  }
}
