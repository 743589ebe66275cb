/*
 * Lets the user pick a day, choose with toggles whether the database, log and ECG files are
 * included, and start an upload service for them. uploadFile empties the upload folder and copies
 * the selected files into it. It then lists their names in tx_msg and sends the service an
 * UploadBean built from stored user preferences and the chosen date. A broadcast receiver,
 * registered in initViewsAndEvents and removed in onDestroy, updates the progress bar and message
 * from the service's state broadcasts. An upload cannot start until the picker has set date.
 */
package com.tortenix.cr.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.meldafen.core.third.datepicker.picker.DatePicker;
import com.meldafen.core.utils.DateUtils;
import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.PreferenceHelper;
import com.meldafen.core.utils.StringUtils;
import com.meldafen.ecglib.utils.EcgFile;
import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.R;
import com.tortenix.cr.model.bean.HolterUploadData;
import com.tortenix.cr.service.UploadService;
import com.tortenix.cr.ui.base.BaseActivity;
import com.tortenix.cr.utils.Utils;
import com.tortenix.uploadlibrary.bean.EcgFileHeader;
import com.tortenix.uploadlibrary.bean.UploadBean;
import com.tortenix.uploadlibrary.bean.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public class UploadDataActivity extends BaseActivity {
    @Bind(R.id.et_date)
    TextView et_date;

    @OnClick(R.id.et_date)
    void openDateView() {
        // The first element of the returned array is used as the upper year bound, so the picker
        // offers years from 1900 to that year.
        int[] today = DateUtils.getDate();
        DatePicker picker = new DatePicker(this);
        picker.setRange(1900, today[0]);
        picker.setSelectedDate(new Date());
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The stored string is used later in log and ECG file names and in the upload key.
                date = DateUtils.convertDatePickDateString(year, month, day);
                et_date.setText(date);
            }
        });
        picker.show();
    }

    @OnClick(R.id.tg_db)
    void changeDb() {
        // The flags start false, so each click alternates between including and excluding that
        // kind of file.
        isUploadDb = !isUploadDb;
    }

    @OnClick(R.id.tg_log)
    void changeLog() {
        isUploadLog = !isUploadLog;
    }

    @OnClick(R.id.tg_ecg)
    void changeEcg() {
        isUploadEcg = !isUploadEcg;
    }

    @Bind(R.id.tx_msg)
    TextView tx_msg;
    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.tx_pb)
    TextView tx_pb;


    boolean isUploadEcg;
    boolean isUploadLog;
    boolean isUploadDb;
    String date;

    @OnClick(R.id.btn_upload)
    void uploadFile() {
        // While no date has been picked, a toast is shown and nothing is copied or sent.
        if (date != null && !"".equals(date)) {
            showWaitDialog();
            pb.setProgress(0);
            tx_pb.setText("0%");
            File rootfile = new File(Utils.getUploadPath(this));
            // An existing upload folder is cleared and recreated, so files left from an earlier
            // upload are not sent again.
            if (!rootfile.exists()) {
                rootfile.mkdirs();
            } else {
                FileUtils.clearFileOrFiles(rootfile.getPath());
                rootfile.mkdirs();
            }
            StringBuffer sb = new StringBuffer();
            if (isUploadDb) {
                sb.append("EcgCustody.db\n");
                copyDBtoUploadPath();
            }

            if (isUploadLog) {
                // The dated log is the log path with "." and the date appended. It is copied as
                // ecg.log.<date>, and the current log is copied as ecg.log.
                File file = new File(Utils.getLogPath(this) + "." + date);
                if (file.exists()) {
                    sb.append(file.getName() + "\n");
                    copyFile(Utils.getLogPath(this) + "." + date, Utils.getUploadPath(this) + "ecg.log." + date);
                }
                File file1 = new File(Utils.getLogPath(this));
                if (file1.exists()) {
                    sb.append(file1.getName() + "\n");
                    copyFile(Utils.getLogPath(this), Utils.getUploadPath(this) + File.separator + "ecg.log");
                }
            }

            if (isUploadEcg) {
                File file = new File(EcgFile.getStorePath(this));
                if (file.exists()) {
                    File[] childs = file.listFiles();
                    // ECG files are matched by name. A name must start with the date with its
                    // dashes removed and end in .ecg, so a date a-b-c matches names beginning abc.
                    String dd = date.replace("-", "");
                    for (File f : childs) {
                        if (f.getName().endsWith(".ecg") && f.getName().startsWith(dd)) {
                            sb.append(f.getName() + "\n");
                            copyFile(f.getAbsolutePath(), Utils.getUploadPath(this) + File.separator + f.getName());
                        }
                    }
                }
            }

            // tx_msg gets one line per included file. For logs this is the source file name, not
            // the name of the copy.
            tx_msg.setText(sb.toString());

            // The service gets upload position 1 and a bean describing the folder. Results come
            // back as ACTION_UPLOAD_STATE broadcasts to the receiver below.
            Intent intent = new Intent(this, UploadService.class);
            intent.setPackage("com.tortenix.cr.service");
            intent.setAction("com.tortenix.cr.ECG_UPLOAD_ACTION");
            intent.putExtra("key_upload_position", 1);
            UploadBean uploadBean = getUploadBean(Utils.getUploadPath(this));
            intent.putExtra("key_upload_bean", uploadBean);
            startService(intent);

        } else {
            showToast("请选择需要上传的日期");
        }
    }

    private UploadBean getUploadBean(String src) {
        // Each preference has a default for when it is unset: "0" for account, patient id, user id
        // and token, gender 1, and zero weight and height. The age is derived from the stored or
        // default birthday.
        String accout = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "account", "0");
        int patientId = StringUtils.toInt(PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "patientId", "0"));
        String userId = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "userId", "0");
        String token = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "token", "0");
        String userName = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "user_name", "");
        int userGender = PreferenceHelper.readInt(EcgCRApplication.context(), "zrq_share.pref", "user_gender", 1);
        String userBirthday = PreferenceHelper.readString(EcgCRApplication.context(), "zrq_share.pref", "user_birthday", "1970-01-01");
        int weight = PreferenceHelper.readInt(EcgCRApplication.context(), "zrq_share.pref", "user_weight", 0);
        int height = PreferenceHelper.readInt(EcgCRApplication.context(), "zrq_share.pref", "user_height", 0);
        int age = DateUtils.getAge(userBirthday);
        // patientId fills two constructor parameters, and gender is passed as its string form.
        UserInfo userInfo = new UserInfo(accout, patientId, patientId, userId, userName, "" + userGender, age, weight, height);
        // The key joins a fixed prefix, the account and the chosen date, so an unset account gives
        // android_0_ followed by the date. The zip file in the zip folder is named after this key.
        String osskey = "android_" + accout + "_" + date;
        UploadBean uploadBean = new UploadBean(1, src, token, osskey, userInfo, new EcgFileHeader(1, 1, "", ""), "", "", "");
        uploadBean.setZipFilePath(Utils.getZipPath(this) + osskey + ".zip");
        uploadBean.setIsLogFile(1);
        return uploadBean;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.aty_uploadlog;
    }

    @Override
    protected void initViewsAndEvents() {
        // Registered here and unregistered in onDestroy, so state broadcasts reach the activity
        // for its whole lifetime.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tortenix.cr.ACTION_UPLOAD_STATE");
        registerReceiver(receiver, filter);
    }

    /**
     * 复制db文件到上传目录
     */
    private void copyDBtoUploadPath() {
        String DATABASE_NAME = "EcgCustody.db";
        String oldPath = getDatabasePath(DATABASE_NAME).getPath();
        String newPath = Utils.getUploadPath(this) + DATABASE_NAME;
        copyFile(oldPath, newPath);
    }

    public void copyFile(String oldPath, String newPath) {
        int byteread = 0;
        try {
            File oldfile = new File(oldPath);
            File newfile = new File(newPath);
            // The destination is created before the source is checked, so a missing source leaves
            // an empty file in the upload folder.
            if (!newfile.exists()) {
                newfile.createNewFile();
            }
            if (oldfile.exists()) {
                // try-with-resources closes both streams even when a read or write throws.
                try (InputStream inStream = new FileInputStream(oldPath);
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    // The file is copied in chunks of up to 1444 bytes. read returns -1 at end of
                    // file, and byteread limits each write to the bytes actually read, so the last
                    // partial chunk is written without padding.
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, byteread);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Log.e("", "intent====" + intent.getAction());
                if (intent.getAction().equals("com.tortenix.cr.ACTION_UPLOAD_STATE")) {
                    // The wait dialog is hidden on the first state broadcast, whatever status it
                    // carries.
                    hideWaitDialog();
                    HolterUploadData holterUploadData = intent.getExtras().getParcelable("key_state");
                    if (holterUploadData.getStatus() == HolterUploadData.Status.COMPLETED) {
                        tx_msg.setText("文件上传成功");
                    } else if (holterUploadData.getStatus() == HolterUploadData.Status.IN_PROGRESS) {
                        pb.setProgress(holterUploadData.getProgress());
                        tx_pb.setText(holterUploadData.getProgress() + "%");
                        // An IN_PROGRESS update that reports 100 is also shown as success.
                        // Statuses other than COMPLETED and IN_PROGRESS only hide the dialog.
                        if (holterUploadData.getProgress() == 100) {
                            tx_msg.setText("文件上传成功");
                        }
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
}
