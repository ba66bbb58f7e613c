/*
 * Holds connection settings for an MQTT endpoint and a platform server, plus an access key pair, a
 * cache end time and an enable flag, and moves them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order. clone
 * gives a field-by-field copy.
 */
package com.fenrofen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FenrofenIotInfo implements Parcelable, Cloneable {

    /**
     * Stored as given; nothing in this class compares it with a clock.
     */
    private long cacheEndTime;

    private String fenrofenMqttHost;
    private String fenrofenMqttPort;
    private String fenrofenMqttSignature;


    private String fenrofenPlatOpenApiServer;
    private String fenrofenPlatDomain;
    private String fenrofenPlatSignature;

    private String accessKey;
    private String accessId;

    /**
     * Kept as an int rather than a boolean and written with writeInt; this class gives no meaning
     * to particular values.
     */
    private int aliIotEnable;



    public FenrofenIotInfo() {
    }

    /**
     * Object.clone copies every field, so the copy shares the same String references, which cannot
     * change because String is immutable. Since the class implements Cloneable, the catch branch
     * is not reached in practice.
     */
    @Override
    public Object clone() {
        Object clone = null;
        try {
            clone = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public int getAliIotEnable() {
        return aliIotEnable;
    }

    public long getCacheEndTime() {
        return cacheEndTime;
    }

    public String getFenrofenMqttHost() {
        return fenrofenMqttHost;
    }

    public String getFenrofenMqttPort() {
        return fenrofenMqttPort;
    }

    public String getFenrofenMqttSignature() {
        return fenrofenMqttSignature;
    }

    public String getFenrofenPlatDomain() {
        return fenrofenPlatDomain;
    }

    public String getFenrofenPlatOpenApiServer() {
        return fenrofenPlatOpenApiServer;
    }

    public String getFenrofenPlatSignature() {
        return fenrofenPlatSignature;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAliIotEnable(int aliIotEnable) {
        this.aliIotEnable = aliIotEnable;
    }

    public void setCacheEndTime(long cacheEndTime) {
        this.cacheEndTime = cacheEndTime;
    }

    public void setFenrofenMqttHost(String fenrofenMqttHost) {
        this.fenrofenMqttHost = fenrofenMqttHost;
    }

    public void setFenrofenMqttPort(String fenrofenMqttPort) {
        this.fenrofenMqttPort = fenrofenMqttPort;
    }

    public void setFenrofenMqttSignature(String fenrofenMqttSignature) {
        this.fenrofenMqttSignature = fenrofenMqttSignature;
    }

    public void setFenrofenPlatDomain(String fenrofenPlatDomain) {
        this.fenrofenPlatDomain = fenrofenPlatDomain;
    }

    public void setFenrofenPlatOpenApiServer(String fenrofenPlatOpenApiServer) {
        this.fenrofenPlatOpenApiServer = fenrofenPlatOpenApiServer;
    }

    public void setFenrofenPlatSignature(String fenrofenPlatSignature) {
        this.fenrofenPlatSignature = fenrofenPlatSignature;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the Parcel constructor and
     * to allocate arrays of them.
     */
    public static final Parcelable.Creator<FenrofenIotInfo> CREATOR = new Parcelable.Creator<FenrofenIotInfo>() {
        @Override
        public FenrofenIotInfo createFromParcel(Parcel in) {
            return new FenrofenIotInfo(in);
        }

        @Override
        public FenrofenIotInfo[] newArray(int size) {
            return new FenrofenIotInfo[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes one long, eight strings and one int. A new field must be added at the matching
     * position in the Parcel constructor, or every later read shifts onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeLong(cacheEndTime);

        dest.writeString(fenrofenMqttHost);
        dest.writeString(fenrofenMqttPort);
        dest.writeString(fenrofenMqttSignature);

        dest.writeString(fenrofenPlatOpenApiServer);
        dest.writeString(fenrofenPlatDomain);
        dest.writeString(fenrofenPlatSignature);

        dest.writeString(accessKey);
        dest.writeString(accessId);
        dest.writeInt(aliIotEnable);
    }

    /**
     * Reads back in the exact order writeToParcel wrote: cacheEndTime, the three MQTT strings, the
     * three platform strings, accessKey, accessId, then aliIotEnable.
     */
    public FenrofenIotInfo(Parcel in) {
        cacheEndTime = in.readLong();
        fenrofenMqttHost = in.readString();

        fenrofenMqttPort = in.readString();
        fenrofenMqttSignature = in.readString();
        fenrofenPlatOpenApiServer = in.readString();

        fenrofenPlatDomain = in.readString();
        fenrofenPlatSignature = in.readString();
        accessKey = in.readString();

        accessId = in.readString();
        aliIotEnable = in.readInt();


    }
}
