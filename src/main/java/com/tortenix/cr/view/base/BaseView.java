/*
 * Declares callbacks a screen implements to show or hide a loading prompt, report errors,
 * exceptions or network failure, and set its title bar text.
 */
package com.tortenix.cr.view.base;

/**
 * 基础View
 */
public interface BaseView {

    /**
     * 显示等待框
     *
     */
    public void showLoading(String loadingTip);

    /**
     * 隐藏等待框
     */
    public void hideLoading();

    /**
     * 显示错误信息(尽量写中文)
     *
     * @param msg
     */
    public void showError(String msg);

    public void showException(String msg);

    /**
     * 显示网络错误
     */
    public void showNetError();

    /**
     * 设置标题栏文字
     */
    public void setActionBarTitle(String title);

}
