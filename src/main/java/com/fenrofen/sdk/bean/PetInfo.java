/*
 * Serializable pet profile record. It keeps strings for avatar, breed name, id, nickname, weight
 * and units; ints for breed type, gender, a neutered flag and a year, month and day triple; and a
 * list of PetCase entries. Every field has a plain getter and setter, with no validation and no
 * derived values.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class PetInfo implements Serializable {

    private String avatar;
    private String breedName;
    private int breedType;
    /**
     * cases starts null, not empty. getCases returns the stored list itself, so changes made
     * through it change this object.
     */
    private List<PetCase> cases;

    /**
     * day, month and year are three separate ints, not a date. Nothing checks that they form a
     * valid date, and any unset part reads 0.
     */
    private int day;

    private int gender;

    private String id;

    /**
     * An int rather than a boolean; getIsNeutered returns it unchanged.
     */
    private int isNeutered;

    /**
     * max and min are strings, so a numeric comparison between them needs parsing first; nothing
     * here parses them.
     */
    private String max;

    private String min;

    private int month;

    private String nickName;

    private String unit;

    /**
     * weight is a String here, while PetInfoBean keeps weight as a double.
     */
    private String weight;

    private String weightRange_unit;

    private int year;

    public String getAvatar() {
        return avatar;
    }

    public String getBreedName() {
        return breedName;
    }

    public int getBreedType() {
        return breedType;
    }

    public List<PetCase> getCases() {
        return cases;
    }

    public int getDay() {
        return day;
    }

    public int getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public int getIsNeutered() {
        return isNeutered;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }

    public int getMonth() {
        return month;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUnit() {
        return unit;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeightRange_unit() {
        return weightRange_unit;
    }

    public int getYear() {
        return year;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBreedName(String breedName) {
        this.breedName = breedName;
    }

    public void setBreedType(int breedType) {
        this.breedType = breedType;
    }

    public void setCases(List<PetCase> cases) {
        this.cases = cases;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNeutered(int isNeutered) {
        this.isNeutered = isNeutered;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightRange_unit(String weightRange_unit) {
        this.weightRange_unit = weightRange_unit;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
