/*
 * Binds the upload screen's views and click handlers for ButterKnife. bind looks up each required
 * view in the source by id, casts the four views the activity keeps into its fields, and attaches
 * click listeners that forward to the activity's handler methods. findRequiredView reports a
 * missing id using the description string passed with it. unbind clears only the four stored view
 * fields and leaves the listeners on the views.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;

public class UploadDataActivity$$ViewBinder<T extends com.tortenix.cr.ui.activity.UploadDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The date view is both stored and clickable, so its lookup description names the field and
    // the method.
    view = finder.findRequiredView(source, R.id.et_date, "field 'et_date' and method 'openDateView'");
    target.et_date = finder.castView(view, R.id.et_date, "field 'et_date'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open two
    // date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openDateView();
      }
    });
    view = finder.findRequiredView(source, R.id.tx_msg, "field 'tx_msg'");
    target.tx_msg = finder.castView(view, R.id.tx_msg, "field 'tx_msg'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
    view = finder.findRequiredView(source, R.id.tx_pb, "field 'tx_pb'");
    target.tx_pb = finder.castView(view, R.id.tx_pb, "field 'tx_pb'");
    // The three toggles and the upload button are looked up only to attach listeners and are never
    // stored, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tg_db, "method 'changeDb'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.changeDb();
      }
    });
    view = finder.findRequiredView(source, R.id.tg_log, "method 'changeLog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.changeLog();
      }
    });
    view = finder.findRequiredView(source, R.id.tg_ecg, "method 'changeEcg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.changeEcg();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_upload, "method 'uploadFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.uploadFile();
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_date = null;
    target.tx_msg = null;
    target.pb = null;
    target.tx_pb = null;
  }
}
