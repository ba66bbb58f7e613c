package com.fenrofen.sdk.bean;

import java.util.List;

public class ServicePackageInfo {
    private boolean deviceExists;
    private long discountExpirationDate;
    private boolean discountSale;
    private List discountsPackageList;
    private List mergeNotSupportTabList;
    private List notSupportPayList;
    private List notSupportTabList;
    private List packageList;
    private List trialPackageList;
    public boolean getDiscountSale() { return discountSale; }
    public List getDiscountsPackageList() { return discountsPackageList; }
    public void setDeviceExists(boolean deviceExists) { this.deviceExists = deviceExists; }
    public void setDiscountExpirationDate(long discountExpirationDate) { this.discountExpirationDate = discountExpirationDate; }
    public void setDiscountSale(boolean discountSale) { this.discountSale = discountSale; }
    public void setDiscountsPackageList(List discountsPackageList) { this.discountsPackageList = discountsPackageList; }
    public void setMergeNotSupportTabList(List mergeNotSupportTabList) { this.mergeNotSupportTabList = mergeNotSupportTabList; }
    public void setNotSupportPayList(List notSupportPayList) { this.notSupportPayList = notSupportPayList; }
    public void setNotSupportTabList(List notSupportTabList) { this.notSupportTabList = notSupportTabList; }
    public void setPackageList(List packageList) { this.packageList = packageList; }
    public void setTrialPackageList(List trialPackageList) { this.trialPackageList = trialPackageList; }
}
