/*
 * Maps a pet profile JSON object through Gson, where each SerializedName value equals its field
 * name. A field can therefore be renamed without changing its JSON key, as long as the annotation
 * is left alone. Text values, including gender, sterilization and birthday, stay raw strings;
 * counts and durations are ints, and weight and coordinates are doubles. The class only stores and
 * returns values and does no parsing or checks.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class PetInfoBean {

    @SerializedName("category")
    private String category; //品种
    @SerializedName("content")
    private String content; //二维码
    /**
     * gender is a string here, while PetInfo keeps gender as an int, so values cannot be copied
     * across without conversion.
     */
    @SerializedName("gender")
    private String gender; //性别
    @SerializedName("introduce")
    private String introduce; //描述
    /**
     * Absent int keys leave 0 and absent double keys leave 0.0, so a missing value and an explicit
     * zero look the same.
     */
    @SerializedName("motionDuration")
    private int motionDuration; //运动时长
    @SerializedName("n")
    private String n; //昵称
    @SerializedName("sleepDuration")
    private int sleepDuration; //睡眠时长
    @SerializedName("snNum")
    private String snNum; // 设备号
    @SerializedName("sterilization")
    private String sterilization; //是否绝育
    @SerializedName("signedUrl")
    private String signedUrl;//头像
    @SerializedName("ul")
    private String ul; //病历链接
    @SerializedName("userID")
    private String userID; //宠物Id
    @SerializedName("variety")
    private String variety; //物种
    /**
     * Weight is a double here but a String in PetInfo.
     */
    @SerializedName("weight")
    private double weight; //体重
    @SerializedName("stepCount")
    private int stepCount;
    /**
     * birthday is kept exactly as sent, with no date parsing.
     */
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("phone")
    private String  phone;
    @SerializedName("addr")
    private String  addr;
    /**
     * lat and lon start at 0.0, so a profile without these keys reports 0,0, the same as a real
     * position there.
     */
    @SerializedName("lat")
    private double  lat;
    @SerializedName("lon")
    private double  lon;

    public String getAddr() {
        return addr;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getGender() {
        return gender;
    }

    public String getIntroduce() {
        return introduce;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getMotionDuration() {
        return motionDuration;
    }

    public String getN() {
        return n;
    }

    public String getPhone() {
        return phone;
    }

    public String getSignedUrl() {
        return signedUrl;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }

    public String getSnNum() {
        return snNum;
    }

    public int getStepCount() {
        return stepCount;
    }

    public String getUl() {
        return ul;
    }

    public String getUserID() {
        return userID;
    }

    public String getVariety() {
        return variety;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * Despite the is prefix, this returns the raw sterilization string, not a boolean, and returns
     * null when the key was absent.
     */
    public String isSterilization() {
        return sterilization;
    }




    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMotionDuration(int motionDuration) {
        this.motionDuration = motionDuration;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSignedUrl(String signedUrl) {
        this.signedUrl = signedUrl;
    }

    public void setSleepDuration(int sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setSterilization(String sterilization) {
        this.sterilization = sterilization;
    }

    public void setUl(String ul) {
        this.ul = ul;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }




}
