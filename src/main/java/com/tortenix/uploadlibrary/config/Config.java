/*
 * Holds upload settings: four required strings fixed by the Builder constructor, plus an optional
 * cache path, endpoint, bucket name and two byte sizes. Callers create a Builder, chain the
 * optional setters, then call build. build copies every Builder field into a new Config, so later
 * Builder changes do not alter configs already built.
 */
package com.tortenix.uploadlibrary.config;

public final class Config {

    private int md5BufferSize = 256 * 1024;

    /**
     * The constructor overwrites this initializer, so built configs always carry the Builder's
     * value instead.
     */
    private int ossPartSize = 256 * 1024;

    private final String uPlatform;
    private final String apiVersion;
    private final String appKey;
    private final String account;
    private String cachePath;
    private String endpoint;
    private String bucketName;

    /**
     * Copies the Builder without validation, so null strings and zero or negative sizes pass
     * through unchanged.
     */
    public Config(Builder builder) {
        this.apiVersion = builder.apiVersion;
        this.appKey = builder.appKey;
        this.uPlatform = builder.uPlatform;
        this.account = builder.account;
        this.cachePath = builder.cachePath;
        this.endpoint = builder.endpoint;
        this.bucketName = builder.bucketName;
        this.md5BufferSize = builder.md5BufferSize;
        this.ossPartSize = builder.ossPartSize;
    }

    public int getMd5BufferSize() {
        return md5BufferSize;
    }

    public int getOssPartSize() {
        return ossPartSize;
    }

    public String getuPlatform() {
        return uPlatform;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAccount() {
        return account;
    }

    public String getCachePath() {
        return cachePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public static class Builder {

        private int md5BufferSize = 256 * 1024;

        /**
         * Default part size when ossPartSize is never called: 128 * 1024 = 131072 bytes, half the
         * 262144-byte MD5 buffer default.
         */
        private int ossPartSize = 128 * 1024;

        private final String uPlatform;
        private final String apiVersion;
        private final String appKey;
        private final String account;
        private String cachePath;
        private String endpoint;
        private String bucketName;

        /**
         * Only these four values are required; cachePath, endpoint and bucketName stay null unless
         * their setters are called.
         */
        public Builder(String apiVersion, String appKey, String uPlatform, String account) {
            this.uPlatform = uPlatform;
            this.apiVersion = apiVersion;
            this.appKey = appKey;
            this.account = account;
        }

        public Builder md5BufferSize(int md5BufferSize) {
            this.md5BufferSize = md5BufferSize;
            return this;
        }

        public Builder ossPartSize(int ossPartSize) {
            this.ossPartSize = ossPartSize;
            return this;
        }

        public Builder cachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder endpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder bucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        /**
         * Each call returns a new Config, so one Builder can produce several instances.
         */
        public Config build(){
            return new Config(this);
        }

    }

}
