/*
 * Pairs two integers, type and awsCompat, as a serializable bean. The no-argument constructor
 * leaves both at 0, and the two-argument constructor sets both at once.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class VideoCloudConfig implements Serializable {
    private int type;
    private int awsCompat;

    public VideoCloudConfig() {
    }

    public VideoCloudConfig(int type, int awsCompat) {
        this.type = type;
        this.awsCompat = awsCompat;
    }

    public int getAwsCompat() {
        return awsCompat;
    }

    public int getType() {
        return type;
    }

    public void setAwsCompat(int awsCompat) {
        this.awsCompat = awsCompat;
    }

    public void setType(int type) {
        this.type = type;
    }
}
