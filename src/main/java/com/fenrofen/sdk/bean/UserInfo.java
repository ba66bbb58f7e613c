/*
 * Holds an account's profile, session token and a set of server addresses as a mutable bean that
 * can travel three ways: Java serialization, an Android Parcel through writeToParcel and CREATOR,
 * and a field copy through clone. The Parcel path carries no field names, so it only works because
 * writeToParcel and createFromParcel walk the same sequence of values with matching write and read
 * types. Accessors do no checking, so null and empty strings pass straight through.
 */
package com.fenrofen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UserInfo  implements Parcelable, Cloneable, Serializable {

    private String jpushAlias;
    private long userID;
    /**
     * Kept apart from clientId below; setting either one leaves the other as it was.
     */
    @Deprecated
    private String clientID;
    private String clientId;
    private String nickName;
    private String userAccount;
    private String password;
    private String createDate;
    private String updateDate;
    @Deprecated
    private String status;
    @Deprecated
    private String desc;
    private String userToken;
    private String imageUrl;
    private String soundFlag;
    private String countryCode;
    private String phoneCode;
    private String apiServer;
    private String logServer;
    private String audioServer;
    private String partnerId;
    private int loginType;
    private String loginTime;
    private String serverTime;
    private String ringDuration;
    private int iotType;
    private String fenrofenPlatOpenApiServer;
    private String fenrofenPlatDomain;
    private String fenrofenPlatSignature;
    /**
     * Starts at -1 rather than 0, so an instance whose flag was never set reports -1.
     */
    private int emailAuthFlag = -1;



    public String getJpushAlias() {
        return jpushAlias;
    }

    public void setJpushAlias(String jpushAlias) {
        this.jpushAlias = jpushAlias;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * getPassword and getPassWord read the same field, and setPassWord and setPassword both write
     * it, so a value stored under either spelling is returned by both getters.
     */
    public String getPassword() {
        return password;
    }

    public String getPassWord() {
        return password;
    }

    public void setPassWord(String password) {
        this.password = password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUserToken() {
        return userToken;
    }
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSoundFlag() {
        return soundFlag;
    }

    public void setSoundFlag(String soundFlag) {
        this.soundFlag = soundFlag;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getApiServer() {
        return apiServer;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public String getLogServer() {
        return logServer;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    public String getAudioServer() {
        return audioServer;
    }

    public void setAudioServer(String audioServer) {
        this.audioServer = audioServer;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getRingDuration() {
        return ringDuration;
    }

    public void setRingDuration(String ringDuration) {
        this.ringDuration = ringDuration;
    }

    public void setIotType(int iotType) {
        this.iotType = iotType;
    }

    public int getIotType() {
        return iotType;
    }

    public String getFenrofenPlatOpenApiServer() {
        return fenrofenPlatOpenApiServer;
    }

    public void setFenrofenPlatOpenApiServer(String fenrofenPlatOpenApiServer) {
        this.fenrofenPlatOpenApiServer = fenrofenPlatOpenApiServer;
    }

    public String getFenrofenPlatDomain() {
        return fenrofenPlatDomain;
    }

    public void setFenrofenPlatDomain(String fenrofenPlatDomain) {
        this.fenrofenPlatDomain = fenrofenPlatDomain;
    }

    public String getFenrofenPlatSignature() {
        return fenrofenPlatSignature;
    }

    public void setFenrofenPlatSignature(String fenrofenPlatSignature) {
        this.fenrofenPlatSignature = fenrofenPlatSignature;
    }


    public int getEmailAuthFlag() {
        return emailAuthFlag;
    }

    public void setEmailAuthFlag(int emailAuthFlag) {
        this.emailAuthFlag = emailAuthFlag;
    }

    /**
     * Defaults to -1 like emailAuthFlag, so an unset value is distinguishable from an explicit 0.
     */
    private int promotion = -1;

    public int getPromotion() {
        return promotion;
    }

    public void setPromotion(int promotion) {
        this.promotion = promotion;
    }
    /**
     * Object.clone makes a shallow field copy, and because this class implements Cloneable the
     * catch branch is not reached in practice. The copy shares the original's String references,
     * but setters replace references rather than mutating them, so a later change on one copy does
     * not show in the other.
     */
    @Override
    public Object clone() {
        UserInfo o = null;
        try {
            o = (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
    /**
     * Returning 0 tells Android the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are written positionally, so this sequence is the wire format that createFromParcel
     * must replay. userID goes out as a long, and loginType, iotType and emailAuthFlag go out as
     * ints. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jpushAlias);
        dest.writeLong(userID);
        dest.writeString(clientID);
        dest.writeString(nickName);
        dest.writeString(userAccount);
        dest.writeString(password);
        dest.writeString(nickName);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(status);
        dest.writeString(desc);
        dest.writeString(userToken);
        dest.writeString(imageUrl);
        dest.writeString(soundFlag);
        dest.writeString(countryCode);
        dest.writeString(phoneCode);
        dest.writeString(apiServer);
        dest.writeString(logServer);
        dest.writeString(audioServer);
        dest.writeString(partnerId);
        dest.writeInt(loginType);
        dest.writeString(loginTime);
        dest.writeString(serverTime);
        dest.writeString(ringDuration);
        dest.writeInt(iotType);
        dest.writeString(fenrofenPlatOpenApiServer);
        dest.writeString(fenrofenPlatDomain);
        dest.writeString(fenrofenPlatSignature);
        dest.writeInt(emailAuthFlag);

    }
    /**
     * Android finds this public static final field by the name CREATOR when it rebuilds a UserInfo
     * from a Parcel, so both the name and the modifiers are required.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // Starting from a fresh instance means any field this method does not read keeps its
            // declared default.
            UserInfo p = new UserInfo();
            // Each read consumes the next value in the parcel. Reading with the wrong type, such
            // as readInt where writeLong was used, or skipping a read, shifts every later field
            // onto the wrong value.
            p.jpushAlias = source.readString();
            p.userID = source.readLong();
            p.clientID = source.readString();
            p.nickName = source.readString();
            p.userAccount = source.readString();
            p.password = source.readString();
            p.nickName = source.readString();
            p.createDate = source.readString();
            p.updateDate = source.readString();
            p.status = source.readString();
            p.desc = source.readString();
            p.userToken = source.readString();
            p.imageUrl = source.readString();
            p.soundFlag = source.readString();
            p.countryCode = source.readString();
            p.phoneCode = source.readString();
            p.apiServer = source.readString();
            p.logServer = source.readString();
            p.audioServer = source.readString();
            p.partnerId = source.readString();
            p.loginType = source.readInt();
            p.loginTime = source.readString();
            p.serverTime = source.readString();
            p.ringDuration = source.readString();
            p.iotType = source.readInt();
            p.fenrofenPlatOpenApiServer = source.readString();
            p.fenrofenPlatDomain = source.readString();
            p.fenrofenPlatSignature = source.readString();
            p.emailAuthFlag = source.readInt();
            return p;
        }

        // Parcel uses this to allocate typed arrays. The returned array holds only nulls until the
        // Parcel fills it.
        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
