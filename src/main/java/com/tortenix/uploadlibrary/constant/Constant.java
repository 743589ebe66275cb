/*
 * Shared string constants: one OSS endpoint URL and two bucket names.
 */
package com.tortenix.uploadlibrary.constant;

public class Constant {

    public static final String ENDPOINT = "http://oss-cn-shanghai.aliyuncs.com";

    public static final String BUCKET_NAME = "szzrq";

    public static final String BUCKET_NAME_LOG = "zrqlog";

}
