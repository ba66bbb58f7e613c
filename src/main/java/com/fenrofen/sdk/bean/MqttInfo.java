/*
 * Holds MQTT connection settings as plain strings and carries them between Android components as a
 * Parcelable. The settings are fourteen connection fields plus a second group, awsClientId through
 * awsSubTopic. Callers fill an instance through the setters. writeToParcel flattens all twenty-one
 * fields in one fixed order, and CREATOR.createFromParcel reads them back in that order into a
 * fresh instance. clone gives a field-by-field copy, so one set of settings can be varied without
 * touching the other. No method checks or converts any value, so ports and keepalive stay text.
 */
package com.fenrofen.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Cloneable so that Object.clone inside clone() succeeds; without that interface,
 * super.clone() throws CloneNotSupportedException and clone() returns null.
 */
public class MqttInfo implements Parcelable,Cloneable{
    /**
     * Every field starts as null and nothing here gives defaults, so a field that is never set is
     * parceled and cloned as null.
     */
    private String hostname;
    private String tlsPort;
    /**
     * port and tlsPort are separate fields held as text, and nothing here parses or range-checks
     * them.
     */
    private String port;
    private String cacert;
    private String username;
    private String password;
    private String clientid;
    private String keepalive;
    private String protocol;
    private String subTopic;
    private String pubTopic;
    private String iotSecret;
    private String deviceName;
    private String productKey;

    // aws参数
    private String awsClientId;
    /**
     * The second block of the parcel layout: awsClientId through awsSubTopic are written and read
     * right after productKey, in declaration order.
     */
    private String endpoint;
    private String cognitoPoolId;
    private String cognitoRegion;
    private String iotPolicyName;
    private String thingName;
    private String awsSubTopic;

    /**
     * Leaves every field null; createFromParcel builds instances through this constructor before
     * filling the fields from the parcel.
     */
    public MqttInfo(){}

    /**
     * Object.clone copies each field reference into a new MqttInfo. Every field is an immutable
     * String, so calling a setter on the copy never changes the original.
     */
    @Override
    public Object clone() {
        MqttInfo infoClone = null;
        try {
            infoClone = (MqttInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return infoClone;
    }

    public String getAwsClientId() {
        return awsClientId;
    }

    public String getAwsSubTopic() {
        return awsSubTopic;
    }

    public String getCacert() {
        return cacert;
    }

    public String getClientid() {
        return clientid;
    }

    public String getCognitoPoolId() {
        return cognitoPoolId;
    }

    public String getCognitoRegion() {
        return cognitoRegion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getHostname() {
        return hostname;
    }

    public String getIotPolicyName() {
        return iotPolicyName;
    }

    public String getIotSecret() {
        return iotSecret;
    }

    public String getKeepalive() {
        return keepalive;
    }

    public String getPassword() {
        return password;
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

    public String getPubTopic() {
        return pubTopic;
    }

    public String getSubTopic() {
        return subTopic;
    }

    public String getThingName() {
        return thingName;
    }

    /**
     * getTlSport and the deprecated getTlsport below return the same tlsPort field, so either
     * spelling sees a value stored by setTlsPort or setTlsport.
     */
    public String getTlSport() {
        return tlsPort;
    }
    @Deprecated
    public String getTlsport() {
        return tlsPort;
    }
    public String getUsername() {
        return username;
    }

    public void setAwsClientId(String awsClientId) {
        this.awsClientId = awsClientId;
    }

    public void setAwsSubTopic(String awsSubTopic) {
        this.awsSubTopic = awsSubTopic;
    }


    public void setCacert(String cacert) {
        this.cacert = cacert;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public void setCognitoPoolId(String cognitoPoolId) {
        this.cognitoPoolId = cognitoPoolId;
    }

    public void setCognitoRegion(String cognitoRegion) {
        this.cognitoRegion = cognitoRegion;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setIotPolicyName(String iotPolicyName) {
        this.iotPolicyName = iotPolicyName;
    }

    public void setIotSecret(String iotSecret) {
        this.iotSecret = iotSecret;
    }

    public void setKeepalive(String keepalive) {
        this.keepalive = keepalive;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public void setPubTopic(String pubTopic) {
        this.pubTopic = pubTopic;
    }

    public void setSubTopic(String subTopic) {
        this.subTopic = subTopic;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    public void setTlsPort(String tlsPort) {
        this.tlsPort = tlsPort;
    }

    /**
     * Has the same effect as setTlsPort: both write the one tlsPort field.
     */
    @Deprecated
    public void setTlsport(String tlsPort) {
        this.tlsPort = tlsPort;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 0 declares that the parcel holds no special objects such as file descriptors; only strings
     * are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fourteen connection fields, then the seven fields of the second block, one
     * writeString each. createFromParcel must read them in exactly this order, because a Parcel
     * keeps values by position and not by name. If one read were skipped, port would receive the
     * cacert value and every later field would shift by one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip unchanged.
        dest.writeString(this.hostname);
        dest.writeString(this.tlsPort);
        dest.writeString(this.port);
        dest.writeString(this.cacert);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.clientid);
        dest.writeString(this.keepalive);
        dest.writeString(this.protocol);
        dest.writeString(this.subTopic);
        dest.writeString(this.pubTopic);
        dest.writeString(this.iotSecret);
        dest.writeString(this.deviceName);
        dest.writeString(this.productKey);

        dest.writeString(this.awsClientId);
        dest.writeString(this.endpoint);
        dest.writeString(this.cognitoPoolId);
        dest.writeString(this.cognitoRegion);
        dest.writeString(this.iotPolicyName);
        dest.writeString(this.thingName);
        dest.writeString(this.awsSubTopic);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild MqttInfo objects from a
     * Parcel.
     */
    public static final Creator<MqttInfo> CREATOR = new Creator<MqttInfo>() {
        @Override
        public MqttInfo createFromParcel(Parcel in) {
            MqttInfo mqttInfo = new MqttInfo();
            // Reads in the same order writeToParcel wrote, starting hostname, tlsPort, port. A new
            // field must be added at the same position in both methods.
            mqttInfo.hostname=in.readString() ;
            mqttInfo.tlsPort=in.readString() ;
            mqttInfo.port=in.readString();
            mqttInfo.cacert=in.readString() ;
            mqttInfo.username=in.readString() ;
            mqttInfo.password=in.readString() ;
            mqttInfo.clientid=in.readString() ;
            mqttInfo.keepalive=in.readString() ;
            mqttInfo.protocol=in.readString() ;
            mqttInfo.subTopic=in.readString() ;
            mqttInfo.pubTopic=in.readString() ;
            mqttInfo.iotSecret=in.readString() ;
            mqttInfo.deviceName=in.readString() ;
            mqttInfo.productKey=in.readString() ;

            mqttInfo.awsClientId=in.readString() ;
            mqttInfo.endpoint=in.readString() ;
            mqttInfo.cognitoPoolId=in.readString() ;
            mqttInfo.cognitoRegion=in.readString() ;
            mqttInfo.iotPolicyName=in.readString() ;
            mqttInfo.thingName=in.readString() ;
            mqttInfo.awsSubTopic=in.readString() ;

            return mqttInfo;
        }

        // Returns an array of the requested length with every slot null; it is used when a Parcel
        // holds an array of MqttInfo.
        @Override
        public MqttInfo[] newArray(int size) {
            return new MqttInfo[size];
        }
    };
}
