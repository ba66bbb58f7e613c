package com.fenrofen.sdk.bean;

public class UserInfo {
    private String apiServer;
    private String audioServer;
    private String clientID;
    private String clientId;
    private String countryCode;
    private int emailAuthFlag;
    private String fenrofenPlatOpenApiServer;
    private int iotType;
    private String jpushAlias;
    private String logServer;
    private String loginTime;
    private int loginType;
    private String partnerId;
    private String phoneCode;
    private int promotion;
    private String ringDuration;
    private String serverTime;
    private String soundFlag;
    private String userAccount;
    private long userID;
    private String userToken;
    public String getApiServer() { return apiServer; }
    public String getClientID() { return clientID; }
    public String getClientId() { return clientId; }
    public String getCountryCode() { return countryCode; }
    public int getIotType() { return iotType; }
    public boolean getLoginTime() { return false; }
    public static Object getNickName() { return null; }
    public String getPhoneCode() { return phoneCode; }
    public String getServerTime() { return serverTime; }
    public String getUserAccount() { return userAccount; }
    public static int getUserID() { return 0; }
    public String getUserToken() { return userToken; }
    public void setApiServer(String apiServer) { this.apiServer = apiServer; }
    public void setAudioServer(String audioServer) { this.audioServer = audioServer; }
    public void setClientID(String clientID) { this.clientID = clientID; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public void setEmailAuthFlag(int emailAuthFlag) { this.emailAuthFlag = emailAuthFlag; }
    public String setFenrofenPlatDomain(String str) { return null; }
    public void setFenrofenPlatOpenApiServer(String fenrofenPlatOpenApiServer) { this.fenrofenPlatOpenApiServer = fenrofenPlatOpenApiServer; }
    public String setFenrofenPlatSignature(String str) { return null; }
    public static void setImageUrl(String str) {}
    public void setJpushAlias(String jpushAlias) { this.jpushAlias = jpushAlias; }
    public void setLogServer(String logServer) { this.logServer = logServer; }
    public void setLoginTime(String loginTime) { this.loginTime = loginTime; }
    public void setLoginType(int loginType) { this.loginType = loginType; }
    public static void setNickName(String str) {}
    public void setPartnerId(String partnerId) { this.partnerId = partnerId; }
    public void setPhoneCode(String phoneCode) { this.phoneCode = phoneCode; }
    public void setPromotion(int promotion) { this.promotion = promotion; }
    public void setRingDuration(String ringDuration) { this.ringDuration = ringDuration; }
    public void setServerTime(String serverTime) { this.serverTime = serverTime; }
    public void setSoundFlag(String soundFlag) { this.soundFlag = soundFlag; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setUserID(long userID) { this.userID = userID; }
    public void setUserToken(String userToken) { this.userToken = userToken; }
}
