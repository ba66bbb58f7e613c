/*
 * Holds server addresses and cache settings that Android passes between components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order: a long, four strings, an int, a string and an int. A new field must go in at the
 * same position in both, or every later value is read into the wrong field. clone gives a
 * field-by-field copy through Object.clone.
 */
package com.fenrofen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedirectInfo implements Parcelable, Cloneable{
    private long cacheEndTime;

    private String apiServer;

    private String logServer;

    private String logConfig;

    private String audioServer;

    private int supportClient;

    private String logServerNew;

    private int devVersionCache;

    /**
     * Every field is a primitive or a String, so the shallow copy from super.clone shares no state
     * that a setter on one copy could change in the other.
     */
    @Override
    public Object clone() {
        RedirectInfo redirectInfo = null;
        try{
            redirectInfo = (RedirectInfo)super.clone();
        }catch(CloneNotSupportedException e){
            // Not reached in practice because the class implements Cloneable; if it were reached,
            // clone would return null.
            e.printStackTrace();
        }
        return redirectInfo;
    }

    public String getApiServer() {
        return apiServer;
    }

    public String getAudioServer() {
        return audioServer;
    }

    public long getCacheEndTime() {
        return cacheEndTime;
    }

    public int getDevVersionCache() {
        return devVersionCache;
    }

    public String getLogConfig() {
        return logConfig;
    }

    public String getLogServer() {
        return logServer;
    }

    public String getLogServerNew() {
        return logServerNew;
    }

    public int getSupportClient() {
        return supportClient;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public void setAudioServer(String audioServer) {
        this.audioServer = audioServer;
    }

    public void setCacheEndTime(long cacheEndTime) {
        this.cacheEndTime = cacheEndTime;
    }

    public void setDevVersionCache(int devVersionCache) {
        this.devVersionCache = devVersionCache;
    }

    public void setLogConfig(String logConfig) {
        this.logConfig = logConfig;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    public void setLogServerNew(String logServerNew) {
        this.logServerNew = logServerNew;
    }

    public void setSupportClient(int supportClient) {
        this.supportClient = supportClient;
    }
    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(cacheEndTime);
        parcel.writeString(apiServer);
        parcel.writeString(logServer);
        parcel.writeString(logConfig);
        parcel.writeString(audioServer);
        parcel.writeInt(supportClient);
        parcel.writeString(logServerNew);
        parcel.writeInt(devVersionCache);
    }

    /**
     * Declared explicitly because the Parcel constructor below takes away the implicit no-argument
     * one.
     */
    public RedirectInfo(){

    }

    /**
     * Android looks this static field up by the name CREATOR to rebuild instances from a Parcel,
     * so it must keep that name and stay public static final.
     */
    public static final Parcelable.Creator<RedirectInfo> CREATOR = new Parcelable.Creator<RedirectInfo>() {
        @Override
        public RedirectInfo createFromParcel(Parcel parcel) {
            return new RedirectInfo(parcel);
        }

        @Override
        public RedirectInfo[] newArray(int size) {
            return new RedirectInfo[size];
        }
    };

    public RedirectInfo(Parcel parcel){
        cacheEndTime = parcel.readLong();
        apiServer = parcel.readString();
        logServer = parcel.readString();
        logConfig = parcel.readString();
        audioServer = parcel.readString();
        supportClient = parcel.readInt();
        logServerNew = parcel.readString();
        devVersionCache = parcel.readInt();
    }
}
