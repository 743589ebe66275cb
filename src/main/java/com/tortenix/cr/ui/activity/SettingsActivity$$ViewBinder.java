/*
 * Wires SettingsActivity's views to its fields and handlers. bind looks up each required view by
 * id in source and stores the four widgets on target. It also puts checked-change listeners on the
 * two toggles and debounced click listeners on seven rows, each forwarding to the matching target
 * method. unbind clears only the four fields. bind must run once the layout exists in source,
 * because every lookup is required.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error. castView reuses that text if the view has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
    // The message names both a field and a method because this one view feeds a field and a
    // listener. The listener goes on the same view object that was just cast into the field.
    view = finder.findRequiredView(source, R.id.tbtn_wifi_favor, "field 'tbtnWifiFavor' and method 'wifiFavorChecked'");
    target.tbtnWifiFavor = finder.castView(view, R.id.tbtn_wifi_favor, "field 'tbtnWifiFavor'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
          ) {
            // Fires on user taps and also whenever setChecked changes the state from code, passing
            // the button and its new state straight through.
            target.wifiFavorChecked(p0, p1);
          }
        });
    view = finder.findRequiredView(source, R.id.tbtn_ble, "field 'tbtn_ble' and method 'blechecked'");
    target.tbtn_ble = finder.castView(view, R.id.tbtn_ble, "field 'tbtn_ble'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
          ) {
            target.blechecked(p0, p1);
          }
        });
    view = finder.findRequiredView(source, R.id.rl_accout, "method 'accoutAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.accoutAction();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_modify_pwd, "method 'modifyPwdAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.modifyPwdAction();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_remove_cache, "method 'removeCacheAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.removeCacheAction();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'aboutAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.aboutAction();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_param_setting, "method 'openParamSetting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.openParamSetting();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_quit, "method 'quitAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.quitAction();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_system, "method 'gotoUploadData'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoUploadData();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are nulled; the listeners set in bind stay attached to the views and
    // still reference target.
    target.tvAccount = null;
    target.tvCache = null;
    target.tbtnWifiFavor = null;
    target.tbtn_ble = null;
  }
}
