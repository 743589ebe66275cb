/*
 * Binds CustodyActivity's clickable views after the base binder has run. rl_setting, iv_song and
 * btn_stop are stored on the activity. rl_setting and btn_stop also forward debounced taps to
 * opensettingView and stopRun. The records, song, SpO2, blood pressure and start-pressure views
 * are only looked up to attach listeners that call gotoReportData, changSong, stopStickSpo,
 * stopStickbp and startWBP. Each findRequiredView call fails when its id is missing from the
 * layout.
 */
package com.tortenix.cr.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tortenix.cr.R;
import com.tortenix.cr.ui.base.EcgBleBaseActivity$$ViewBinder;

public class CustodyActivity$$ViewBinder<T extends CustodyActivity> extends EcgBleBaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'rl_setting' and method 'opensettingView'");
    target.rl_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.opensettingView();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_song, "field 'iv_song'");
    target.iv_song = finder.castView(view, R.id.iv_song, "field 'iv_song'");
    view = finder.findRequiredView(source, R.id.btn_stop, "field 'btn_stop' and method 'stopRun'");
    target.btn_stop = finder.castView(view, R.id.btn_stop, "field 'btn_stop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.stopRun();
      }
    });
    // This view is not kept in a field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.rl_reconds, "method 'gotoReportData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoReportData();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_song, "method 'changSong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.changSong();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_spo, "method 'stopStickSpo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.stopStickSpo();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_bp, "method 'stopStickbp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.stopStickbp();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_startwbp, "method 'startWBP'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startWBP();
      }
    });
  }

  /**
   * Clears only the three stored fields after the base unbind. The listener-only views were never
   * assigned to the activity.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.rl_setting = null;
    target.iv_song = null;
    target.btn_stop = null;
  }
}
