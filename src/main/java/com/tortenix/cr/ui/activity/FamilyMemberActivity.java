/*
 * Shows the user's family members and opens UserInfoManageActivity to add or edit one.
 * MemberManagePresenterImpl loads the data and calls update, which replaces the adapter's list and
 * redraws it. The presenter is created in initViewsAndEvents, asked to refresh in every onResume,
 * and released in onDestroy before the base teardown. A tapped row passes its fid in the bundle;
 * the add button opens the screen with no extras.
 */
package com.tortenix.cr.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.adapter.ListViewDataAdapter;
import com.meldafen.core.adapter.ViewHolderBase;
import com.meldafen.core.netstatus.NetUtils;
import com.tortenix.cr.R;
import com.tortenix.cr.model.gbean.Member;
import com.tortenix.cr.presenter.MemberManagePresenter;
import com.tortenix.cr.presenter.impl.MemberManagePresenterImpl;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.ui.viewholder.MemberViewHolder;
import com.tortenix.cr.view.MemberManageView;

import java.util.List;

public class FamilyMemberActivity extends BaseActivity implements MemberManageView {

    private MemberManagePresenter memberManagePresenter;
    /**
     * Each row uses a MemberViewHolder, and update keeps the adapter's data list in sync.
     */
    private final ListViewDataAdapter<Member> adapter = new ListViewDataAdapter<Member>() {
        @Override
        protected ViewHolderBase<Member> createViewHolder() {
            return new MemberViewHolder();
        }
    };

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
        // A missing network only shows a warning; the list and presenter are still set up.
        if (!NetUtils.isNetworkAvailable(this)) {
            showToast("网络不可用");
        }
        lvFamily.setAdapter(adapter);
        lvFamily.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bd = new Bundle();
                // Reads the member at the tapped position from the adapter, so this relies on the
                // list shown matching the last update.
                bd.putInt("fid", adapter.getItem(position).getFid());
                readyGo(UserInfoManageActivity.class, bd);
            }
        });
        memberManagePresenter = new MemberManagePresenterImpl(this);
        memberManagePresenter.initialized();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, so members added or edited in
        // UserInfoManageActivity show up.
        memberManagePresenter.update();
    }

    @Override
    protected void onDestroy() {
        memberManagePresenter.onDestory();
        super.onDestroy();
    }

    @Override
    public void initializeViews() {
    }

    @Override
    public void update(List<Member> mf) {
        // Clears before adding, so repeated updates replace the list rather than append
        // duplicates.
        adapter.getDataList().clear();
        adapter.getDataList().addAll(mf);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void loading(String message) {
        showLoading(message);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }
}
