/*
 * Callback with one method for upload status updates and one for UploadException errors.
 */
package com.tortenix.uploadlibrary.inteactor;

import com.tortenix.uploadlibrary.exception.UploadException;
import com.tortenix.uploadlibrary.status.UploadStatusData;

public interface UploadStatusDataListener {

    void onUploadStatusDataChanged(UploadStatusData statusData);

    void onUploadStatusDataError(UploadException exception);

}
