/*
 * Operations on a single ECG run record: save it locally, change its remark or tag flag, delete
 * the cloud copy, and release work on teardown.
 */
package com.tortenix.cr.presenter;

import com.tortenix.cr.model.gbean.EcgRunData;

public interface UpdateHolterEcg {

    /**
     * 下载到本地
     *
     * @param ecgCrData
     */
    void downloadLocal(EcgRunData ecgCrData);

    /**
     * 更新备注
     *
     * @param ecgCrData
     */
    void updateRemark(EcgRunData ecgCrData, String remark);

    /**
     * 更新标记
     *
     * @param ecgCrData
     */
    void updateTagged(EcgRunData ecgCrData, boolean tagged);

    void onDestory();

    void deleteCloudEcg(EcgRunData ecgCrData);

}
