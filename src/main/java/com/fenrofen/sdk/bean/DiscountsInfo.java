/*
 * DiscountsInfo is a Serializable bean for one promotion entry. It holds its text (title, content,
 * bannerTitle, code, discount), several link strings, a start and end time, and a group of int
 * type and flag fields. There is no logic: each getter returns its field, and each setter
 * overwrites it without checks, so any validation or interpretation of the values happens outside
 * this class.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole object serializes without further work.
 */
public class DiscountsInfo implements Serializable {
    private int activityType;
    /**
     * appProtocolVersion is an int here, while Devices stores a field of the same name as a
     * String, so moving the value between the two needs a conversion.
     */
    private int appProtocolVersion;
    private String bannerTitle;
    private String bannerUrl;
    private String code;
    private String content;
    private String discount;
    /**
     * startTime and endTime are longs stored as given; nothing here compares them, so a start
     * after the end is accepted unchanged.
     */
    private long endTime;
    private int festivalType;
    private int functionType;
    private String id;
    private int packageType;
    /**
     * priority, showMode and the other int type and flag fields have no range checks and default
     * to 0, so a never-set value is indistinguishable from an explicit 0.
     */
    private int priority;
    private int showMode;
    private long startTime;
    /**
     * successUrl, url, bannerUrl and webLink are plain Strings; none of them is parsed or checked
     * as a URL in this class.
     */
    private String successUrl;
    private String title;
    private String url;
    private int usedFlag;
    private String webLink;

    public int getActivityType() {
        return activityType;
    }

    public int getAppProtocolVersion() {
        return appProtocolVersion;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getDiscount() {
        return discount;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getFestivalType() {
        return festivalType;
    }

    public int getFunctionType() {
        return functionType;
    }

    public String getId() {
        return id;
    }

    public int getPackageType() {
        return packageType;
    }

    public int getPriority() {
        return priority;
    }

    public int getShowMode() {
        return showMode;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getUsedFlag() {
        return usedFlag;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setAppProtocolVersion(int appProtocolVersion) {
        this.appProtocolVersion = appProtocolVersion;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFestivalType(int festivalType) {
        this.festivalType = festivalType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsedFlag(int usedFlag) {
        this.usedFlag = usedFlag;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }
}
