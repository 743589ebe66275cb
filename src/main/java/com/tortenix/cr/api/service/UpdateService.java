/*
 * Downloads an APK in the background and starts its installation, reporting through a single
 * status-bar notification. startActionUpdate sends an intent that onHandleIntent handles on the
 * IntentService worker thread, which posts the notification, deletes old files and then blocks
 * while FileApi streams the package to a temp file. On success the file is renamed to ecg.apk, the
 * notification shows a finished state and SystemTool.installApk is called; any failure shows an
 * error notification instead. showNotification creates the notification and manager fields that
 * finish and loadError later update, so it has to run first.
 */
package com.tortenix.cr.api.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.meldafen.core.utils.FileUtils;
import com.meldafen.core.utils.SystemTool;
import com.meldafen.core.utils.WLoger;
import com.tortenix.cr.R;
import com.tortenix.cr.api.FileApiService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 此服务是更新服务
 */
public class UpdateService extends IntentService {

    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Held as a double, so the first title is built with 0.0 followed by %.
     */
    private double currentPercent = 0d;
    /**
     * Every notify call uses this one ID, so the finished or error notification replaces the
     * progress one instead of adding a second.
     */
    private final static int NOTIFYCATION_DOWNLOAD_ID = 1990052302;
    private static final String ACTION_UPDATE = "com.tortenix.cr.api.service.action.UPDATE_APK";
    private static final String EXTRA_APK_PATH = "com.tortenix.cr.api.service.extra.APK_PATH";

    public UpdateService() {
        super("UpdateService");
    }

    /**
     * Entry point for callers: it packs apkPath into the intent extra and starts the service, and
     * IntentService queues such intents and handles them one at a time on its worker thread.
     */
    public static void startActionUpdate(Context context, String apkPath) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.setAction(ACTION_UPDATE);
        intent.putExtra(EXTRA_APK_PATH, apkPath);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            final String action = intent.getAction();

            if (ACTION_UPDATE.equals(action)) {
                final String apkPath = intent.getStringExtra(EXTRA_APK_PATH);
                handleActionUpdate(apkPath);
            }
        }
    }

    private void handleActionUpdate(String apkPath) {
        // The download below blocks, so this method returns only after the success or error
        // notification has been posted.
        showNotification();
        startDownLoad(apkPath);
    }

    /**
     * 显示通知进度框
     */
    private void showNotification() {
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.mipmap.ic_launcher;
        notification.tickerText = getString(R.string.process_download_wait);
        notification.when = System.currentTimeMillis();
        notification.contentView = new RemoteViews(getPackageName(), R.layout.view_download_notify);
        // The progress bar is indeterminate with a maximum of 100, so it animates instead of
        // showing currentPercent; FLAG_NO_CLEAR stops the user from dismissing it while the
        // download runs.
        notification.contentView.setTextViewText(R.id.view_download_txt_title, getString(R.string.process_download_wait) + currentPercent + "%");
        notification.contentView.setProgressBar(R.id.view_download_progress, 100, (int) currentPercent, true);
        notification.contentIntent = pIntent;
        notification.flags = Notification.FLAG_NO_CLEAR;
        notificationManager.notify(NOTIFYCATION_DOWNLOAD_ID, notification);
    }


    /**
     * 开始下载
     */
    private void startDownLoad(String apkPath) {
        // The getSaveFile results are null-checked, so a missing location just skips the deletion;
        // removing ecg.apk frees the name that onNext renames the download to.
        final File temp = FileUtils.getSaveFile("com.ecgmonitorhdr/Download", "apk.temp");
        File oldApk = FileUtils.getSaveFile("com.meldafen/Download", "ecg.apk");
        if (temp != null && temp.exists()) {
            temp.delete();
        }
        if (oldApk != null && oldApk.exists()) {
            oldApk.delete();
        }
        final File savePath = FileUtils.getSaveFile("com.meldafen/Download", "apk.temp");
        downloadFile(apkPath, savePath);
    }

    public void downloadFile(String path, final File savePath) {
        WLoger.debug("path:" + path);
        // The file name is everything after the last '/': for "a/b/app.apk" index is 3 and
        // fileName is "app.apk", and with no slash index is -1 and the whole path is kept. Only
        // this name reaches downloadApk, which adds the ftproot/apk/ prefix.
        int index = path.lastIndexOf("/");
        String fileName = path.substring(index + 1, path.length());
        new FileApiService().createFileApi().downloadApk(fileName)
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody responseBody) {
                        InputStream is = responseBody.byteStream();
                        OutputStream os = null;

                        try {
                            // A file that cannot be opened is rethrown unchecked, so RxJava
                            // delivers it to onError.
                            os = new FileOutputStream(savePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }

                        byte data[] = new byte[8192];
                        int count;
                        try {
                            // Copies in 8192-byte chunks until read returns -1 at the end of the
                            // stream; count can be smaller than the buffer, so only count bytes
                            // are written.
                            while ((count = is.read(data, 0, 8192)) != -1) {
                                os.write(data, 0, count);
                            }

                            if (os != null) {
                                os.close();
                            }
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);//下载不完整，交给onError
                        }

                        return savePath;
                    }
                })
                .subscribeOn(Schedulers.io())
                .toBlocking().subscribe(new Subscriber<File>() {//在本服务的工作线程中等待下载结束
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        WLoger.debug(e.getMessage());
                        loadError();
                    }

                    @Override
                    public void onNext(File file) {
                        File apk = FileUtils.getSaveFile("com.meldafen/Download", "ecg.apk");
                        file.renameTo(apk);
                        finish(apk);
                    }
                });
    }

    private void finish(File file) {
        currentPercent = 100;
        // FLAG_AUTO_CANCEL replaces FLAG_NO_CLEAR, so the finished notification goes away once
        // tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView.setViewVisibility(R.id.view_download_txt_msg, View.VISIBLE);
        notification.contentView.setViewVisibility(R.id.view_download_progress, View.GONE);
        setInstallApk(file);
        notification.contentView.setTextViewText(R.id.view_download_txt_title, getString(R.string.hint_download_finish));
        notification.contentView.setTextViewText(R.id.view_download_txt_msg, getString(R.string.hint_download_finish_install));
        notificationManager.notify(NOTIFYCATION_DOWNLOAD_ID, notification);
    }

    /**
     * Turns the notification into an error message that auto-cancels on tap, then stops the
     * service.
     */
    private void loadError() {
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView.setViewVisibility(R.id.view_download_txt_msg, View.VISIBLE);
        notification.contentView.setViewVisibility(R.id.view_download_progress, View.GONE);
        notification.contentView.setTextViewText(R.id.view_download_txt_title, getString(R.string.hint_download_error));
        notification.contentView.setTextViewText(R.id.view_download_txt_msg, getString(R.string.hint_download_error_check));
        notificationManager.notify(NOTIFYCATION_DOWNLOAD_ID, notification);
        this.stopSelf();
    }
    /**
     * 安装APK
     */
    private void setInstallApk(File file) {
        // The installer is started before the notification text changes, and only for a file that
        // exists and is not empty, so a zero-byte download still ends with the finished
        // notification but no install.
        if (file.exists()) {
            if (file.length() > 0) {
                SystemTool.installApk(UpdateService.this, file);
            }
        }
    }
}
