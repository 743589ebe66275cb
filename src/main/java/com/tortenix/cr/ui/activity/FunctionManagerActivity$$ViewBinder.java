/*
 * Connects the function settings layout to its activity. Each of the five toggle buttons is stored
 * on the target and also forwards its clicks to a handler that flips the matching flag. One text
 * field is stored without a listener, and the save button only forwards clicks. unbind nulls the
 * six stored references but leaves the listeners on the views.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class FunctionManagerActivity$$ViewBinder<T extends com.tortenix.cr.ui.activity.FunctionManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click binding, so the description names both. A
    // missing id throws here with that text.
    view = finder.findRequiredView(source, R.id.tg_run, "field 'tg_run' and method 'changeRun'");
    target.tg_run = finder.castView(view, R.id.tg_run, "field 'tg_run'");
    // The ToggleButton changes its own checked state when clicked; this listener only tells the
    // target, so it can flip its matching flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeRun();
      }
    });
    view = finder.findRequiredView(source, R.id.tg_walk, "field 'tg_walk' and method 'changeWalk'");
    target.tg_walk = finder.castView(view, R.id.tg_walk, "field 'tg_walk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeWalk();
      }
    });
    view = finder.findRequiredView(source, R.id.tg_walk_wifi, "field 'tg_walk_wifi' and method 'changeWalkWifi'");
    target.tg_walk_wifi = finder.castView(view, R.id.tg_walk_wifi, "field 'tg_walk_wifi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeWalkWifi();
      }
    });
    view = finder.findRequiredView(source, R.id.tg_custody, "field 'tg_custody' and method 'changeCustody'");
    target.tg_custody = finder.castView(view, R.id.tg_custody, "field 'tg_custody'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeCustody();
      }
    });
    view = finder.findRequiredView(source, R.id.tg_auto_caiji, "field 'tg_auto_caiji' and method 'isOpenAutoCaiji'");
    target.tg_auto_caiji = finder.castView(view, R.id.tg_auto_caiji, "field 'tg_auto_caiji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.isOpenAutoCaiji();
      }
    });
    // The interval field gets no click binding; its text is read only when saving.
    view = finder.findRequiredView(source, R.id.tx_auto_caiji_times, "field 'tx_auto_caiji_times'");
    target.tx_auto_caiji_times = finder.castView(view, R.id.tx_auto_caiji_times, "field 'tx_auto_caiji_times'");
    // The save button is looked up only for its click, so no field keeps it and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'saveParam'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveParam();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tg_run = null;
    target.tg_walk = null;
    target.tg_walk_wifi = null;
    target.tg_custody = null;
    target.tg_auto_caiji = null;
    target.tx_auto_caiji_times = null;
  }
}
