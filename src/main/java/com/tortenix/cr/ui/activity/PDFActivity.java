/*
 * Fetches and displays a PDF report for one ECG run and lets the user share it. getBundleExtras
 * reads the run data and user name, and initViewsAndEvents adds a share menu item and asks a
 * PDFPresenter for the file. The presenter hands the file back through showPDF, which records its
 * path and opens it with MuPDF inside the bound layout. The share item works only after showPDF
 * has set filePath. onDestroy releases the MuPDF core and the presenter.
 */
package com.tortenix.cr.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.core.utils.WLoger;
import com.tortenix.cr.R;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.presenter.PDFPresenter;
import com.tortenix.cr.presenter.impl.PDFPresenterImpl;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.view.PDFView;

import java.io.File;

public class PDFActivity extends BaseActivity implements PDFView, FilePicker.FilePickerSupport {

    @Bind(R.id.pdflayout)
    RelativeLayout pdflayout;

    private MuPDFCore core;

    private MuPDFReaderView mDocView;

    private EcgRunData ecgRunData;

    private String userName;

    private String filePath;

    private PDFPresenter pdfPresenter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing ecgRunData entry leaves the field null, which later skips the fetch in
        // initViewsAndEvents.
        ecgRunData = (EcgRunData) extras.getSerializable("ecgRunData");
        userName = extras.getString("userName");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_pdf;
    }

    @Override
    protected void initViewsAndEvents() {
        if (mToolbar != null) {
            mToolbar.inflateMenu(R.menu.menu_share);
            mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_action:
                            if (StringUtils.isEmpty(filePath)) {
                                showToast("暂未获取到PDF报告");
                            } else {
                                sendEmail(filePath);
                            }
                            // The share item is consumed even when no file exists yet; any other
                            // menu ID returns false so it can be handled elsewhere.
                            return true;
                    }
                    return false;
                }
            });
        }
        pdfPresenter = new PDFPresenterImpl(this);
        pdfPresenter.initialized();
        if (ecgRunData != null) {
            pdfPresenter.fetchPDF(userName, ecgRunData);
        }
    }


    private void sendEmail(String filePath) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "好朋友心电监护报告");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "附加为好朋友心电监护报告");
        WLoger.debug("filePathUri=" + Uri.parse("file://" + filePath));
        // The file is attached as a file-scheme URI built from the absolute path that showPDF
        // stored.
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
        startActivity(Intent.createChooser(emailIntent, "分享"));
    }

    @Override
    public void initializeViews() {

    }

    @Override
    public void showMessage(String msg) {
        showLoading(msg);
    }

    @Override
    public void updateSuccess() {

    }

    @Override
    protected void onDestroy() {
        if (core != null) {
            core.onDestroy();
        }
        // Nulled after destroy so that a late onMoveToChild on the reader view returns early
        // instead of touching a released core.
        core = null;
        if (pdfPresenter != null) {
            pdfPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showPDF(File file) {
        // filePath is set before display, so sharing works even if the document then fails to
        // open.
        filePath = file.getAbsolutePath();
        setActionBarTitle("" + file.getName());
        display(file);
    }

    private void display(File mPdfFile) {
        core = openFile(Uri.decode(mPdfFile.getAbsolutePath()));
        // A document with zero pages is treated as not opened, so no reader view is added.
        if (core != null && core.countPages() == 0) {
            core = null;
        }
        if (core == null || core.countPages() == 0
                || core.countPages() == -1) {
            WLoger.debug("Document Not Opening");
        }
        if (core != null) {
            // The subclass checks core first because onDestroy may have cleared it while the view
            // still receives callbacks.
            mDocView = new MuPDFReaderView(PDFActivity.this) {
                @Override
                protected void onMoveToChild(int i) {
                    if (core == null)
                        return;
                    super.onMoveToChild(i);
                }
            };

            mDocView.setAdapter(new MuPDFPageAdapter(this, this, core));
            pdflayout.addView(mDocView);
        }
    }

    /**
     * Assigns the core field as a side effect and returns it, or returns null when MuPDFCore
     * construction throws; display then stores that null in core.
     */
    private MuPDFCore openFile(String path) {
        try {
            core = new MuPDFCore(PDFActivity.this, path);
        } catch (Exception e) {
            WLoger.debug(e.getMessage());
            return null;
        }
        return core;
    }

    @Override
    public void performPickFor(FilePicker filePicker) {

    }
}
