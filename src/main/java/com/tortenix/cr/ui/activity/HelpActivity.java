/*
 * Pages through numbered help pages bundled in the app's assets inside a web view. index starts at
 * 1, and each next click raises it and reloads, so help1.html through help8.html are shown in
 * order.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.tortenix.cr.R;
import com.tortenix.cr.ui.base.BaseActivity;

/**
 * @ClassName: HelpActivity
 * @Description: 帮助
 */
public class HelpActivity extends BaseActivity {

    @Bind(R.id.web_info)
    WebView webInfo;
    @Bind(R.id.btn_next)
    Button  btnNext;
    /**
     * Page number: 1 loads help1.html, and after seven clicks it reaches 8, the last page.
     */
    int index = 1;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_help;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViewsAndEvents() {
        if (tvTitle != null) {
            tvTitle.setText("帮助");
        }

        webInfo.getSettings().setUseWideViewPort(true); // 该行代码是为了页面适应
        webInfo.getSettings().setLoadWithOverviewMode(true);
        webInfo.getSettings().setJavaScriptEnabled(true);// 支持js
        webInfo.getSettings().setBuiltInZoomControls(true);
        webInfo.getSettings().setSupportZoom(true);
        changeContent();
    }

    /**
     * 点击下一步
     */
    @OnClick(R.id.btn_next)
    void gotoNext() {
        index++;
        changeContent();
    }

    private void changeContent() {
        // 第八步隐藏按钮
        if (index == 8)
            btnNext.setVisibility(View.GONE);
        webInfo.clearHistory();
        webInfo.loadUrl("file:///android_asset/html/help/help" + index + ".html");
    }
}
