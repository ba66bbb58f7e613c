/*
 * Holds a flat set of device parameters as Serializable fields with plain getters and setters and
 * no validation, so any int or string is stored as given. The detection options that
 * PairConfigBean nests under one object are separate int fields here. The deployment time is a
 * single string instead of a list of start and stop pairs.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class PairDeviceParams implements Serializable {
   /**
    * Each smartDet...Enable int is read and written on its own. No code here ties them to
    * smartDetEnable, so a category value can be nonzero while the main value is 0.
    */
   private int smartDetAnimalEnable;
   private int smartDetCarEnable;
   /**
    * A single string with no format check; a new instance starts with null here.
    */
   private String smartDetDeploymentTime;
   private int smartDetEnable;
   private int smartDetPersonEnable;
   private int smartDetSensitivity;
   /**
    * These ints start at 0 on a new instance, and 0 is also what a caller gets back for any value
    * never set.
    */
   private int deviceResolution;
   private int imageRate;
   /**
    * Declared with no access modifier, so code in the same package can read and write
    * aiSmartDetect directly without the accessors.
    */
   String aiSmartDetect;
   private int imageQuality;
   /**
    * The long distance switch and sensitivity are independent ints; setting one does not change
    * the other.
    */
   private int longDistanceSensitivity;
   private int longDistanceSwitch;
   private int mirrorEnable;
   private int smartDetFireEnable;
   /**
    * smartDetFrameEnable and smartDetNonVehicleEnable follow the same per-category pattern, with
    * no cross-checks.
    */
   private int smartDetFrameEnable;
   private int smartDetNonVehicleEnable;
   private int smartDetPackageEnable;
   private int smartDetPetEnable;
   /**
    * v_id is read by getvId and written by setV_id.
    */
   private int v_id;


    public int getMirrorEnable() {
        return this.mirrorEnable;
    }

    public void setMirrorEnable(int mirrorEnable) {
        this.mirrorEnable = mirrorEnable;
    }

    public String getAiSmartDetect() {
        return aiSmartDetect;
    }

    public void setAiSmartDetect(String aiSmartDetect) {
        this.aiSmartDetect = aiSmartDetect;
    }

    public String getSmartDetDeploymentTime() {
        return this.smartDetDeploymentTime;
    }

    public void setSmartDetDeploymentTime(String smartDetDeploymentTime) {
        this.smartDetDeploymentTime = smartDetDeploymentTime;
    }

    public int getSmartDetEnable() {
        return this.smartDetEnable;
    }

    public void setSmartDetEnable(int smartDetEnable) {
        this.smartDetEnable = smartDetEnable;
    }

    public int getSmartDetSensitivity() {
        return this.smartDetSensitivity;
    }

    public void setSmartDetSensitivity(int smartDetSensitivity) {
        this.smartDetSensitivity = smartDetSensitivity;
    }

    public int getDeviceResolution() {
        return this.deviceResolution;
    }

    public void setDeviceResolution(int deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public int getImageQuality() {
        return this.imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public int getImageRate() {
        return this.imageRate;
    }

    public void setImageRate(int imageRate) {
        this.imageRate = imageRate;
    }

    public int getSmartDetAnimalEnable() {
        return this.smartDetAnimalEnable;
    }

    public void setSmartDetAnimalEnable(int smartDetAnimalEnable) {
        this.smartDetAnimalEnable = smartDetAnimalEnable;
    }

    public int getSmartDetCarEnable() {
        return this.smartDetCarEnable;
    }

    public void setSmartDetCarEnable(int smartDetCarEnable) {
        this.smartDetCarEnable = smartDetCarEnable;
    }

    public int getSmartDetPersonEnable() {
        return this.smartDetPersonEnable;
    }

    public void setSmartDetPersonEnable(int smartDetPersonEnable) {
        this.smartDetPersonEnable = smartDetPersonEnable;
    }

    public int getSmartDetFrameEnable() {
        return this.smartDetFrameEnable;
    }

    public void setSmartDetFrameEnable(int smartDetFrameEnable) {
        this.smartDetFrameEnable = smartDetFrameEnable;
    }

    public int getSmartDetNonVehicleEnable() {
        return this.smartDetNonVehicleEnable;
    }

    public void setSmartDetNonVehicleEnable(int smartDetNonVehicleEnable) {
        this.smartDetNonVehicleEnable = smartDetNonVehicleEnable;
    }

    public int getLongDistanceSwitch() {
        return this.longDistanceSwitch;
    }

    public void setLongDistanceSwitch(int longDistanceSwitch) {
        this.longDistanceSwitch = longDistanceSwitch;
    }

    public int getLongDistanceSensitivity() {
        return this.longDistanceSensitivity;
    }

    public void setLongDistanceSensitivity(int longDistanceSensitivity) {
        this.longDistanceSensitivity = longDistanceSensitivity;
    }

    public int getSmartDetFireEnable() {
        return this.smartDetFireEnable;
    }

    public void setSmartDetFireEnable(int smartDetFireEnable) {
        this.smartDetFireEnable = smartDetFireEnable;
    }

    public int getSmartDetPetEnable() {
        return this.smartDetPetEnable;
    }

    public void setSmartDetPetEnable(int smartDetPetEnable) {
        this.smartDetPetEnable = smartDetPetEnable;
    }

    public int getSmartDetPackageEnable() {
        return this.smartDetPackageEnable;
    }

    public void setSmartDetPackageEnable(int smartDetPackageEnable) {
        this.smartDetPackageEnable = smartDetPackageEnable;
    }

    public int getvId() {
        return this.v_id;
    }

    public void setV_id(int v_id) {
        this.v_id = v_id;
    }
}
