package com.tortenix.cr.task;

import com.tortenix.cr.EcgCRApplication;
import com.tortenix.cr.model.dbhelper.CRDataDbHelper;
import com.tortenix.cr.model.gbean.EcgRunData;

/**
 * 上传任务管理：应用启动时上一次运行中未完成的上传已不在进行，把这些记录标为中断(3)，以便重新上传
 */
public class TasksManager {

    public static void onStart() {
        CRDataDbHelper helper = CRDataDbHelper.getInstance(EcgCRApplication.context());
        for (EcgRunData record : helper.queryCRDataByUploadStatus(1, 1)) {
            record.setUploadStatus(3);
            helper.update(record);
        }
    }
}
