package com.fenrofen.sdk.bean;

import java.io.Serializable;

/** Fields shared by the MQTT messages the server pushes (msgid, signing id, time, sender). */
public class MqttMsg implements Serializable {
    private int msgId;
    private int iotSignId;
    private String pfCompatId;
    private long t;
    private String userCountryCode;
    private int userIotType;
    private int userSourceApp;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getIotSignId() {
        return iotSignId;
    }

    public void setIotSignId(int iotSignId) {
        this.iotSignId = iotSignId;
    }

    public String getPfCompatId() {
        return pfCompatId;
    }

    public void setPfCompatId(String pfCompatId) {
        this.pfCompatId = pfCompatId;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public int getUserIotType() {
        return userIotType;
    }

    public void setUserIotType(int userIotType) {
        this.userIotType = userIotType;
    }

    public int getUserSourceApp() {
        return userSourceApp;
    }

    public void setUserSourceApp(int userSourceApp) {
        this.userSourceApp = userSourceApp;
    }

    /** One selectable entry (e.g. a family) carried by a message. */
    public static class MsgItem implements Serializable {
        public String id;
        public String name;
        public boolean isCheck;
    }
}
