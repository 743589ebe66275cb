/*
 * At app start, reads the records that are still marked as uploading and sends each one to
 * UploadService as a new upload, with the bean rebuilt by CustodyActivity.getUploadBean.
 */
package com.tortenix.cr.task;

import android.content.Context;
import android.content.Intent;

import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;
import com.tortenix.cr.service.UploadService;
import com.tortenix.cr.ui.activity.CustodyActivity;

/**
 * 上传任务管理：应用启动时，上一次运行中没有上传完的记录(上传状态1)重新交给UploadService续传
 */
public class TasksManager {

    public static void onStart() {
        Context context = EcgCRApplication.context();
        // No key_upload_position is sent, so broadcasts for these resumed uploads carry position
        // 0; UploadService skips any ossKey that is already running.
        for (EcgRunData record : CRDataDbHelper.getInstance(context).queryCRDataByUploadStatus(0, 1)) {
            context.startService(new Intent(context, UploadService.class).setAction(UploadService.ACTION_UPLOAD)
                    .putExtra("key_upload_bean", CustodyActivity.getUploadBean(record)));
        }
    }
}
