/*
 * Serializable profile of one baby with plain accessors. It holds a string id, nickname and
 * avatar, an int gender, a birthday split into year, month and day ints, and a list of growth
 * records.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class BabyInfo implements Serializable {
    private String id;//宝宝id
    private String nickName;//宝宝昵称
    private String avatar;//宝宝头像
    private int gender;
    /**
     * The birthday parts are separate ints that default to 0 and are never checked against each
     * other, so setters can store an impossible date such as month 13 or day 31 in February.
     */
    private int year;//宝宝生日
    private int month;
    private int day;

    /**
     * Stays null until setGrowthRecords is called; serializing this object also requires
     * BabyGrowthRecord to be Serializable.
     */
    private List<BabyGrowthRecord> growthRecords;

    public String getAvatar() {
        return avatar;
    }

    public int getDay() {
        return day;
    }

    public int getGender() {
        return gender;
    }

    public List<BabyGrowthRecord> getGrowthRecords() {
        return growthRecords;
    }

    public String getId() {
        return id;
    }

    public int getMonth() {
        return month;
    }

    public String getNickName() {
        return nickName;
    }

    public int getYear() {
        return year;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGrowthRecords(List<BabyGrowthRecord> growthRecords) {
        this.growthRecords = growthRecords;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
