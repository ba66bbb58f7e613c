package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import com.fenrofen.sdk.VideoInfo;
import com.fenrofen.sdk.bean.BabyInfo;
import com.fenrofen.sdk.bean.BabyVitalSignsData;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.LockMessageBean;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtil {

    public static DeviceAlarmMessage getAlarmMessageInfo(BaseJSONObject req, String UUID) {
        DeviceAlarmMessage deviceAlarmMessage = new DeviceAlarmMessage();
        deviceAlarmMessage.setDeviceID(req.optLong("deviceID", 0));
        String imgUrl = req.optString("imgUrl", "");
        // String.split on an empty imgUrl yields one empty element, not an empty array. For
        // example, "a,b" adds two URLs.
        deviceAlarmMessage.addUrl(imgUrl.split(","));
        deviceAlarmMessage.setImgUrl(req.optString("imgUrl", ""));
        // A zero or missing imageAlertType falls back to eventType, so 0 here means neither key
        // gave a value.
        if (req.optInt("imageAlertType", 0) != 0) {
            deviceAlarmMessage.setImageAlertType(req.optInt("imageAlertType", 0));
        } else {
            deviceAlarmMessage.setImageAlertType(req.optInt("eventType", 0));
        }
        deviceAlarmMessage.setDeviceUuid(UUID);
        deviceAlarmMessage.setMsgTypeID(req.optInt("msgTypeID", 0));
        deviceAlarmMessage.setUserID(req.optLong("userID", 0));
        deviceAlarmMessage.setUserIDS(req.optLong("userIDS", 0));
        // devLocalTime takes priority over eventTime for both create dates. eventTime is used only
        // when devLocalTime is missing or empty.
        if (!req.optString("devLocalTime", "").equals("")) {
            deviceAlarmMessage.setCreateDate(getTime(req.optString("devLocalTime", "")));
            deviceAlarmMessage.setCreateDateReverse(getTimeReverse(req.optString("devLocalTime", "")));
        } else {
            deviceAlarmMessage.setCreateDate(getTime(req.optString("eventTime", "")));
            deviceAlarmMessage.setCreateDateReverse(getTimeReverse(req.optString("eventTime", "")));
        }
        deviceAlarmMessage.setAiDescription(req.optString("description", ""));
        deviceAlarmMessage.setIsRead(req.optInt("isRead", 0) == 0 ? "N" : "Y");
        deviceAlarmMessage.setMsgID(req.optLong("msgID", 0));
        deviceAlarmMessage.setDelMsgFlag(0);
        deviceAlarmMessage.setTumbnailPic(req.optString("tumbnailPic", ""));
        deviceAlarmMessage.setDecibel(req.optString("decibel", ""));
        deviceAlarmMessage.setFaceName(req.optString("faceName", ""));
        deviceAlarmMessage.setRelayLicenseID(req.optString("relayLicenseID", ""));
        deviceAlarmMessage.setCallbackUser(req.optString("callbackUser"));
        String channel = req.optString("channel");
        // If channel is missing or not an integer, parsing throws and setChannel is never called,
        // so the message keeps its default channel.
        try {
            deviceAlarmMessage.setChannel(Integer.parseInt(channel));
        } catch (NumberFormatException e) {
        }
        //获取AI信息
        deviceAlarmMessage.setAiInfo(req.optString("aiInfo", ""));
        deviceAlarmMessage.setMessageType(req.optInt("messageType", 0));
        //门锁信息
        if(req.has("content")){
            LockMessageBean messageBean=new LockMessageBean();
            BaseJSONObject jsonObject=req.optBaseJSONObject("content");
            messageBean.setErrid(jsonObject.optInt("errid"));
            messageBean.setType(jsonObject.optInt("type"));
            messageBean.setMode(jsonObject.optInt("mode"));
            String nickName=jsonObject.optString("nickname");
            // Nickname and alias are set only when non-empty, so blank values leave the bean's
            // defaults. The name is also decoded before it is stored.
            if(!TextUtils.isEmpty(nickName)){
                messageBean.setNickname(nickName);
            }
            String alias=jsonObject.optString("alias");
            if(!TextUtils.isEmpty(alias)){
                messageBean.setAlias(alias);
            }
            String name=jsonObject.optString("name");
            if(!TextUtils.isEmpty(name)){
                name=BaseUtils.getDecodeString(name);
                messageBean.setName(name);
            }
            deviceAlarmMessage.setContent(messageBean);
        }
        // The default of -1 lets an absent cloudImgType be told apart from 0.
        deviceAlarmMessage.setCloudImgType(req.optInt("cloudImgType",-1));
        deviceAlarmMessage.setImageUrl(req.optString("imageUrl", ""));
        deviceAlarmMessage.setEventTime(req.optString("eventTime", ""));
        // 读取音视频列表
        int videoDuration = 0;
        JSONArray videoList = null;
        // A non-empty audioUrl list wins over videoUrl, and the duration is read from the matching
        // key (audioDuration or videoDuration). A missing or empty audioUrl falls back to the
        // video fields.
        if (req.optJSONArray("audioUrl") == null || req.optJSONArray("audioUrl").length() == 0) {
            videoList = req.optJSONArray("videoUrl");
            videoDuration = req.optInt("videoDuration", 0);
        } else {
            videoList = req.optJSONArray("audioUrl");
            videoDuration = req.optInt("audioDuration", 0);
        }
        deviceAlarmMessage.setAiPasswordStatus(req.optInt("aiPasswordStatus", 0));
        ArrayList<VideoInfo> videoInfos = new ArrayList<>();
        if (videoList != null && videoList.length() > 0) {
            for (int i = 0; i < videoList.length(); i++) {
                // An element that is not a JSON object is logged and skipped, so one bad entry
                // does not drop the rest of the list.
                try {
                    videoInfos.add(new VideoInfo(videoList.getJSONObject(i).optString("url"), videoList.getJSONObject(i).optInt("duration")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        deviceAlarmMessage.setVideoUrl(videoInfos);
        deviceAlarmMessage.setVideoDuration(videoDuration);
        // The event type reuses msgTypeID, not the eventType key.
        deviceAlarmMessage.setEventType(req.optInt("msgTypeID", 0));//告警类型
        deviceAlarmMessage.setCloudType(req.optInt("cloudType", 0));
        if (req.has("aiVideoInfo")) {
            setAiVideoList(deviceAlarmMessage, req.optBaseJSONObject("aiVideoInfo"));
        } else {
            // Sets an empty list when aiVideoInfo is absent, so the field is never left unset.
            deviceAlarmMessage.setAiVideoInfoList(new ArrayList<>());
        }
        deviceAlarmMessage.setStorageType(req.optString("storageType", "0"));
        deviceAlarmMessage.setDefaultImage(req.optString("defaultImage", "0"));
        deviceAlarmMessage.setSnNum(req.optString("snNum", ""));
        deviceAlarmMessage.setPetFoodOutCnt(req.optInt("petFoodOutCnt", 0));
        return deviceAlarmMessage;
    }

    /**
     * Returns one message per element, in array order, and every message gets the same UUID.
     */
    public static ArrayList<DeviceAlarmMessage> getAlarmMessageInfos(BaseJSONArray req, String UUID) {
        ArrayList<DeviceAlarmMessage> infos = new ArrayList<DeviceAlarmMessage>();
        for (int i = 0; i < req.length(); i++) {
            DeviceAlarmMessage info = getAlarmMessageInfo(req.getJSONObject(i), UUID);
            infos.add(info);
        }
        return infos;
    }

    private static BabyInfo getBabyInfo(BaseJSONObject jsonObject) {
        BabyInfo babyInfo = new BabyInfo();
        babyInfo.setId(jsonObject.optString("id", ""));
        babyInfo.setNickName(jsonObject.optString("nickName", ""));
        babyInfo.setGender(jsonObject.optInt("gender", 0));
        babyInfo.setAvatar(jsonObject.optString("avatar", ""));
        // 生日以JSON字符串形式保存
        try {
            // The birthday is a JSON object stored as a string inside the outer object. If parsing
            // fails, year, month and day stay unset, but growth records are still read.
            BaseJSONObject birthday = new BaseJSONObject(jsonObject.optString("birthday"));
            babyInfo.setYear(birthday.optInt("year", 0));
            babyInfo.setMonth(birthday.optInt("month", 0));
            babyInfo.setDay(birthday.optInt("day", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        babyInfo.setGrowthRecords(getGrowthRecords(jsonObject.optBaseJSONArray("growthRecords")));
        return babyInfo;
    }

    public static List<BabyInfo> getBabyInfos(BaseJSONArray req) {
        ArrayList<BabyInfo> infos = new ArrayList<BabyInfo>();
        for (int i = 0; i < req.length(); i++) {
            infos.add(getBabyInfo(req.getJSONObject(i)));
        }
        return infos;
    }

    private static BabyVitalSignsData getBabyVitalSignData(String jsonString) {
        BabyVitalSignsData data = new BabyVitalSignsData();
        // A JSONException stops parsing at that point. Fields set before it stay on the returned
        // object, and later ones keep their defaults.
        try {
            BaseJSONObject jsonObject = new BaseJSONObject(jsonString);
            data.setSt(jsonObject.optInt("st"));
            data.setDst(jsonObject.optInt("dst"));
            data.setBh(jsonObject.optInt("bh"));
            BaseJSONArray array = jsonObject.optBaseJSONArray("bhw");
            //呼吸波形重组
            ArrayList<Double> breath = new ArrayList<Double>();
            for (int breathsIndex = 0; breathsIndex < array.length(); breathsIndex++) {
                // Going through toString lets each wave sample arrive as either a JSON number or a
                // numeric string. For example, 3 and "3" both become 3.0.
                breath.add(Double.valueOf(array.get(breathsIndex).toString()));
            }
            data.setBhw(breath);
            data.setHtb(jsonObject.optInt("htb"));
            array = jsonObject.optBaseJSONArray("htbw");
            //心跳波形重组
            ArrayList<Double> heart = new ArrayList<Double>();
            for (int heartIndex = 0; heartIndex < array.length(); heartIndex++) {
                heart.add(Double.valueOf(array.get(heartIndex).toString()));
            }
            data.setHtbw(heart);
            data.setBsd(jsonObject.optInt("bsd"));
            data.setBmdd(jsonObject.optInt("bmdd"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 获取空字符串转 大数据类型
     */
    public static BigDecimal getBigDecimal(BaseJSONObject object, String name) {
        BigDecimal bigDecimal;
        String value = object.optString(name, "0");
        // A missing key defaults to "0" and returns BigDecimal.ZERO. Any other text goes to the
        // constructor, which keeps its scale, so "12.50" becomes 12.50.
        if (value.equals("0")) {
            bigDecimal = BigDecimal.ZERO;
        } else {
            bigDecimal = new BigDecimal(value);
        }

        return bigDecimal;

    }

    /**
     * 获取绑定设备列表
     */
    private static List<Integer> getBindDeviceNum(BaseJSONArray bindNumArrary) {
        List<Integer> list = new ArrayList<>();
        // A null or empty array gives an empty list, never null.
        if (bindNumArrary != null && bindNumArrary.length() > 0) {
            for (int i = 0; i < bindNumArrary.length(); i++) {
                list.add(bindNumArrary.getInt(i));
            }
        }
        return list;
    }

    /**
     * 获取摄像头功能
     */
    public static void getCameraCapability(final CameraInfo info, BaseJSONObject baseJSONObject) {
        // Without a capability key, the info object is left unchanged.
        if (baseJSONObject.has("capability")) {
            String capability = baseJSONObject.optString("capability");
            getCameraCapability(info, capability);
        }
    }


}
