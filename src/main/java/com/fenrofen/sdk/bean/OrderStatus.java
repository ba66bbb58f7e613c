/*
 * Carries four values, named pay status, package type, status and time, as plain mutable fields
 * with paired getters and setters. Because it is Serializable, all four primitive fields go along
 * with Java serialization.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class OrderStatus implements Serializable {
    private int payStatus;
    private int packageType;
    private int status;
    private long time;

    public int getPackageType() {
        return this.packageType;
    }

    public int getPayStatus() {
        return this.payStatus;
    }

    public int getStatus() {
        return this.status;
    }

    public long getTime() {
        return this.time;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
