package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.netstatus.NetUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.ui.base.BaseActivity;

public class FamilyMemberActivity extends BaseActivity {

    @Bind(R.id.lv_family)
    ListView lvFamily;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_family_member;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick(R.id.ibtn_add_member)
    void addMember(){
        readyGo(UserInfoManageActivity.class);
    }

    @Override
    protected void initViewsAndEvents() {
        if (tvTitle != null) {
            tvTitle.setText("亲友列表");
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast("网络不可用");
        }
    }
}
