package com.tortenix.cr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldafen.core.utils.DateUtils;
import com.meldafen.ecglib.utils.EcgFile;
import com.tortenix.cr.R;
import com.tortenix.cr.UploadTest;
import com.tortenix.cr.model.bean.HolterUploadData;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.artifex.mupdfdemo.MuPDFReaderView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

import stub.cloud.CloudServer;
import stub.cloud.UploadStorage;

/**
 * The local records screen, LocalReportActivity, against stubs/server: the list and its sorting, deleting, downloading
 * a report, and viewing it in PDFActivity.
 */
public class RecordJobsTest extends UploadTest {
    private CloudServer.Patient zhang;

    @Before
    public void noRecordsYet() {
        // Rows left in the database by an earlier test would change every count and header checked
        // below.
        CRDataDbHelper.getInstance(app).deleteAll();
        zhang = loggedIn(server.addAccount("13800000001", "pw", "张三"));
    }

    /**
     * The header gets its text only once the list is loaded, so an empty header means the adapter
     * is not ready yet.
     */
    private static ListAdapter rows(LocalReportActivity screen) throws Exception {
        final ListView list = (ListView) screen.findViewById(R.id.lv_local);
        waitUntil(() -> !((TextView) screen.findViewById(R.id.tv_head)).getText().toString().isEmpty());
        return list.getAdapter();
    }

    private static View row(LocalReportActivity screen, int position) throws Exception {
        // A null convertView makes the adapter build a fresh row to inspect.
        return rows(screen).getView(position, null, (ListView) screen.findViewById(R.id.lv_local));
    }

    /** A saved session uploaded as the app uploads it. */
    private EcgRunData uploadedSession() throws Exception {
        // The session is uploaded the way CustodyActivity builds it, so it has a cloud record
        // under KEY.
        EcgRunData data = savedSession(zhang);
        run(upload(CustodyActivity.getUploadBean(data)));
        waitUntil(() -> states().contains(HolterUploadData.Status.COMPLETED));
        return data;
    }

    /** Gives the record another cloud ID (one the cloud does not know, for the failures) and no report address. */
    private void cloudId(int id) {
        EcgRunData saved = record();
        saved.setFid(id);
        saved.setFilePath(null);
        CRDataDbHelper.getInstance(app).update(saved);
    }

    private static String head(LocalReportActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_head)).getText().toString();
    }

    /** The message of the screen's latest wait dialog. */
    private static String waitMessage() {
        ViewGroup layout = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Relies on the dialog layout: one child under the content view, with the message as that
        // child's second view.
        return ((TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    @Test
    public void recordsNewestFirstThenOnlyTheChosenDay() throws Exception {
        LocalReportActivity empty = start(LocalReportActivity.class);
        assertEquals(0, rows(empty).getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());

        Date today = new Date();
        // 7 × 24 × 3600 × 1000 = 604,800,000 ms, one week back.
        Date lastWeek = new Date(today.getTime() - 7 * 24 * 3600 * 1000L);
        savedSession(zhang, "old.zip", lastWeek);
        savedSession(zhang, "new.zip", today);
        LocalReportActivity screen = start(LocalReportActivity.class);
        assertEquals(2, rows(screen).getCount());
        // The header reads "N records in all, M shown", here 2 and 2.
        assertEquals("共2条记录，显示2条", head(screen));
        View first = row(screen, 0);
        assertEquals(DateUtils.convert2DateString(today), ((TextView) first.findViewById(R.id.tv_collect_time)).getText().toString());
        assertEquals(DateUtils.getDateFormat4(90), ((TextView) first.findViewById(R.id.tv_sumtime)).getText().toString());
        // Newest first: today's session is row 0 and old.zip row 1.
        assertEquals("old.zip", ((EcgRunData) rows(screen).getItem(1)).getOssKey());

        menuAction(screen);
        PopupWindow sort = shadowOf(app).getLatestPopupWindow();
        // The sort popup hides the tag choice on this screen.
        assertEquals(View.GONE, sort.getContentView().findViewById(R.id.ll_tag).getVisibility());
        sort.getContentView().findViewById(R.id.ll_year_motn_day).performClick();
        // Confirming the date dialog as offered keeps only today's record, new.zip, while the
        // total stays 2.
        confirmDialog();
        waitUntil(() -> rows(screen).getCount() == 1);
        assertEquals("new.zip", ((EcgRunData) rows(screen).getItem(0)).getOssKey());
        assertEquals("共2条记录，显示1条", head(screen));
    }

    @Test
    public void deleteRemovesTheCloudRecordTheRowAndItsFiles() throws Exception {
        EcgRunData data = uploadedSession();
        File ecg = new File(EcgFile.getStorePath(app), data.getFileCode() + ".ecg");
        // The store folder may not exist yet in a fresh test.
        ecg.getParentFile().mkdirs();
        assertTrue(ecg.createNewFile());
        LocalReportActivity screen = start(LocalReportActivity.class);

        String token = zhang.token;
        // With another token the server refuses the delete, and neither the cloud record nor the
        // local row may go.
        zhang.token = "logged in elsewhere";
        row(screen, 0).findViewById(R.id.ll_delete).performClick();
        confirmDialog();
        waitUntil(() -> "删除运动记录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.storage().record(KEY));
        assertNotNull(record());

        zhang.token = token;
        row(screen, 0).findViewById(R.id.ll_delete).performClick();
        confirmDialog();
        waitUntil(() -> "删除运动记录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.storage().record(KEY));
        assertNull(record());
        // A successful delete also removes the session's .ecg file, named by its file code.
        assertFalse(ecg.exists());
        assertEquals(0, rows(screen).getCount());
        assertEquals("共0条记录，显示0条", head(screen));
    }

    @Test
    public void downloadSavesTheReportOrShowsTheFailure() throws Exception {
        uploadedSession();
        int id = record().getFid();
        // id + 1 is unknown to the cloud, so the download must fail.
        cloudId(id + 1);
        row(start(LocalReportActivity.class), 0).findViewById(R.id.ll_download).performClick();
        waitUntil(() -> "下载运动记录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        cloudId(id);
        row(start(LocalReportActivity.class), 0).findViewById(R.id.ll_download).performClick();
        waitUntil(() -> "下载运动记录成功".equals(ShadowToast.getTextOfLatestToast()));
        // On success the record keeps the server's file URL plus the report path for the id.
        assertEquals(server.fileUrl() + UploadStorage.reportPath(id), record().getFilePath());
        // ISO-8859-1 maps each byte to one char, so the binary PDF reads without decoding errors
        // and the text checks match byte for byte.
        String pdf = new String(Files.readAllBytes(new File(record().getPdfPath()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-") && pdf.contains("(ECG report " + id + ")"));
    }

    @Test
    public void reportOpensInTheViewerAndIsSharedOrTheFailureIsShown() throws Exception {
        uploadedSession();
        LocalReportActivity screen = start(LocalReportActivity.class);
        row(screen, 0).findViewById(R.id.rl_analysis).performClick();
        PDFActivity viewer = start(PDFActivity.class, started(screen));
        ViewGroup pages = (ViewGroup) viewer.findViewById(R.id.pdflayout);
        waitUntil(() -> pages.getChildCount() == 1);
        assertEquals(1, ((MuPDFReaderView) pages.getChildAt(0)).getAdapter().getCount());
        menuAction(viewer);
        // The share goes through a chooser; the ACTION_SEND intent is inside its EXTRA_INTENT.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("file://" + record().getPdfPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // With no local PDF and an unknown cloud id the viewer has nothing to show, so it reports
        // the failure and adds no page view.
        assertTrue(new File(record().getPdfPath()).delete());
        cloudId(record().getFid() + 1);
        LocalReportActivity again = start(LocalReportActivity.class);
        row(again, 0).findViewById(R.id.rl_analysis).performClick();
        PDFActivity none = start(PDFActivity.class, started(again));
        waitUntil(() -> "获取报告文件失败".equals(waitMessage()));
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.pdflayout)).getChildCount());
    }
}
