/*
 * Holds an identifier simID together with one current PackageInfo and a list prePackageInfoList of
 * further PackageInfo entries. PackageInfo is a nested bean of string quota values, int flags and
 * a long expireTime. The outer class only stores references to these objects and does no
 * calculation with them.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Traffic4gInfo implements Serializable {
    private String simID;
    /**
     * Starts as null, unlike prePackageInfoList, so callers must check it before reading its
     * fields.
     */
    private PackageInfo currentPackageInfo;
    /**
     * Starts as an empty ArrayList. getPrePackageInfoList returns this same list, so changes made
     * through the result alter this object.
     */
    private List<PackageInfo> prePackageInfoList = new ArrayList<>();

    public PackageInfo getCurrentPackageInfo() {
        return currentPackageInfo;
    }

    public List<PackageInfo> getPrePackageInfoList() {
        return prePackageInfoList;
    }

    public String getSimID() {
        return simID;
    }

    public void setCurrentPackageInfo(PackageInfo currentPackageInfo) {
        this.currentPackageInfo = currentPackageInfo;
    }

    /**
     * Stores the given list by reference. Passing null makes getPrePackageInfoList return null
     * instead of an empty list.
     */
    public void setPrePackageInfoList(List<PackageInfo> prePackageInfoList) {
        this.prePackageInfoList = prePackageInfoList;
    }

    public void setSimID(String simID) {
        this.simID = simID;
    }

    /**
     * Static nested class, so it can be created without an outer instance. Like the outer class
     * it is Serializable, so a Traffic4gInfo whose currentPackageInfo or
     * prePackageInfoList holds an instance can be Java-serialized.
     */
    public static class PackageInfo implements Serializable {

        private String packageId;

        private String groupFlag;

        private int aiType;

        private String trafficPackage;

        private int unlimited;

        private int cloudType;

        /**
         * qtavalue, qtabalance and qtaconsumption are Strings, so no numeric check happens when
         * they are set. Callers that do arithmetic with them must parse them and handle text that
         * is not a number.
         */
        private String qtavalue;

        /**
         * quantity is an int while the three quota fields above are text, and nothing here ties
         * them together.
         */
        private int quantity;

        private String qtabalance;

        private String qtaconsumption;

        private int trialType;

        /**
         * A long, unlike the int fields around it, and it reads 0 when never set.
         */
        private long expireTime;

        public int getAiType() {
            return aiType;
        }

        public int getCloudType() {
            return cloudType;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getGroupFlag() {
            return groupFlag;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getQtabalance() {
            return qtabalance;
        }

        public String getQtaconsumption() {
            return qtaconsumption;
        }

        public String getQtavalue() {
            return qtavalue;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getTrafficPackage() {
            return trafficPackage;
        }

        public int getTrialType() {
            return trialType;
        }

        public int getUnlimited() {
            return unlimited;
        }

        public void setAiType(int aiType) {
            this.aiType = aiType;
        }

        public void setCloudType(int cloudType) {
            this.cloudType = cloudType;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setGroupFlag(String groupFlag) {
            this.groupFlag = groupFlag;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public void setQtabalance(String qtabalance) {
            this.qtabalance = qtabalance;
        }

        public void setQtaconsumption(String qtaconsumption) {
            this.qtaconsumption = qtaconsumption;
        }

        public void setQtavalue(String qtavalue) {
            this.qtavalue = qtavalue;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setTrafficPackage(String trafficPackage) {
            this.trafficPackage = trafficPackage;
        }

        public void setTrialType(int trialType) {
            this.trialType = trialType;
        }

        public void setUnlimited(int unlimited) {
            this.unlimited = unlimited;
        }
    }
}
