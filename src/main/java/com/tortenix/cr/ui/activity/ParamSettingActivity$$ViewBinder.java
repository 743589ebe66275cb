/*
 * Connects ParamSettingActivity's layout to its code: bind looks up six EditText views by resource
 * ID, stores each in the matching package-visible field of the activity, and routes clicks on the
 * save button to saveParam. unbind clears the same six fields. The quoted descriptions repeat the
 * activity's field and method names, so renaming a member means changing it here too.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class ParamSettingActivity$$ViewBinder<T extends ParamSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an error naming the quoted field if the ID is not found in the
    // source view tree, so every ID here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.et_resting_times, "field 'et_resting_times'");
    target.et_resting_times = finder.castView(view, R.id.et_resting_times, "field 'et_resting_times'");
    view = finder.findRequiredView(source, R.id.et_warmup_times, "field 'et_warmup_times'");
    target.et_warmup_times = finder.castView(view, R.id.et_warmup_times, "field 'et_warmup_times'");
    view = finder.findRequiredView(source, R.id.et_relax_times, "field 'et_relax_times'");
    target.et_relax_times = finder.castView(view, R.id.et_relax_times, "field 'et_relax_times'");
    view = finder.findRequiredView(source, R.id.et_switch_times, "field 'et_switch_times'");
    target.et_switch_times = finder.castView(view, R.id.et_switch_times, "field 'et_switch_times'");
    view = finder.findRequiredView(source, R.id.et_speek_space, "field 'et_speek_space'");
    target.et_speek_space = finder.castView(view, R.id.et_speek_space, "field 'et_speek_space'");
    view = finder.findRequiredView(source, R.id.et_six_range, "field 'et_six_range'");
    target.et_six_range = finder.castView(view, R.id.et_six_range, "field 'et_six_range'");
    view = finder.findRequiredView(source, R.id.btn_save, "method 'saveParam'");
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a double tap
    // on save runs saveParam once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveParam();
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listener stays attached to btn_save.
   */
  @Override public void unbind(T target) {
    target.et_resting_times = null;
    target.et_warmup_times = null;
    target.et_relax_times = null;
    target.et_switch_times = null;
    target.et_speek_space = null;
    target.et_six_range = null;
  }
}
