/*
 * Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFReaderView: a scrolling list of the pages that calls
 * onMoveToChild with the page that comes to the top.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

public class MuPDFReaderView extends ListView {
    private int current = -1;

    public MuPDFReaderView(Context context) {
        super(context);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem != current) {
                    current = firstVisibleItem;
                    onMoveToChild(firstVisibleItem);
                }
            }
        });
    }

    /** 翻到第i页 */
    protected void onMoveToChild(int i) {
    }
}
