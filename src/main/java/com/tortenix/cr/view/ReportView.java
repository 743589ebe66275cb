/*
 * Callbacks for a report screen that shows a list of support-library Fragments, with progress and
 * messages.
 */
package com.tortenix.cr.view;

import android.support.v4.app.Fragment;

import java.util.List;

public interface ReportView {
    void showProgress();
    void hideProgress();
    void showMessage(String message);
    void initializeViews();
    void showFragment(List<Fragment>flist);
}
