/*
 * Get4GStatusBean wraps a list of per-device StatusListDTO entries. Each entry holds payment, SIM
 * and service-end status strings, a trial type, an unlimited flag and an optional FreeFlowPackage.
 * None of these classes implements Serializable, and all are plain accessors that store values
 * without checks.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class Get4GStatusBean {

    /**
     * statusList is null until setStatusList is called, and the getter returns the caller's list
     * reference as it is.
     */
    private List<StatusListDTO> statusList;

    public List<StatusListDTO> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<StatusListDTO> statusList) {
        this.statusList = statusList;
    }

    public static class StatusListDTO {
        private String deviceID;
        private String payStatus;
        /**
         * serverEndTime is kept as a String and never parsed here. serverEndTimeAdventPeriod is a
         * separate boolean and is not derived from it.
         */
        private String serverEndTime;
        private boolean serverEndTimeAdventPeriod;
        private String simCardStatus;
        private int trialType;
        /**
         * unlimited starts at -1 instead of Java's default 0, so an entry whose value was never
         * set reads -1 and can be told apart from an explicit 0.
         */
        private int unlimited = -1;
        /**
         * freeFlowPackage is null unless set, so callers must check it before reading the package
         * fields.
         */
        private FreeFlowPackage freeFlowPackage;

        public String getDeviceID() {
            return deviceID;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getServerEndTime() {
            return serverEndTime;
        }

        public void setServerEndTime(String serverEndTime) {
            this.serverEndTime = serverEndTime;
        }

        public boolean isServerEndTimeAdventPeriod() {
            return serverEndTimeAdventPeriod;
        }

        public void setServerEndTimeAdventPeriod(boolean serverEndTimeAdventPeriod) {
            this.serverEndTimeAdventPeriod = serverEndTimeAdventPeriod;
        }

        public String getSimCardStatus() {
            return simCardStatus;
        }

        public void setSimCardStatus(String simCardStatus) {
            this.simCardStatus = simCardStatus;
        }

        public int getTrialType() {
            return trialType;
        }

        public void setTrialType(int trialType) {
            this.trialType = trialType;
        }

        public int getUnlimited() {
            return unlimited;
        }

        public void setUnlimited(int unlimited) {
            this.unlimited = unlimited;
        }

        public FreeFlowPackage getFreeFlowPackage() {
            return freeFlowPackage;
        }

        public void setFreeFlowPackage(FreeFlowPackage freeFlowPackage) {
            this.freeFlowPackage = freeFlowPackage;
        }

        public static class FreeFlowPackage {
            private int mealQuantity;
            private String mealType;
            private String packageId;
            /**
             * status starts at -1 for the same reason as unlimited: an unset package reads -1
             * rather than 0.
             */
            private int status = -1;

            public int getMealQuantity() {
                return mealQuantity;
            }

            public void setMealQuantity(int mealQuantity) {
                this.mealQuantity = mealQuantity;
            }

            public String getMealType() {
                return mealType;
            }

            public void setMealType(String mealType) {
                this.mealType = mealType;
            }

            public String getPackageId() {
                return packageId;
            }

            public void setPackageId(String packageId) {
                this.packageId = packageId;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }

}
