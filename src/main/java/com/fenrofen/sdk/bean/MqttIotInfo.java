/*
 * Holds IoT device connection settings as plain strings and passes them between Android components
 * as a Parcelable. The fields fall into three blocks: fourteen device and connection fields, eight
 * fields from awsClientId through awsPort, then accessKey and accessId. Callers fill an instance
 * through the setters. writeToParcel writes the twenty-four strings block by block, and
 * CREATOR.createFromParcel reads them back in the same order into a new object. clone yields a
 * field-by-field copy that can be changed through its setters without affecting the source.
 * Nothing validates or converts any value.
 */
package com.fenrofen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declares Cloneable so that super.clone() in clone() returns a copy instead of throwing
 * CloneNotSupportedException.
 */
public class MqttIotInfo implements Parcelable,Cloneable{
    private String iotVersion;
    private String subTopic;
    private String iotId;
    private String protocol;
    private String clientId;
    private String port;
    private String crtUrls;
    private String keepalive;
    private String host;
    private String iotToken;
    private String productKey;
    private String deviceName;
    private String deviceSecret;
    private String region;

    // aws参数
    private String awsClientId;
    /**
     * The second parcel block: awsClientId through awsPort are written right after region, in
     * declaration order.
     */
    private String endpoint;
    private String cognitoPoolId;
    private String cognitoRegion;
    private String iotPolicyName;
    private String thingName;
    private String awsSubTopic;
    /**
     * awsPort is the last field of the second block. Moving it in only one of writeToParcel and
     * createFromParcel would shift accessKey and accessId by one slot.
     */
    private String awsPort;

     /**
      * The third and last parcel block. accessKey is written before accessId, and the reader keeps
      * that order.
      */
     private String accessKey;
     private String accessId;

    /**
     * Leaves all twenty-four fields null; createFromParcel starts from this constructor and then
     * assigns each field.
     */
    public MqttIotInfo(){}

    public String getAwsClientId() {
        return awsClientId;
    }

    public String getAwsSubTopic() {
        return awsSubTopic;
    }

    public String getAwsPort() {
        return awsPort;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCognitoPoolId() {
        return cognitoPoolId;
    }

    public String getCognitoRegion() {
        return cognitoRegion;
    }

    public String getCrtUrls() {
        return crtUrls;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getHost() {
        return host;
    }

    public String getIotId() {
        return iotId;
    }

    public String getIotPolicyName() {
        return iotPolicyName;
    }

    public String getIotToken() {
        return iotToken;
    }

    public String getIotVersion() {
        return iotVersion;
    }

    public String getKeepalive() {
        return keepalive;
    }

    public String getPort() {
        return port;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRegion() {
        return region;
    }

    public String getSubTopic() {
        return subTopic;
    }

    public String getThingName() {
        return thingName;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessId() {
        return accessId;
    }

    public String getAccessKey() {

        return accessKey;
    }

    public void setAwsClientId(String awsClientId) {
        this.awsClientId = awsClientId;
    }

    public void setAwsSubTopic(String awsSubTopic) {
        this.awsSubTopic = awsSubTopic;
    }

    public void setAwsPort(String awsPort) {
        this.awsPort = awsPort;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCognitoPoolId(String cognitoPoolId) {
        this.cognitoPoolId = cognitoPoolId;
    }

    public void setCognitoRegion(String cognitoRegion) {
        this.cognitoRegion = cognitoRegion;
    }

    public void setCrtUrls(String crtUrls) {
        this.crtUrls = crtUrls;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setIotPolicyName(String iotPolicyName) {
        this.iotPolicyName = iotPolicyName;
    }

    public void setIotToken(String iotToken) {
        this.iotToken = iotToken;
    }

    public void setIotVersion(String iotVersion) {
        this.iotVersion = iotVersion;
    }

    public void setKeepalive(String keepalive) {
        this.keepalive = keepalive;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSubTopic(String subTopic) {
        this.subTopic = subTopic;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    /**
     * Object.clone copies every field reference into a new MqttIotInfo. All fields are immutable
     * Strings, so a setter call on the copy leaves the original as it was.
     */
    @Override
    public Object clone() {
        // Is returned as null only if super.clone() throws; the class declares Cloneable, so that
        // branch does not run.
        MqttIotInfo infoClone = null;
        try {
            infoClone = (MqttIotInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return infoClone;
    }

    /**
     * 0 means the parcel content has no special objects such as file descriptors, since only
     * strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen device fields, eight second-block fields, then accessKey and accessId.
     * createFromParcel depends on this exact order because a Parcel stores values by position, not
     * by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back as null, so fields never set stay
        // null after unparceling.
        dest.writeString(this.iotVersion);
        dest.writeString(this.subTopic);
        dest.writeString(this.iotId);
        dest.writeString(this.protocol);
        dest.writeString(this.clientId);
        dest.writeString(this.port);
        dest.writeString(this.crtUrls);
        dest.writeString(this.keepalive);
        dest.writeString(this.host);
        dest.writeString(this.iotToken);
        dest.writeString(this.productKey);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceSecret);
        dest.writeString(this.region);

        dest.writeString(this.awsClientId);
        dest.writeString(this.endpoint);
        dest.writeString(this.cognitoPoolId);
        dest.writeString(this.cognitoRegion);
        dest.writeString(this.iotPolicyName);
        dest.writeString(this.thingName);
        dest.writeString(this.awsSubTopic);
        dest.writeString(this.awsPort);

        dest.writeString(this.accessKey);
        dest.writeString(this.accessId);
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds MqttIotInfo objects
     * from a Parcel.
     */
    public static final Creator<MqttIotInfo> CREATOR = new Creator<MqttIotInfo>() {
        @Override
        public MqttIotInfo createFromParcel(Parcel in) {
            // The local is named mqttInfo but holds an MqttIotInfo. Its private fields are
            // assigned directly, which is allowed because the anonymous Creator is nested inside
            // the class.
            MqttIotInfo mqttInfo = new MqttIotInfo();
            // Reads in writeToParcel's order, starting iotVersion, subTopic, iotId. A field added
            // to one method must be added at the same position in the other, or every later value
            // lands in the wrong field.
            mqttInfo.iotVersion =in.readString() ;
            mqttInfo.subTopic=in.readString();
            mqttInfo.iotId=in.readString();
            mqttInfo.protocol=in.readString() ;
            mqttInfo.clientId=in.readString();
            mqttInfo.port=in.readString();
            mqttInfo.crtUrls=in.readString();
            mqttInfo.keepalive=in.readString() ;
            mqttInfo.host=in.readString() ;
            mqttInfo.iotToken=in.readString() ;
            mqttInfo.productKey=in.readString() ;
            mqttInfo.deviceName=in.readString() ;
            mqttInfo.deviceSecret=in.readString() ;
            mqttInfo.region=in.readString() ;

            mqttInfo.awsClientId=in.readString() ;
            mqttInfo.endpoint=in.readString() ;
            mqttInfo.cognitoPoolId=in.readString() ;
            mqttInfo.cognitoRegion=in.readString() ;
            mqttInfo.iotPolicyName=in.readString() ;
            mqttInfo.thingName=in.readString() ;
            mqttInfo.awsSubTopic=in.readString() ;
            mqttInfo.awsPort=in.readString() ;

            // The access pair is read last, accessKey before accessId, matching the final two
            // writeString calls.
            mqttInfo.accessKey=in.readString() ;
            mqttInfo.accessId=in.readString() ;

            return mqttInfo;
        }

        // Returns an array of the requested length with all slots null, for a Parcel that holds an
        // array of MqttIotInfo.
        @Override
        public MqttIotInfo[] newArray(int size) {
            return new MqttIotInfo[size];
        }
    };

}
