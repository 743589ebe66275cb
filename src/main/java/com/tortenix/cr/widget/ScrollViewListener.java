/*
 * Callback that receives an ObservableScrollView together with its new and old scroll positions.
 */
package com.tortenix.cr.widget;

/**
 * 横向滑动监听
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);

}
