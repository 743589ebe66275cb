/*
 * Callback that receives a ProgressStatusData snapshot when upload progress changes.
 */
package com.tortenix.uploadlibrary.inteactor;

import com.tortenix.uploadlibrary.status.ProgressStatusData;

public interface ProgressStatusDataListener {

    void onProgressStatusDataChanged(ProgressStatusData progressStatusData);

}
