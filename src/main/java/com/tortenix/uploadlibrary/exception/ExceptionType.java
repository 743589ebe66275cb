package com.tortenix.uploadlibrary.exception;

/**
 * Upload failure causes. Each one carries a numeric code from 101 to 112.
 */
public enum  ExceptionType {

     /* The file not found. */
     FILE_NOT_FOUND_EXCEPTION(101),
     /* The oss key is not legal. */
     OSS_KEY_UNLEGAL_EXCEPTION(102),

      /* The zip exception */
      ZIP_EXCEPTION(103),

      /* md5 exception */
      CHECK_MD5_EXCEPTION(104),

      /*failed to assume role*/
      ASSUME_ROLE_EXCEPTION(105),

      /*failed to create OssClient*/
      OSSCLIENT_EXCEPTION(106),
      /* Request Uploadid exception. */
      REQUEST_UPLOADID_EXCEPTION(107),

    /*request add holter exception*/
      REQUEST_ADD_HOLTER_EXCEPTION(108),

    /*get parts list exception*/
      GET_PARTS_LIST_EXCEPTION(109),

      /*upload part file exception*/
      PART_FILE_EXCEPTION(110),
    /*upload exception*/
    UPLOADING_EXCEPTION(111),

    /*request complete failed*/
    REQUEST_COMPLETE_EXCEPTION(112);

    private int type ;
    ExceptionType(int type){
        this.type = type;
    }

    /**
     * Returns only the numeric code, so FILE_NOT_FOUND_EXCEPTION prints as "101" rather than its
     * name.
     */
    @Override
    public String toString() {
        return String.valueOf(type);
    }
}
