/*
 * Holds one serializable record of 4G service data: a list of add-value entries, the current
 * PackageInfo, a further list of PackageInfo entries, traffic details, an AI type with its
 * analysis-project bean, a SIM id and a cloud type. Each accessor only stores or returns a field,
 * so nothing here validates values or keeps fields consistent with each other. The nested
 * PackageInfo describes a single package and fills both currentPackageInfo and each element of
 * prePackageInfoList.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so each object stored here, including list
 * elements and the nested beans, must itself be serializable or writing fails with
 * NotSerializableException.
 */
public class Hunting4gInfo implements Serializable {

    /**
     * Starts as an empty ArrayList, so getAddValueList returns a non-null list unless
     * setAddValueList was given null; prePackageInfoList below follows the same rule.
     */
    private List<AddValueBean> addValueList = new ArrayList<>();//加油包列表
    private PackageInfo currentPackageInfo;
    private List<PackageInfo> prePackageInfoList = new ArrayList<>();
    private Traffic4gInfo traffic4gInfo;//流量信息
    /**
     * Independent of the aiType and cloudType inside PackageInfo; no code here copies values
     * between the outer and nested fields.
     */
    private int aiType;
    /**
     * The field is named like its type; setAiAnalyzeProjectBean still reaches it without this.
     * because its parameter begins in lowercase and does not shadow the field.
     */
    private AiAnalyzeProjectBean AiAnalyzeProjectBean;
    private String simID;
    private int cloudType;//云存服务类型

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through it
     * changes this object.
     */
    public List<AddValueBean> getAddValueList() {
        return addValueList;
    }

    public AiAnalyzeProjectBean getAiAnalyzeProjectBean() {
        return AiAnalyzeProjectBean;
    }

    public int getAiType() {
        return aiType;
    }

    public int getCloudType() {
        return cloudType;
    }

    public PackageInfo getCurrentPackageInfo() {
        return currentPackageInfo;
    }

    public List<PackageInfo> getPrePackageInfoList() {
        return prePackageInfoList;
    }

    public String getSimID() {
        return simID;
    }

    public Traffic4gInfo getTraffic4gInfo() {
        return traffic4gInfo;
    }

    /**
     * Keeps the caller's list reference, so later changes by the caller show up here; null is
     * accepted and replaces the empty default.
     */
    public void setAddValueList(List<AddValueBean> addValueList) {
        this.addValueList = addValueList;
    }

    public void setAiAnalyzeProjectBean(AiAnalyzeProjectBean aiAnalyzeProjectBean) {
        AiAnalyzeProjectBean = aiAnalyzeProjectBean;
    }

    public void setAiType(int aiType) {
        this.aiType = aiType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCurrentPackageInfo(PackageInfo currentPackageInfo) {
        this.currentPackageInfo = currentPackageInfo;
    }

    public void setPrePackageInfoList(List<PackageInfo> prePackageInfoList) {
        this.prePackageInfoList = prePackageInfoList;
    }

    public void setSimID(String simID) {
        this.simID = simID;
    }

    public void setTraffic4gInfo(Traffic4gInfo traffic4gInfo) {
        this.traffic4gInfo = traffic4gInfo;
    }




    /**
     * Nested class marked Serializable, so a Hunting4gInfo holding a PackageInfo can be
     * written through Java serialization.
     */
    public static class PackageInfo implements Serializable {
        /**
         * Unset int fields read 0, expireTime reads 0L and String fields read null.
         */
        private int aiType;
        private int cloudType;
        /**
         * A long, while qtabalance, qtaconsumption and qtavalue are Strings; no code here parses
         * them, so any arithmetic on those three needs parsing first, which fails on null or
         * non-numeric text.
         */
        private long expireTime;
        private String groupFlag;
        private String packageId;
        private String qtabalance;
        private String qtaconsumption;
        private String qtavalue;
        private int quantity;
        private String trafficPackage;
        private int trialType;
        private int unlimited;

        public int getAiType() {
            return this.aiType;
        }

        public int getCloudType() {
            return this.cloudType;
        }

        public long getExpireTime() {
            return this.expireTime;
        }

        public String getGroupFlag() {
            return this.groupFlag;
        }

        public String getPackageId() {
            return this.packageId;
        }

        public String getQtabalance() {
            return this.qtabalance;
        }

        public String getQtaconsumption() {
            return this.qtaconsumption;
        }

        public String getQtavalue() {
            return this.qtavalue;
        }

        public int getQuantity() {
            return this.quantity;
        }

        public String getTrafficPackage() {
            return this.trafficPackage;
        }

        public int getTrialType() {
            return this.trialType;
        }

        public int getUnlimited() {
            return this.unlimited;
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
