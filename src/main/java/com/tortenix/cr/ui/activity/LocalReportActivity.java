/*
 * Lists the user's records through an adapter whose own data list is edited in place.
 * LocalPresenterImpl loads, filters, deletes and fetches, and reports back through the
 * LocalListView methods. The toolbar menu opens a sort popup that filters by a picked date, shows
 * all, or filters by a typed remark. A receiver that lives from initViewsAndEvents to onDestroy
 * matches upload broadcasts to records by oss key. Row buttons open the PDF screen, confirm a
 * delete or ask for the report.
 */
package com.tortenix.cr.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.Toolbar;

import com.meldafen.core.adapter.ListViewDataAdapter;
import com.meldafen.core.adapter.ViewHolderBase;
import com.meldafen.core.third.datepicker.picker.DatePicker;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.view.SortPopupWindow;
import com.tortenix.cr.R;
import com.tortenix.cr.model.bean.HolterUploadData;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.presenter.RecordListPresenter;
import com.tortenix.cr.presenter.impl.LocalPresenterImpl;
import com.tortenix.cr.service.UploadService;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.ui.viewholder.LocaltemViewHolder;
import com.tortenix.cr.view.LocalListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 本地记录：当前用户的记录(新的在前)，可按日期、标签、备注筛选，显示上传进度，下载报告、删除记录、查看报告
 */
public class LocalReportActivity extends BaseActivity implements LocalListView, LocaltemViewHolder.OnLocalItemListener {
    private RecordListPresenter<EcgRunData> presenter;
    private ListView lvLocal;
    private TextView tvHead;
    private TextView tvEmpty;
    /** 本机的记录总数 */
    private int recordCount;
    /**
     * Each row holder gets this activity, which receives its analyse, delete and download taps.
     */
    private final ListViewDataAdapter<EcgRunData> adapter = new ListViewDataAdapter<EcgRunData>() {
        @Override
        protected ViewHolderBase<EcgRunData> createViewHolder() {
            return new LocaltemViewHolder(LocalReportActivity.this);
        }
    };
    /**
     * The adapter's own list: editing it and then calling notifyDataSetChanged is how the view
     * updates, so it must not be swapped for another list.
     */
    private final List<EcgRunData> records = adapter.getDataList();

    private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null state matches no record.
            HolterUploadData state = intent.getParcelableExtra("key_state");
            for (EcgRunData record : records) {
                // Every record with the same key is updated, and the list is refreshed once for
                // each match.
                if (state != null && record.getOssKey() != null && record.getOssKey().equals(state.getOsskey())) {
                    record.setProgress(state.getProgress());
                    if (state.getStatus() == HolterUploadData.Status.COMPLETED) {
                        // Status 2 is set only on COMPLETED; other states change only the
                        // progress.
                        record.setUploadStatus(2);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_local_report;
    }

    @Override
    protected void initViewsAndEvents() {
        setActionBarTitle("运动记录");
        lvLocal = (ListView) findViewById(R.id.lv_local);
        tvHead = (TextView) findViewById(R.id.tv_head);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        lvLocal.setAdapter(adapter);
        lvLocal.setEmptyView(tvEmpty);
        // With no toolbar there is no sort menu.
        if (mToolbar != null) {
            mToolbar.inflateMenu(R.menu.menu_sort);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Any menu item opens the same popup.
                    new SortPopupWindow(LocalReportActivity.this, R.layout.pop_sort, sortListener).show(mToolbar);
                    return true;
                }
            });
        }
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(uploadReceiver, new IntentFilter(UploadService.ACTION_UPLOAD_STATE));
        presenter = new LocalPresenterImpl(this);
        presenter.initialized();
    }

    private final SortPopupWindow.OnSortPopupWindowItemSelectedListener sortListener =
            new SortPopupWindow.OnSortPopupWindowItemSelectedListener() {
                @Override
                public void onSortPopupWindowItemSelected(int item) {
                    // 0 filters by date, 1 shows all, and any other item asks for a remark.
                    if (item == 0) {
                        pickDate();
                    } else if (item == 1) {
                        presenter.updateBySortAll();
                    } else {
                        askRemark();
                    }
                }
            };

    private void pickDate() {
        DatePicker picker = new DatePicker(this);
        picker.setSelectedDate(new Date());
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                try {
                    // The three picker strings are joined and read as yyyyMMdd; a string that does
                    // not parse shows a toast and leaves the list unchanged.
                    presenter.updateBySort(new SimpleDateFormat("yyyyMMdd").parse(year + month + day));
                } catch (ParseException e) {
                    showToast("日期无效");
                }
            }
        });
        picker.show();
    }

    private void askRemark() {
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle("按备注筛选").setView(input).setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text goes as typed, including an empty string.
                        presenter.updateBySortRemark(input.getText().toString());
                    }
                }).show();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(uploadReceiver);
        // The presenter is shut down before the base class tears the activity down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initializeViews() {
        records.clear();
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void updateListView(List<EcgRunData> list) {
        records.clear();
        records.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateSuccess(EcgRunData ecgRunData) {
        if (ecgRunData != null) {
            // Removal uses EcgRunData's equals to find the row; a null record instead reloads the
            // full list.
            records.remove(ecgRunData);
            adapter.notifyDataSetChanged();
            // For example, 10 records with 4 shown become 9 and 3.
            setHeadText(recordCount - 1, records.size());
        } else {
            presenter.updateBySortAll();
        }
    }

    @Override
    public void setHeadText(int allCount, int shownCount) {
        recordCount = allCount;
        // For example, 10 and 4 give "共10条记录，显示4条".
        tvHead.setText(String.format("共%d条记录，显示%d条", allCount, shownCount));
    }

    @Override
    public void onLocaclItemAnysis(int position, EcgRunData itemData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ecgRunData", itemData);
        // The user name comes from zrq_share.pref, and is empty if it was never stored.
        bundle.putString("userName", PreferenceHelper.readString(this, "zrq_share.pref", "user_name", ""));
        readyGo(PDFActivity.class, bundle);
    }

    @Override
    public void onLocalItemDelete(int position, final EcgRunData itemData) {
        new AlertDialog.Builder(this).setMessage("确定删除这条运动记录吗？").setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The record is deleted only after the user confirms.
                        presenter.deleteEcgCrData(itemData);
                    }
                }).show();
    }

    @Override
    public void onLocalItemDownload(int position, EcgRunData itemData) {
        presenter.fetchReport(itemData);
    }
}
