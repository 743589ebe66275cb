/*
 * Adds a toolbar to NobarBaseActivity: after each setContentView it looks up common_toolbar in the
 * new layout, gives it a back arrow that finishes the page, and finds tv_title in it for
 * setActionBarTitle.
 */
package com.tortenix.cr.ui.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tortenix.cr.R;

import butterknife.ButterKnife;

/**
 * 带标题栏(common_toolbar，标题tv_title，返回键关闭页面)的Activity基类
 */
public abstract class BaseActivity extends NobarBaseActivity {
    protected Toolbar mToolbar;
    protected TextView tvTitle;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mToolbar = ButterKnife.findById(this, R.id.common_toolbar);
        // A layout without common_toolbar leaves mToolbar and tvTitle null, and setActionBarTitle
        // then does nothing.
        if (mToolbar != null) {
            mToolbar.setTitle("");
            mToolbar.setNavigationIcon(R.mipmap.icon_white_arrow);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            tvTitle = (TextView) mToolbar.findViewById(R.id.tv_title);
        }
    }

    @Override
    public void setActionBarTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
