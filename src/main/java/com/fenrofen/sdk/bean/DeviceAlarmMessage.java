/*
 * Holds one device alarm or message record as a serializable bean made only of fields with getters
 * and setters. The one method with logic is addUrl, which appends to urList. Defaults differ by
 * field: urList, urList2, aiInfoList, aiInfoTypeList and videoUrl start as empty lists, and
 * imageUrl1, imageUrlHd and imageUrl2 start as empty strings. Every other reference field starts
 * null. Collection getters hand back the stored list itself, so a caller that edits a returned
 * list changes this object.
 */
package com.fenrofen.sdk.bean;

import com.fenrofen.sdk.VideoInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so each type stored here must also be
 * Serializable, or writing the object throws NotSerializableException.
 */
public class DeviceAlarmMessage  implements Serializable {


    /**
     * The accessors are isCloudCard and setCloudCard, so JavaBeans introspection sees this as the
     * property "cloudCard", not "isCloudCard".
     */
    private boolean isCloudCard;
    /**
     * Held as a raw int that reads 0 until set. Nothing in this class gives its values a meaning.
     */
    private int aiPasswordStatus;

    public int getAiPasswordStatus() {
        return aiPasswordStatus;
    }

    public void setAiPasswordStatus(int aiPasswordStatus) {
        this.aiPasswordStatus = aiPasswordStatus;
    }


    public boolean isCloudCard() {
        return isCloudCard;
    }

    public void setCloudCard(boolean cloudCard) {
        isCloudCard = cloudCard;
    }
    /**
     * A plain int with no link to any list in this class, and it reads 0 until set.
     */
    private int index;
    /**
     * A method may use a field declared later in the class, so the cloudType declaration below
     * this setter is still valid.
     */
    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    private int cloudType;
    private int messageType;
    private String deviceUuid;
    private String storageType;
    private String relayLicenseID;

    /**
     * The accessors at the end of the class are isFromServer and setFromServer, so the bean
     * property name is "fromServer".
     */
    private boolean isFromServer;


    /**
     * sn序列号
     */
    private String snNum;


    private int channel;


    /**
     * 消息ID
     */
    private long msgID;
    /**
     * Kept apart from userID. Each has its own accessors and nothing keeps the two in step.
     */
    private long userIDS;
    /**
     * 创建时间
     */
    private String createDate;
    /**
     * 创建时间反序
     */
    private String createDateReverse;
    /**
     * 消息类型ID
     */
    private int msgTypeID;
    /**
     * 是否已经阅读
     */
    private String isRead;
    /**
     * 用户ID
     */
    private long userID;
    /**
     * Starts null, while imageUrl1, imageUrlHd and imageUrl2 start as empty strings, so callers
     * need different checks for "not set".
     */
    private String imageUrl;





    /**
     * Returned and replaced by reference. The class never inspects it.
     */
    private LockMessageBean content;
    /**
     * 设备ID
     */
    private long deviceID;

    /**
     * Writes the tumbnailPic field declared just below. The spelling of the accessor names matches
     * that field.
     */
    public void setTumbnailPic(String tumbnailPic) {
        this.tumbnailPic = tumbnailPic;
    }

    public String getTumbnailPic() {
        return tumbnailPic;
    }

    /**
     * 缩略图
     */
    private String tumbnailPic;


    private String aiInfo;
    private String aiDescription;
    /**
     * Stored as text as given. No date or number parsing happens here, and the same holds for
     * createDate and createDateReverse.
     */
    private String eventTime;
    private String decibel;
    private String defaultImage;


    /**
     * Only addUrl appends to this list. setUrList swaps the whole reference.
     */
    private List<String> urList = new ArrayList<>();

    /**
     * Starts empty and is changed only through setUrList2, never by addUrl.
     */
    private List<String> urList2 = new ArrayList<>();

    private List<AiInfo> aiInfoList = new ArrayList<>();

    /**
     * Unlike the lists above, this one and the two below start null, so a getter can return null
     * until the matching setter runs.
     */
    private List<AiVideoInfo> aiVideoInfoList;

    private List<AiMultiVideoInfo> aiMultiVideoInfoList;

    private List<String> customAiTagList;
    private int imageAlertType;
    private String callbackUser;


    public int getDelMsgFlag() {
        return delMsgFlag;
    }

    public void setDelMsgFlag(int delMsgFlag) {
        this.delMsgFlag = delMsgFlag;
    }

    /**
     * Declared after its accessors. It is a raw int that is 0 until set.
     */
    private int delMsgFlag;
    private int cloudImgType;


    private String customAiInfo;
    private int eventType;
    private int videoDuration;
    private String aiVideoInfo;
    private String faceName;
    private int petFoodOutCnt;

    public int getPetFoodOutCnt() {
        return petFoodOutCnt;
    }

    public void setPetFoodOutCnt(int petFoodOutCnt) {
        this.petFoodOutCnt = petFoodOutCnt;
    }

    /**
     * A long, not a boolean. It is stored and returned unchanged.
     */
    private long historyEventEnable;

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    /**
     * These start as "" rather than null, so getImageUrl1, getImageUrlHd and getImageUrl2 return
     * an empty string until set.
     */
    private String imageUrl1 = "";
    private String imageUrlHd = "";
    private String imageUrl2 = "";



    public List<String> getCustomAiTagList() {
        return customAiTagList;
    }

    public void setCustomAiTagList(List<String> customAiTagList) {
        this.customAiTagList = customAiTagList;
    }

    public String getCustomAiInfo() {
        return customAiInfo;
    }

    public int getCloudImgType() {
        return cloudImgType;
    }

    public void setCloudImgType(int cloudImgType) {
        this.cloudImgType = cloudImgType;
    }

    public int getImageAlertType() {
        return imageAlertType;
    }

    public void setImageAlertType(int imageAlertType) {
        this.imageAlertType = imageAlertType;
    }

    public String getCallbackUser() {
        return callbackUser;
    }

    public void setCallbackUser(String callbackUser) {
        this.callbackUser = callbackUser;
    }


    public String getAiVideoInfo() {
        return aiVideoInfo;
    }

    public void setAiVideoInfo(String aiVideoInfo) {
        this.aiVideoInfo = aiVideoInfo;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }




    public void setCustomAiInfo(String customAiInfo) {
        this.customAiInfo = customAiInfo;
    }

    public boolean isIssecret() {
        return issecret;
    }

    public void setIssecret(boolean issecret) {
        this.issecret = issecret;
    }

    /**
     * Exposed through isIssecret and setIssecret, so the bean property name is "issecret".
     */
    private boolean issecret;







    public long getHistoryEventEnable() {
        return historyEventEnable;
    }

    public void setHistoryEventEnable(long historyEventEnable) {
        this.historyEventEnable = historyEventEnable;
    }



    public List<String> getAiInfoTypeList() {
        return aiInfoTypeList;
    }

    public void setAiInfoTypeList(List<String> aiInfoTypeList) {
        this.aiInfoTypeList = aiInfoTypeList;
    }

    /**
     * Starts as an empty list. setAiInfoTypeList may swap in another list, including null.
     */
    private List<String> aiInfoTypeList = new ArrayList<>();

    /**
     * Starts empty, so getVideoUrl returns an empty list rather than null until a setter passes
     * null.
     */
    private List<VideoInfo> videoUrl = new ArrayList<>();


    public List<VideoInfo> getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(List<VideoInfo> videoUrl) {
        this.videoUrl = videoUrl;
    }







    private boolean hdDownloadable;




    public String getImageUrl1() {
        return imageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public String getImageUrlHd() {
        return imageUrlHd;
    }

    public void setImageUrlHd(String imageUrlHd) {
        this.imageUrlHd = imageUrlHd;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }



    /**
     * Appends each array element to urList in order and keeps duplicates and null elements. For
     * example, urList ["a"] plus {"b","c"} gives ["a","b","c"]. A null array, or urList set to
     * null, throws NullPointerException. If setUrList installed an unmodifiable list, add throws
     * UnsupportedOperationException.
     */
    public void addUrl(String[] urls) {
        for (String url : urls) {
            urList.add(url);
        }
    }

    public List<String> getUrList2() {
        return urList2;
    }

    public void setUrList2(List<String> urList2) {
        this.urList2 = urList2;
    }


    /**
     * Returns the live list, so additions made by the caller are seen by later addUrl calls and
     * getters.
     */
    public List<String> getUrList() {
        return urList;
    }

    /**
     * After this call, addUrl appends into the list passed here, because the reference itself is
     * stored.
     */
    public void setUrList(List<String> urList) {
        this.urList = urList;
    }

    public List<AiInfo> getAiInfoList() {
        return aiInfoList;
    }

    public void setAiInfoList(List<AiInfo> aiInfoList) {
        this.aiInfoList = aiInfoList;
    }


    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public String getDecibel() {
        return decibel;
    }

    public void setDecibel(String decibel) {
        this.decibel = decibel;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }


    public String getAiDescription() {
        return aiDescription;
    }

    public void setAiDescription(String aiDescription) {
        this.aiDescription = aiDescription;
    }

    public String getAiInfo() {
        return aiInfo;
    }

    public void setAiInfo(String aiInfo) {
        this.aiInfo = aiInfo;
    }


    private String imgUrl;

    public boolean isHdDownloadable() {
        return hdDownloadable;
    }

    public void setHdDownloadable(boolean hdDownloadable) {
        this.hdDownloadable = hdDownloadable;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCloudType() {
        return cloudType;
    }




    public long getMsgID() {
        return msgID;
    }

    /**
     * Stores the argument into msgID whatever the parameter is named.
     */
    public void setMsgID(long ID) {
        this.msgID = ID;
    }


    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getMsgTypeID() {
        return msgTypeID;
    }

    public void setMsgTypeID(int msgTypeID) {
        this.msgTypeID = msgTypeID;
    }



    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public long getUserIDS() {
        return userIDS;
    }

    public void setUserIDS(long userIDS) {
        this.userIDS = userIDS;
    }

    public long getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(long deviceID) {
        this.deviceID = deviceID;
    }



    /**
     * Held as a String rather than a boolean. No conversion happens in this class.
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public LockMessageBean getContent() {
        return content;
    }

    public void setContent(LockMessageBean content) {
        this.content = content;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * Writes deviceUuid, not the long deviceID field. That field is set only by setDeviceID.
     */
    public void setDeviceUuid(String deviceID) {
        this.deviceUuid = deviceID;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getSnNum() {
        return snNum;
    }

    public void setSnNum(String snNum) {
        this.snNum = snNum;
    }

    public String getCreateDateReverse() {
        return createDateReverse;
    }

    public void setCreateDateReverse(String createDateReverse) {
        this.createDateReverse = createDateReverse;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getRelayLicenseID() {
        return relayLicenseID;
    }

    public void setRelayLicenseID(String relayLicenseID) {
        this.relayLicenseID = relayLicenseID;
    }


    public List<AiVideoInfo> getAiVideoInfoList() {
        return aiVideoInfoList;
    }

    public void setAiVideoInfoList(List<AiVideoInfo> aiVideoInfoList) {
        this.aiVideoInfoList = aiVideoInfoList;
    }

    public List<AiMultiVideoInfo> getAiMultiVideoInfoList() {
        return aiMultiVideoInfoList;
    }

    public void setAiMultiVideoInfoList(List<AiMultiVideoInfo> aiMultiVideoInfoList) {
        this.aiMultiVideoInfoList = aiMultiVideoInfoList;
    }

    public boolean isFromServer() {
        return isFromServer;
    }

    public void setFromServer(boolean fromServer) {
        isFromServer = fromServer;
    }
}
