/*
 * Callbacks for a registration screen: a progress indicator, messages and a success signal.
 */
package com.tortenix.cr.view;

public interface RegisterView {
    void showProgress();
    void hideProgress();
    void registerSuccess();
    void showMessage(String message);
}
