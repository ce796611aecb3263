/*
 * Models a Gson-parsed reply in which a status flag and a message wrap a Data object. Data holds a
 * Creds set (session token, access key id, secret access key, expiration) plus bucket names, a
 * directory path, a region and a validity in seconds. No field carries an annotation, so each JSON
 * key must match the Java field name exactly, including case and underscores. Data and Creds are
 * inner, non-static classes, so Java code can only create them through an instance of the outer
 * response.
 */
package com.tortarex.phlebo.model;

public class AmazonCredResponse {

    private boolean status;
    private String message;
    Data data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {

        /**
         * Package-private and unannotated, so it is filled from the key "creds".
         */
        Creds creds;
        private String s3BucketName;
        private String dir_path;
        private String s3LambdaInvocationBucket;
        private String awsRegion;
        /**
         * A long count of seconds that stays 0 when the key is absent.
         */
        private long credsValidtyInSec;

        public Creds getCreds() {
            return creds;
        }

        public void setCreds(Creds creds) {
            this.creds = creds;
        }

        public String getS3BucketName() {
            return s3BucketName;
        }

        public void setS3BucketName(String s3BucketName) {
            this.s3BucketName = s3BucketName;
        }

        public String getDir_path() {
            return dir_path;
        }

        public void setDir_path(String dir_path) {
            this.dir_path = dir_path;
        }

        public String getS3LambdaInvocationBucket() {
            return s3LambdaInvocationBucket;
        }

        public void setS3LambdaInvocationBucket(String s3LambdaInvocationBucket) {
            this.s3LambdaInvocationBucket = s3LambdaInvocationBucket;
        }

        public String getAwsRegion() {
            return awsRegion;
        }

        public void setAwsRegion(String awsRegion) {
            this.awsRegion = awsRegion;
        }

        public long getCredsValidtyInSec() {
            return credsValidtyInSec;
        }

        public void setCredsValidtyInSec(long credsValidtyInSec) {
            this.credsValidtyInSec = credsValidtyInSec;
        }

    }

    public class Creds {

        /**
         * The capitalised field names mean the JSON keys must read "SessionToken", "AccessKeyId",
         * "SecretAccessKey" and "Expiration" exactly as written.
         */
        private String SessionToken;

        private String AccessKeyId;
        private String SecretAccessKey;
        /**
         * Kept as a raw string, since nothing here parses it into a time; a caller comparing
         * expiry must parse it first.
         */
        private String Expiration;

        public String getSessionToken() {
            return SessionToken;
        }

        public void setSessionToken(String SessionToken) {
            this.SessionToken = SessionToken;
        }

        public String getAccessKeyId() {
            return AccessKeyId;
        }

        public void setAccessKeyId(String AccessKeyId) {
            this.AccessKeyId = AccessKeyId;
        }

        public String getSecretAccessKey() {
            return SecretAccessKey;
        }


        public void setSecretAccessKey(String SecretAccessKey) {
            this.SecretAccessKey = SecretAccessKey;
        }

        public String getExpiration() {
            return Expiration;
        }

        public void setExpiration(String Expiration) {
            this.Expiration = Expiration;
        }
    }
}
