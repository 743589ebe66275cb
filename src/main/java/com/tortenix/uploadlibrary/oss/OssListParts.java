/*
 * Queries OSS for the parts already stored under one multipart upload, identified by the bucket,
 * object key and upload ID fixed at construction. Each listParts call builds a fresh
 * ListPartsRequest and runs it synchronously, letting ClientException and ServiceException reach
 * the caller.
 */
package com.tortenix.uploadlibrary.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ListPartsRequest;
import com.alibaba.sdk.android.oss.model.ListPartsResult;

public class OssListParts {

    private OSS oss;
    private String bucketName;
    private String objectKey;
    private String uploadId;

    public OssListParts(OSS oss, String bucketName, String objectKey, String uploadId) {
        this.oss = oss;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadId = uploadId;
    }

    public ListPartsResult listParts() throws ClientException, ServiceException {
        // Lists the uploaded parts.
        ListPartsRequest listPartsRequest = new ListPartsRequest(bucketName, objectKey, uploadId);
        return oss.listParts(listPartsRequest);
    }
}
