/*
 * Contract for screens that can show a WaitDialog, with optional text, and hide it.
 */
package com.meldafen.core.dialog;

/**
 * 能显示和隐藏等待框的界面
 */
public interface DialogControl {

    WaitDialog showWaitDialog();

    WaitDialog showWaitDialog(int resid);

    WaitDialog showWaitDialog(String text);

    void hideWaitDialog();
}
