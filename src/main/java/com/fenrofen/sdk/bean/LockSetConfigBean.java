/*
 * Gson maps a JSON object of settings, each under a numeric string key, onto typed fields: four
 * plain int values and two nested objects. The nested types read their own enable values and extra
 * settings, and both they and the outer class are Serializable. Getters and setters only copy
 * values, and nothing here checks ranges.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LockSetConfigBean implements Serializable {

    // Settings are keyed by numeric config codes in the JSON payload.
    @SerializedName("5004")
    private LockControlProtect lockControlProtect;
    /**
     * Primitive int, like the other scalar settings here, so a key missing from the payload reads
     * as 0 and cannot be told apart from a sent 0.
     */
    @SerializedName("5007")
    private int lockControlVolume;
    @SerializedName("5006")
    private int lockRequestLocation;
    /**
     * Object-valued setting. Unlike the int settings, it stays null when its key is absent, so
     * callers need a null check before reading enable or the daily values.
     */
    @SerializedName("5005")
    private AutoLockDTO autoLock;
    @SerializedName("5002")
    private int lockTransitPassword;
    @SerializedName("5008")
    private int lockControlCorrect;

    public AutoLockDTO getAutoLock() {
        return autoLock;
    }

    public int getLockControlCorrect() {
        return lockControlCorrect;
    }

    public LockControlProtect getLockControlProtect() {
        return lockControlProtect;
    }

    public int getLockControlVolume() {
        return lockControlVolume;
    }

    public int getLockRequestLocation() {
        return lockRequestLocation;
    }

    public int getLockTransitPassword() {
        return lockTransitPassword;
    }

    public void setAutoLock(AutoLockDTO autoLock) {
        this.autoLock = autoLock;
    }

    public void setLockControlCorrect(int lockControlCorrect) {
        this.lockControlCorrect = lockControlCorrect;
    }

    public void setLockControlProtect(LockControlProtect lockControlProtect) {
        this.lockControlProtect = lockControlProtect;
    }

    public void setLockControlVolume(int lockControlVolume) {
        this.lockControlVolume = lockControlVolume;
    }

    public void setLockRequestLocation(int lockRequestLocation) {
        this.lockRequestLocation = lockRequestLocation;
    }

    public void setLockTransitPassword(int lockTransitPassword) {
        this.lockTransitPassword = lockTransitPassword;
    }

    /**
     * Holds an enable value, an attempt count and a lockdowntime, all primitive ints that default
     * to 0 when missing. No relation between the three is enforced here.
     */
    public static class LockControlProtect implements Serializable{

        @SerializedName("enable")
        private int enable;
        @SerializedName("attempts")
        private int attempts;
        @SerializedName("lockdowntime")
        private int lockdowntime;

        public int getAttempts() {
            return attempts;
        }

        public int getEnable() {
            return enable;
        }

        public int getLockdowntime() {
            return lockdowntime;
        }

        public void setAttempts(int attempts) {
            this.attempts = attempts;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setLockdowntime(int lockdowntime) {
            this.lockdowntime = lockdowntime;
        }
    }

    /**
     * Holds an enable value, an interval, and start and end daily values kept as raw strings. No
     * time format is parsed or checked here.
     */
    public static class AutoLockDTO implements Serializable{

        @SerializedName("enable")
        private int enable;
        @SerializedName("end_daily")
        private String endDaily;
        @SerializedName("start_daily")
        private String startDaily;
        /**
         * The explicit 0 matches the int default, so an absent interval key and this initializer
         * give the same result.
         */
        @SerializedName("interval")
        private int interval = 0;

        public int getEnable() {
            return enable;
        }

        public String getEndDaily() {
            return endDaily;
        }

        public int getInterval() {
            return interval;
        }

        public String getStartDaily() {
            return startDaily;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setEndDaily(String endDaily) {
            this.endDaily = endDaily;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public void setStartDaily(String startDaily) {
            this.startDaily = startDaily;
        }
    }
}
