/*
 * Connects a SetWaringParamActivity to its layout for ButterKnife. bind looks up each required
 * view by resource id in the source and casts it into the matching field of the target. For the
 * five toggle buttons and the rl_xy row, it also attaches listeners that forward to the target's
 * handler methods. unbind clears the twelve view fields. bind must run before the activity's
 * handlers or setup code are used, because they read ll_hr, ll_xy, ll_sp and tx_xy directly.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class SetWaringParamActivity$$ViewBinder<T extends SetWaringParamActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, and the quoted description names
   * the field or method that needed it. The single view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_max_hr, "field 'et_max_hr'");
    target.et_max_hr = finder.castView(view, R.id.et_max_hr, "field 'et_max_hr'");
    view = finder.findRequiredView(source, R.id.et_min_hr, "field 'et_min_hr'");
    target.et_min_hr = finder.castView(view, R.id.et_min_hr, "field 'et_min_hr'");
    view = finder.findRequiredView(source, R.id.tx_xy, "field 'tx_xy'");
    target.tx_xy = finder.castView(view, R.id.tx_xy, "field 'tx_xy'");
    view = finder.findRequiredView(source, R.id.et_sp, "field 'et_sp'");
    target.et_sp = finder.castView(view, R.id.et_sp, "field 'et_sp'");
    view = finder.findRequiredView(source, R.id.ll_hr, "field 'll_hr'");
    target.ll_hr = finder.castView(view, R.id.ll_hr, "field 'll_hr'");
    view = finder.findRequiredView(source, R.id.ll_xy, "field 'll_xy'");
    target.ll_xy = finder.castView(view, R.id.ll_xy, "field 'll_xy'");
    view = finder.findRequiredView(source, R.id.ll_sp, "field 'll_sp'");
    target.ll_sp = finder.castView(view, R.id.ll_sp, "field 'll_sp'");
    // ll_hr is bound above this point, so the forwarded tbtn_isopen_waring_hr handler can change
    // its visibility whenever the toggle state changes, including changes made later through
    // setChecked.
    view = finder.findRequiredView(source, R.id.tbtn_isopen_waring_hr, "field 'tbtn_isopen_waring_hr' and method 'tbtn_isopen_waring_hr'");
    target.tbtn_isopen_waring_hr = finder.castView(view, R.id.tbtn_isopen_waring_hr, "field 'tbtn_isopen_waring_hr'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.tbtn_isopen_waring_hr(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tbtn_isopen_waring_xy, "field 'tbtn_isopen_waring_xy' and method 'tbtn_isopen_waring_xy'");
    target.tbtn_isopen_waring_xy = finder.castView(view, R.id.tbtn_isopen_waring_xy, "field 'tbtn_isopen_waring_xy'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.tbtn_isopen_waring_xy(p0, p1);
        }
      });
    // This toggle forwards to isOpenWaringSP rather than to a method named after its field.
    // Renaming either side means changing this call as well.
    view = finder.findRequiredView(source, R.id.tbtn_isopen_waring_sp, "field 'tbtn_isopen_waring_sp' and method 'isOpenWaringSP'");
    target.tbtn_isopen_waring_sp = finder.castView(view, R.id.tbtn_isopen_waring_sp, "field 'tbtn_isopen_waring_sp'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.isOpenWaringSP(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tbtn_iswaring_sound, "field 'tbtn_iswaring_sound' and method 'tbtn_iswaring_sound'");
    target.tbtn_iswaring_sound = finder.castView(view, R.id.tbtn_iswaring_sound, "field 'tbtn_iswaring_sound'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.tbtn_iswaring_sound(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.tbtn_iswaring_shock, "field 'tbtn_iswaring_shock' and method 'tbtn_iswaring_shock'");
    target.tbtn_iswaring_shock = finder.castView(view, R.id.tbtn_iswaring_shock, "field 'tbtn_iswaring_shock'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.tbtn_iswaring_shock(p0, p1);
        }
      });
    // rl_xy gets no field; only its click is bound. DebouncingOnClickListener drops rapid repeat
    // clicks, so a quick double tap opens one picker rather than two.
    view = finder.findRequiredView(source, R.id.rl_xy, "method 'openB'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openB();
        }
      });
  }

  /**
   * Only the view fields are cleared here; the listeners attached in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.et_max_hr = null;
    target.et_min_hr = null;
    target.tx_xy = null;
    target.et_sp = null;
    target.ll_hr = null;
    target.ll_xy = null;
    target.ll_sp = null;
    target.tbtn_isopen_waring_hr = null;
    target.tbtn_isopen_waring_xy = null;
    target.tbtn_isopen_waring_sp = null;
    target.tbtn_iswaring_sound = null;
    target.tbtn_iswaring_shock = null;
  }
}
