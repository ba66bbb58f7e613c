/*
 * Holds one int enable value for each of the device's AI detection categories, such as person,
 * pet, vehicle, fire, sounds and baby sleep posture. Every field starts at -1, so -1 means that
 * category's setter was never called, unless a caller passed -1 itself. The class applies no range
 * check and stores any int.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * All thirteen fields are primitive ints, so Java serialization writes them directly and needs no
 * extra handling.
 */
public class DeviceAiType implements Serializable {
    private int personEnable = -1;
    private int petEnable = -1;
    private int carEnable = -1;
    private int packageEnable = -1;
    private int fireEnable = -1;
    private int cryEnable = -1;
    private int barkEnable = -1;
    private int wildlifeEnable = -1;
    private int birdsEnable = -1;
    private int shotEnable = -1;
    private int glassBrokenEnable = -1;
    private int babyCoverFaceEnable = -1;
    private int babyLieDownEnable = -1;

    //宝宝趴睡
    public int getBabyCoverFaceEnable() {
        // Returns -1 until setBabyCoverFaceEnable is called; every getter in this class works the
        // same way for its own category.
        return babyCoverFaceEnable;
    }
    //宝宝仰睡
    public int getBabyLieDownEnable() {
        return babyLieDownEnable;
    }
    //狗叫
    public int getBarkEnable() {
        return barkEnable;
    }
    //鸟叫
    public int getBirdsEnable() {
        return birdsEnable;
    }
    //车
    public int getCarEnable() {
        return carEnable;
    }
    //哭
    public int getCryEnable() {
        return cryEnable;
    }
    //火焰
    public int getFireEnable() {
        return fireEnable;
    }
    //玻璃破碎
    public int getGlassBrokenEnable() {
        return glassBrokenEnable;
    }
    //包裹
    public int getPackageEnable() {
        return packageEnable;
    }
    //人
    public int getPersonEnable() {
        return personEnable;
    }
    //宠物
    public int getPetEnable() {
        return petEnable;
    }
    //开枪
    public int getShotEnable() {
        return shotEnable;
    }
    //野生动物
    public int getWildlifeEnable() {
        return wildlifeEnable;
    }

    /**
     * Every setter stores its value unchecked. Categories are not linked, so changing one leaves
     * all the others as they were.
     */
    public void setBabyCoverFaceEnable(int babyCoverFaceEnable) {
        this.babyCoverFaceEnable = babyCoverFaceEnable;
    }

    public void setBabyLieDownEnable(int babyLieDownEnable) {
        this.babyLieDownEnable = babyLieDownEnable;
    }

    public void setBarkEnable(int barkEnable) {
        this.barkEnable = barkEnable;
    }

    public void setBirdsEnable(int birdsEnable) {
        this.birdsEnable = birdsEnable;
    }

    public void setCarEnable(int carEnable) {
        this.carEnable = carEnable;
    }

    public void setCryEnable(int cryEnable) {
        this.cryEnable = cryEnable;
    }

    public void setFireEnable(int fireEnable) {
        this.fireEnable = fireEnable;
    }

    public void setGlassBrokenEnable(int glassBrokenEnable) {
        this.glassBrokenEnable = glassBrokenEnable;
    }

    public void setPackageEnable(int packageEnable) {
        this.packageEnable = packageEnable;
    }

    public void setPersonEnable(int personEnable) {
        this.personEnable = personEnable;
    }

    public void setPetEnable(int petEnable) {
        this.petEnable = petEnable;
    }

    public void setShotEnable(int shotEnable) {
        this.shotEnable = shotEnable;
    }

    public void setWildlifeEnable(int wildlifeEnable) {
        this.wildlifeEnable = wildlifeEnable;
    }
}
