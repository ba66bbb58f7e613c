/*
 * Bundles a time string with an alarm message and a today feed plan record as one value. All three
 * start null and are set independently, so an instance may carry either object, both or neither.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class PetFeedListData implements Serializable {

    private String time;
    private DeviceAlarmMessage deviceAlarmMessage;
    private PetTodayFeedPlanData petTodayFeedPlanData;

    public DeviceAlarmMessage getDeviceAlarmMessage() {
        return deviceAlarmMessage;
    }

    public String getTime() {
        return time;
    }

    public void setDeviceAlarmMessage(DeviceAlarmMessage deviceAlarmMessage) {
        this.deviceAlarmMessage = deviceAlarmMessage;
    }

    public PetTodayFeedPlanData getPetTodayFeedPlanData() {
        return petTodayFeedPlanData;
    }

    public void setPetTodayFeedPlanData (PetTodayFeedPlanData petTodayFeedPlanData) {
        this.petTodayFeedPlanData = petTodayFeedPlanData;
    }

    public void setTime(String time) {
        this.time = time;
    }




}
