package com.tortenix.uploadlibrary.status;

/**
 * The Enum UploadStatus.
 */
public enum UploadStatus {

    /* Begin uploading. */
    BEGIN,
    /*check parameters*/
    INVALIDATE_PARAMS_SUCCESS,
    /* Zip */
    ZIP,
    /* Check md5. */
    CHECK_MD5,
    /* Request uploadid*/
    REQUEST_UPLOADID,
    /*assume role*/
    ASSUME_ROLE,
    /*get parts list*/
    GET_PARTS_LIST,
    /*uploading*/
    PART_FILE_UPLOADING,
    /*file uploaded*/
    UPLOADED,
    /*send completed request*/
    REQUEST_COMPLETE,
    /* add Holter Ecg*/
    ADD_HOLTER_ECG,
    /*End uploading*/
    END
}
