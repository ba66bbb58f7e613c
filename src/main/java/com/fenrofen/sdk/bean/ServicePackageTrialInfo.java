/*
 * Holds three ServicePackageBean lists (trialPackageList, serverPackageList and
 * promotionServerPackageList), each starting empty. Getters return the stored lists and setters
 * replace them by reference, so no copying or filtering happens here.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServicePackageTrialInfo implements Serializable {
    private List<ServicePackageBean> trialPackageList = new ArrayList<>();
    private List<ServicePackageBean> serverPackageList = new ArrayList<>();
    private List<ServicePackageBean> promotionServerPackageList = new ArrayList<>();

    public List<ServicePackageBean> getPromotionServerPackageList() {
        return promotionServerPackageList;
    }

    public List<ServicePackageBean> getServerPackageList() {
        return serverPackageList;
    }

    public List<ServicePackageBean> getTrialPackageList() {
        return trialPackageList;
    }

    /**
     * Passing null replaces the empty default, and the matching getter then returns null.
     */
    public void setPromotionServerPackageList(List<ServicePackageBean> promotionServerPackageList) {
        this.promotionServerPackageList = promotionServerPackageList;
    }

    public void setServerPackageList(List<ServicePackageBean> serverPackageList) {
        this.serverPackageList = serverPackageList;
    }

    public void setTrialPackageList(List<ServicePackageBean> trialPackageList) {
        this.trialPackageList = trialPackageList;
    }
}
