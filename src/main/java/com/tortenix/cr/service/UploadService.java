/*
 * Runs ECG uploads in the background. onStartCommand starts one ZrqUpload for each new ossKey, and
 * the status, error and progress callbacks write the outcome back to the matching record and
 * broadcast it. Two maps keyed by ossKey are shared by these paths: the static task map and the
 * list positions. finish clears an ossKey from both, and the service stops itself once no task
 * remains. The task map is null before the first onCreate and after onDestroy.
 */
package com.tortenix.cr.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meldafen.core.utils.PreferenceHelper;
import com.tortenix.cr.common.Constant;
import com.tortenix.cr.model.bean.HolterUploadData;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.utils.Utils;
import com.tortenix.uploadlibrary.ZrqUpload;
import com.tortenix.uploadlibrary.bean.UploadBean;
import com.tortenix.uploadlibrary.config.Config;
import com.tortenix.uploadlibrary.exception.UploadException;
import com.tortenix.uploadlibrary.inteactor.ProgressStatusDataListener;
import com.tortenix.uploadlibrary.inteactor.UploadStatusDataListener;
import com.tortenix.uploadlibrary.status.ProgressStatusData;
import com.tortenix.uploadlibrary.status.UploadStatus;
import com.tortenix.uploadlibrary.status.UploadStatusData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 上传服务：收到ECG_UPLOAD_ACTION后用ZrqUpload把key_upload_bean上传到云存储。
 * 上传中的任务按ossKey记在getUploadTasksMap()里；记录的fid、上传状态(1上传中，2已上传，3中断)和进度写回数据库，
 * 并以ACTION_UPLOAD_STATE广播HolterUploadData(key_state)。
 */
public class UploadService extends Service implements UploadStatusDataListener, ProgressStatusDataListener {
    public static final String ACTION_UPLOAD = "com.tortenix.cr.ECG_UPLOAD_ACTION";
    public static final String ACTION_UPLOAD_STATE = "com.tortenix.cr.ACTION_UPLOAD_STATE";
    /** OSS的地址和存储空间，可用系统属性指向别的服务 */
    public static String OSS_ENDPOINT = System.getProperty("ecgcr.oss.endpoint",
            com.tortenix.uploadlibrary.constant.Constant.ENDPOINT);
    public static final String OSS_BUCKET = System.getProperty("ecgcr.oss.bucket",
            com.tortenix.uploadlibrary.constant.Constant.BUCKET_NAME);

    /**
     * Static so that other classes can see through getUploadTasksMap which ossKeys are uploading;
     * a ConcurrentHashMap lets those reads run alongside the callbacks' writes.
     */
    private static Map<String, ZrqUpload> uploadTasksMap;
    /**
     * Maps ossKey to the key_upload_position extra, so that each broadcast for that upload can
     * carry its position.
     */
    private final Map<String, Integer> positions = new ConcurrentHashMap<>();

    public static Map<String, ZrqUpload> getUploadTasksMap() {
        return uploadTasksMap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadTasksMap = new ConcurrentHashMap<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, another action or a missing extra each give null, and the call then only
        // returns.
        UploadBean uploadBean = intent == null || !ACTION_UPLOAD.equals(intent.getAction()) ? null
                : (UploadBean) intent.getParcelableExtra("key_upload_bean");
        // An ossKey that is already running is ignored, so a repeated start for the same record,
        // as TasksManager may send, does not start a second upload.
        if (uploadBean != null && !uploadTasksMap.containsKey(uploadBean.getOssKey())) {
            String account = PreferenceHelper.readString(this, Constant.SHARE_PREF, Constant.KEY_ACCOUNT, "");
            Config config = new Config.Builder("1", Constant.APP_KEY, Constant.UPLATFORM, account)
                    .cachePath(Utils.getZipPath(this))
                    .endpoint(OSS_ENDPOINT)
                    .bucketName(OSS_BUCKET)
                    .build();
            ZrqUpload upload = new ZrqUpload(this, config, this, this);
            // The task, its position and status 1 are stored before upload starts, so a callback
            // that arrives at once already finds them. A run cut off after this point leaves
            // status 1, which TasksManager resumes on the next start.
            uploadTasksMap.put(uploadBean.getOssKey(), upload);
            positions.put(uploadBean.getOssKey(), intent.getIntExtra("key_upload_position", 0));
            saveRecord(uploadBean.getOssKey(), 1, null, null);
            upload.upload(uploadBean);
        }
        // The system does not restart the service after its process is killed; TasksManager
        // resumes unfinished records instead.
        return START_NOT_STICKY;
    }

    @Override
    public void onUploadStatusDataChanged(UploadStatusData statusData) {
        // Because && binds tighter than ||, the upload is done on END for any bean, or already on
        // UPLOADED when the bean is a log file; every other status is ignored here.
        if (statusData.getStatus() == UploadStatus.END
                || statusData.getStatus() == UploadStatus.UPLOADED && statusData.getUploadBean().getIsLogFile() == 1) {
            String ossKey = statusData.getUploadBean().getOssKey();
            // A fid of 0 counts as none and keeps the stored fid; progress is set to 100.
            saveRecord(ossKey, 2, statusData.getFid() == 0 ? null : statusData.getFid(), 100);
            finish(ossKey, new HolterUploadData().setStatus(HolterUploadData.Status.COMPLETED).setProgress(100));
        }
    }

    @Override
    public void onUploadStatusDataError(UploadException exception) {
        saveRecord(exception.getOssKey(), 3, null, null);
        HolterUploadData data = new HolterUploadData().setStatus(HolterUploadData.Status.ERROR);
        data.setException(exception);
        finish(exception.getOssKey(), data);
    }

    @Override
    public void onProgressStatusDataChanged(ProgressStatusData progressStatusData) {
        String ossKey = progressStatusData.getUploadBean().getOssKey();
        // Percentage from bytes, e.g. 512 of 2048 gives 25; Math.max(1, …) avoids dividing by zero
        // when the file length is 0.
        int progress = (int) (progressStatusData.getUploadedLength() * 100 / Math.max(1, progressStatusData.getFileLength()));
        saveRecord(ossKey, 1, null, progress);
        broadcast(ossKey, new HolterUploadData().setStatus(HolterUploadData.Status.IN_PROGRESS).setProgress(progress));
    }

    /** 把上传状态、fid和进度写回ossKey对应的记录(日志等不在记录里的上传没有记录) */
    private void saveRecord(String ossKey, int uploadStatus, Integer fid, Integer progress) {
        CRDataDbHelper helper = CRDataDbHelper.getInstance(this);
        EcgRunData record = helper.findCRDataByOssKey(ossKey);
        // An ossKey without a record writes nothing, but its broadcasts are still sent.
        if (record != null) {
            record.setUploadStatus(uploadStatus);
            // A null fid or progress keeps the stored value, so status-only updates such as the
            // error path leave both unchanged.
            if (fid != null) {
                record.setFid(fid);
            }
            if (progress != null) {
                record.setProgress(progress);
            }
            helper.update(record);
        }
    }

    private void finish(String ossKey, HolterUploadData data) {
        broadcast(ossKey, data);
        ZrqUpload upload = uploadTasksMap.remove(ossKey);
        if (upload != null) {
            upload.cancel();
        }
        positions.remove(ossKey);
        // The service stops only once no other upload remains, so uploads that run side by side
        // keep it alive.
        if (uploadTasksMap.isEmpty()) {
            stopSelf();
        }
    }

    private void broadcast(String ossKey, HolterUploadData data) {
        data.setOsskey(ossKey);
        Integer position = positions.get(ossKey);
        data.setPosition(position == null ? 0 : position);
        sendBroadcast(new Intent(ACTION_UPLOAD_STATE).putExtra("key_state", data));
    }

    @Override
    public void onDestroy() {
        // After this, getUploadTasksMap returns null until the next onCreate.
        for (ZrqUpload upload : uploadTasksMap.values()) {
            upload.cancel();
        }
        uploadTasksMap = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
