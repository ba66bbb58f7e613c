package com.fenrofen.sdk.bean;

import com.fenrofen.sdk.VideoInfo;
import java.util.ArrayList;
import java.util.List;

public class DeviceAlarmMessage {
    private String aiDescription;
    private String aiInfo;
    private List aiInfoList;
    private List aiInfoTypeList;
    private List aiMultiVideoInfoList;
    private int aiPasswordStatus;
    private String aiVideoInfo;
    private ArrayList aiVideoInfoList;
    private String callbackUser;
    private int channel;
    private int cloudImgType;
    private int cloudType;
    private LockMessageBean content;
    private String createDate;
    private String createDateReverse;
    private String customAiInfo;
    private List customAiTagList;
    private String decibel;
    private String defaultImage;
    private int delMsgFlag;
    private long deviceID;
    private String deviceUuid;
    private String eventTime;
    private int eventType;
    private String faceName;
    private int imageAlertType;
    private String imageUrl;
    private String imgUrl;
    private String isRead;
    private int messageType;
    private long msgID;
    private int msgTypeID;
    private int petFoodOutCnt;
    private String relayLicenseID;
    private String snNum;
    private String storageType;
    private String tumbnailPic;
    private long userID;
    private long userIDS;
    private int videoDuration;
    private ArrayList videoUrl;
    public void addUrl(String[] strings) {}
    public boolean getImgUrl() { return false; }
    public void setAiDescription(String aiDescription) { this.aiDescription = aiDescription; }
    public void setAiInfo(String aiInfo) { this.aiInfo = aiInfo; }
    public void setAiInfoList(List aiInfoList) { this.aiInfoList = aiInfoList; }
    public void setAiInfoTypeList(List aiInfoTypeList) { this.aiInfoTypeList = aiInfoTypeList; }
    public void setAiMultiVideoInfoList(List aiMultiVideoInfoList) { this.aiMultiVideoInfoList = aiMultiVideoInfoList; }
    public void setAiPasswordStatus(int aiPasswordStatus) { this.aiPasswordStatus = aiPasswordStatus; }
    public void setAiVideoInfo(String aiVideoInfo) { this.aiVideoInfo = aiVideoInfo; }
    public void setAiVideoInfoList(ArrayList aiVideoInfoList) { this.aiVideoInfoList = aiVideoInfoList; }
    public void setAiVideoInfoList(List<AiVideoInfo> list) {}
    public void setCallbackUser(String callbackUser) { this.callbackUser = callbackUser; }
    public void setChannel(int channel) { this.channel = channel; }
    public void setCloudImgType(int cloudImgType) { this.cloudImgType = cloudImgType; }
    public void setCloudType(int cloudType) { this.cloudType = cloudType; }
    public void setContent(LockMessageBean content) { this.content = content; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public void setCreateDateReverse(String createDateReverse) { this.createDateReverse = createDateReverse; }
    public void setCustomAiInfo(String customAiInfo) { this.customAiInfo = customAiInfo; }
    public void setCustomAiTagList(List customAiTagList) { this.customAiTagList = customAiTagList; }
    public void setDecibel(String decibel) { this.decibel = decibel; }
    public void setDefaultImage(String defaultImage) { this.defaultImage = defaultImage; }
    public void setDelMsgFlag(int delMsgFlag) { this.delMsgFlag = delMsgFlag; }
    public void setDeviceID(long deviceID) { this.deviceID = deviceID; }
    public void setDeviceUuid(String deviceUuid) { this.deviceUuid = deviceUuid; }
    public void setEventTime(String eventTime) { this.eventTime = eventTime; }
    public void setEventType(int eventType) { this.eventType = eventType; }
    public void setFaceName(String faceName) { this.faceName = faceName; }
    public void setImageAlertType(int imageAlertType) { this.imageAlertType = imageAlertType; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public void setIsRead(String isRead) { this.isRead = isRead; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public void setMsgID(long msgID) { this.msgID = msgID; }
    public void setMsgTypeID(int msgTypeID) { this.msgTypeID = msgTypeID; }
    public void setPetFoodOutCnt(int petFoodOutCnt) { this.petFoodOutCnt = petFoodOutCnt; }
    public void setRelayLicenseID(String relayLicenseID) { this.relayLicenseID = relayLicenseID; }
    public void setSnNum(String snNum) { this.snNum = snNum; }
    public void setStorageType(String storageType) { this.storageType = storageType; }
    public void setTumbnailPic(String tumbnailPic) { this.tumbnailPic = tumbnailPic; }
    public void setUserID(long userID) { this.userID = userID; }
    public void setUserIDS(long userIDS) { this.userIDS = userIDS; }
    public void setVideoDuration(int videoDuration) { this.videoDuration = videoDuration; }
    public void setVideoUrl(ArrayList videoUrl) { this.videoUrl = videoUrl; }
}
