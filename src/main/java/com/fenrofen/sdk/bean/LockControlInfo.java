/*
 * Holds one JSON object decoded by Gson, where each field takes the value under the key named in
 * its SerializedName annotation, and two nested objects each carry a single status value. All
 * fields are boxed or String, so a key missing from the payload leaves its field null, except
 * admin_id, which keeps its initial value. The class and both nested types are Serializable, so an
 * instance can be passed whole wherever Java serialization is used.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LockControlInfo implements Serializable {

    @SerializedName("t")
    private Integer t;
    @SerializedName("chip")
    private String chip;
    @SerializedName("ver")
    private String ver;
    /**
     * Starts at 1. Gson builds the object through the implicit no-argument constructor, so the
     * value stays 1 when the payload has no admin_id key; setAdminId replaces it.
     */
    @SerializedName("admin_id")
    private Integer adminId = 1;
    @SerializedName("admin")
    private Integer admin;
    @SerializedName("key")
    private String key;
    /**
     * Nested object decoded from the "lock" key. It is null when that key is absent, so callers
     * must check it before calling getStatus.
     */
    @SerializedName("lock")
    private LockDTO lock;
    @SerializedName("calibration")
    private CalibrationDTO calibration;
    @SerializedName("ble")
    private Integer ble;
    @SerializedName("video_disable")
    private Integer videoDisable;

    public Integer getT() {
        return t;
    }

    public String getChip() {
        return chip;
    }

    public String getVer() {
        return ver;
    }

    public Integer getAdmin() {
        return admin;
    }

    public Integer getAdminId() {
        return adminId;
    }

    public String getKey() {
        return key;
    }

    public LockDTO getLock() {
        return lock;
    }

    public CalibrationDTO getCalibration() {
        return calibration;
    }

    public Integer getBle() {
        return ble;
    }

    public void setT(Integer t) {
        this.t = t;
    }

    public void setChip(String chip) {
        this.chip = chip;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setAdminId(Integer adminId) {
        this.adminId = adminId;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLock(LockDTO lock) {
        this.lock = lock;
    }

    public void setCalibration(CalibrationDTO calibration) {
        this.calibration = calibration;
    }

    public void setBle(Integer ble) {
        this.ble = ble;
    }

    public Integer getVideoDisable() {
        return videoDisable;
    }

    public void setVideoDisable(Integer videoDisable) {
        this.videoDisable = videoDisable;
    }

    /**
     * Builds a readable dump of every field except adminId, nesting the toString output of the
     * lock and calibration objects, or "null" where they are unset.
     */
    @Override
    public String toString() {
        return "LockControlInfo{" +
                "t=" + t +
                ", chip='" + chip + '\'' +
                ", ver='" + ver + '\'' +
                ", admin=" + admin +
                ", key='" + key + '\'' +
                ", lock=" + lock +
                ", calibration=" + calibration +
                ", ble=" + ble +
                ", videoDisable=" + videoDisable +
                '}';
    }

    /**
     * Mirrors the JSON object under the "lock" key, which holds only a status. Gson needs a
     * matching type to read a nested object.
     */
    public static class LockDTO implements Serializable {

        @SerializedName("status")
        private Integer status;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "LockDTO{" +
                    "status=" + status +
                    '}';
        }
    }

    /**
     * Same shape as LockDTO but bound to the "calibration" key; because the two are separate
     * types, a value of one cannot be set where the other is expected.
     */
    public static class CalibrationDTO implements Serializable {

        @SerializedName("status")
        private Integer status;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "CalibrationDTO{" +
                    "status=" + status +
                    '}';
        }
    }
}
