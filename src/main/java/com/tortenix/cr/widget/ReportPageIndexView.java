/*
 * A View subclass that adds no drawing, measuring or state of its own. Each of its three
 * constructors only passes its arguments to the matching View constructor.
 */
package com.tortenix.cr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Report页的索引图
 */
public class ReportPageIndexView extends View {
    public ReportPageIndexView(Context context) {
        super(context);
    }

    public ReportPageIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportPageIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
