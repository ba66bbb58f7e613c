package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.AiMultiLocationInfo;
import com.fenrofen.sdk.bean.AiMultiVideoInfo;
import com.fenrofen.sdk.bean.AiVideoInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.PetNewFeedPlanInfo;
import com.fenrofen.sdk.bean.PetNewFeedPlanList;
import com.fenrofen.sdk.bean.PetTodayFeedPlanData;
import com.fenrofen.sdk.bean.ServicePackageBean;
import com.fenrofen.sdk.bean.ServicePackageInfo;
import com.fenrofen.sdk.bean.VideoCloudConfig;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工具
 */
public class JsonUtil {

    /**
     * Fills the AI fields of the alarm message from the "result" array. An item with "cameraID" is
     * a per-camera entry whose own "result" array holds its detections; any other item is a single
     * detection. The string fields and the tag list are always set, and they are empty when result
     * is null or has no items.
     */
    public static void setAiVideoList(DeviceAlarmMessage deviceAlarmMessage, BaseJSONObject result) {
        StringBuilder aiVideoInfoStr = new StringBuilder(),
                customerAiVideoInfoStr = new StringBuilder();
        List<AiVideoInfo> aiVideoInfoList = new ArrayList<>();
        List<AiMultiVideoInfo> aiMultiVideoInfoList = new ArrayList<>();
        List<String> aiCustomerTagList = new ArrayList<>();
        // decided by the last non-null item of the result array
        boolean isAiMultiQuery = false;
        if (result != null) {
            BaseJSONArray resultArray = result.optBaseJSONArray("result");
            if (resultArray != null && resultArray.length() > 0) {
                for (int i = 0; i < resultArray.length(); i++) {
                    BaseJSONObject item = resultArray.getJSONObject(i);

                        if (item != null) {
                            if (item.has("cameraID")) {
                                isAiMultiQuery = true;
                                AiMultiVideoInfo aiMultiVideoInfo = new AiMultiVideoInfo();
                                aiMultiVideoInfo.setCameraID(item.optString("cameraID"));
                                BaseJSONArray multiAiInfo = item.optBaseJSONArray("result");
                                List<AiMultiLocationInfo> multiLocationInfoList = new ArrayList<>();
                                if (multiAiInfo != null && multiAiInfo.length() > 0) {
                                    for (int j = 0; j < multiAiInfo.length(); j++) {
                                        AiMultiLocationInfo aiMultiLocationInfo = new AiMultiLocationInfo();
                                        BaseJSONObject multiAiItem = multiAiInfo.getJSONObject(j);
                                        if (multiAiItem != null) {
                                            aiMultiLocationInfo.setName(multiAiItem.optString("name"));
                                            aiMultiLocationInfo.setEvent(multiAiItem.optString("event"));
                                            BaseJSONObject location = multiAiItem.optBaseJSONObject("location");
                                            if (location != null) {
                                                AiMultiLocationInfo.LocationDTO locationDTO = new AiMultiLocationInfo.LocationDTO();
                                                locationDTO.setHeight(location.optString("height"));
                                                locationDTO.setWidth(location.optString("width"));
                                                locationDTO.setLeft(location.optString("left"));
                                                locationDTO.setTop(location.optString("top"));
                                                locationDTO.setScore(location.optString("score"));
                                                aiMultiLocationInfo.setLocation(locationDTO);
                                            }
                                            multiLocationInfoList.add(aiMultiLocationInfo);
                                            // Each detection adds name_event, so {person, move}
                                            // followed by {car, stop} gives
                                            // "person_move,car_stop".
                                            aiVideoInfoStr.append(aiMultiLocationInfo.getName()).append("_");
                                            aiVideoInfoStr.append(aiMultiLocationInfo.getEvent());
                                            // The comma is left off only when both the outer and
                                            // the nested index are the last ones, so detections
                                            // from all cameras end up in one comma-separated
                                            // string.
                                            if (!(i == (resultArray.length() - 1) && j == (multiAiInfo.length() - 1))) {
                                                aiVideoInfoStr.append(",");
                                            }
                                        }
                                    }
                                    aiMultiVideoInfo.setResult(multiLocationInfoList);
                                }
                                aiMultiVideoInfoList.add(aiMultiVideoInfo);
                            } else {
                                isAiMultiQuery = false;
                                AiVideoInfo aiVideoInfo = new AiVideoInfo();
                                aiVideoInfo.name = item.optString("name");
                                aiVideoInfo.event = item.optString("event");
                                aiVideoInfo.isAiCustomerTag = item.optBoolean("isAiCustomerTag", false);

                                BaseJSONObject location = item.optBaseJSONObject("location");
                                if (location != null) {
                                    aiVideoInfo.score = location.optDouble("score");
                                    aiVideoInfo.frame = location.optString("frame");
                                    aiVideoInfo.pts = location.optString("pts");
                                    int left = location.optInt("left");
                                    int top = location.optInt("top");
                                    int width = location.optInt("width");
                                    int height = location.optInt("height");
                                    aiVideoInfo.left = left;
                                    aiVideoInfo.top = top;
                                    aiVideoInfo.width = width;
                                    aiVideoInfo.height = height;
                                }
                                aiVideoInfoList.add(aiVideoInfo);

                                aiVideoInfoStr.append(aiVideoInfo.name).append("_");
                                aiVideoInfoStr.append(aiVideoInfo.event);
                                // Here the separator depends on the outer index alone, because
                                // each item adds exactly one entry.
                                if (i != resultArray.length() - 1) {
                                    aiVideoInfoStr.append(",");
                                }
                                if (aiVideoInfo.isAiCustomerTag) {
                                    aiCustomerTagList.add(aiVideoInfo.name);
                                    customerAiVideoInfoStr.append(aiVideoInfo.name);
                                    // The customer string holds names only, for example "dog,cat",
                                    // and uses the same outer-index rule for its separators.
                                    if (i != resultArray.length() - 1) {
                                        customerAiVideoInfoStr.append(",");
                                    }
                                }
                            }
                    }
                }
            }
        }
        deviceAlarmMessage.setAiVideoInfo(aiVideoInfoStr.toString());
        deviceAlarmMessage.setCustomAiInfo(customerAiVideoInfoStr.toString());
        deviceAlarmMessage.setCustomAiTagList(aiCustomerTagList);
        // Only one of the two lists is stored, chosen by the flag that the last non-null item set.
        // The other setter is not called at all.
        if (isAiMultiQuery) {
            deviceAlarmMessage.setAiMultiVideoInfoList(aiMultiVideoInfoList);
        } else {
            deviceAlarmMessage.setAiVideoInfoList(aiVideoInfoList);
        }
    }


    /**
     * Always returns a non-null object. With null input or no "result" key, it comes back with
     * nothing set.
     */
    public static ServicePackageInfo getServicePackageInfo(BaseJSONObject jsonResult, int packageType) {
        ServicePackageInfo servicePackageInfo = new ServicePackageInfo();
        if (jsonResult != null && jsonResult.has("result")) {
            // Both client IDs stay "" unless clientIDSettings is present, and the same pair is
            // passed to every package in all three lists.
            String clientId = "";
            String clientId2 = "";
            BaseJSONObject resultObject = jsonResult.optBaseJSONObject("result");
            if (resultObject != null && resultObject.has("clientIDSettings")) {
                BaseJSONObject object = resultObject.optBaseJSONObject("clientIDSettings");
                if (object != null) {
                    clientId = object.optString("clientId");
                    clientId2 = object.optString("clientId2");
                }
            }
            if (resultObject != null) {
                if (resultObject.has("simID")) {
                     resultObject.optString("simID");
                }
                if (resultObject.has("maxMonthQuantity")) {
                     resultObject.optInt("maxMonthQuantity");
                }
            }
            if (resultObject != null && resultObject.has("notSupportPayType")) {
                //notSupportPayType
                BaseJSONArray notSupportPayTypeArray = resultObject.optBaseJSONArray("notSupportPayType");
                List<Integer> notSupportPayTypeList = new ArrayList<>();
                if (notSupportPayTypeArray != null && notSupportPayTypeArray.length() > 0) {
                    for (int i = 0; i < notSupportPayTypeArray.length(); i++) {
                        notSupportPayTypeList.add(notSupportPayTypeArray.optInt(i));
                    }
                }
                servicePackageInfo.setNotSupportPayList(notSupportPayTypeList);
            }
            // Collects both tab lists in order and keeps duplicates, so [1,2] and [2,3] give
            // [1,2,2,3].
            List<Integer> notSupportTabList0 = new ArrayList<>();
            if (resultObject != null && resultObject.has("notSupportTabList")) {
                BaseJSONArray notSupportTabArray = resultObject.optBaseJSONArray("notSupportTabList");
                List<Integer> notSupportTabList = new ArrayList<>();
                if (notSupportTabArray != null && notSupportTabArray.length() > 0) {
                    for (int i = 0; i < notSupportTabArray.length(); i++) {
                        notSupportTabList.add(notSupportTabArray.optInt(i));
                        notSupportTabList0.add(notSupportTabArray.optInt(i));
                    }
                }
                servicePackageInfo.setNotSupportTabList(notSupportTabList);
            }
            if (resultObject != null && resultObject.has("deviceNotSupportTabList")) {
                BaseJSONArray deviceNotSupportTabListArray = resultObject.optBaseJSONArray("deviceNotSupportTabList");
                List<Integer> deviceNotSupportTabList = new ArrayList<>();
                if (deviceNotSupportTabListArray != null && deviceNotSupportTabListArray.length() > 0) {
                    for (int i = 0; i < deviceNotSupportTabListArray.length(); i++) {
                        deviceNotSupportTabList.add(deviceNotSupportTabListArray.optInt(i));
                        notSupportTabList0.add(deviceNotSupportTabListArray.optInt(i));
                    }
                }
                // When both keys are present, this later call replaces the list set from
                // notSupportTabList. Only the merged list keeps both.
                servicePackageInfo.setNotSupportTabList(deviceNotSupportTabList);
            }
            servicePackageInfo.setMergeNotSupportTabList(notSupportTabList0);
            // discountSale, deviceExists and the discount expiry are read only when packageList is
            // present.
            if (resultObject != null && resultObject.has("packageList")) {
                servicePackageInfo.setDiscountSale(resultObject.optBoolean("discountSale"));
                servicePackageInfo.setDeviceExists(resultObject.optBoolean("deviceExists"));
                servicePackageInfo.setDiscountExpirationDate(resultObject.optLong("discountExpirationDate"));
                BaseJSONArray subscriptionStatusArray = resultObject.optBaseJSONArray("subscriptionStatus");
                // Maps groupFlag to subscription status. Entries with an empty flag are skipped,
                // and a repeated flag keeps the later status.
                Map<String, Integer> subscriptionStatusList = new HashMap<>();
                if (subscriptionStatusArray != null && subscriptionStatusArray.length() > 0) {
                    for (int j = 0; j < subscriptionStatusArray.length(); j++) {
                        JSONObject item = subscriptionStatusArray.optJSONObject(j);
                        if (item != null) {
                            String groupFlag = item.optString("groupFlag");
                            Integer status = item.optInt("status");
                            if (!TextUtils.isEmpty(groupFlag)) {
                                subscriptionStatusList.put(groupFlag, status);
                            }
                        }
                    }
                }
                List<ServicePackageBean> servicePackageList = new ArrayList<>();
                BaseJSONArray packageArray = resultObject.optBaseJSONArray("packageList");
                if (packageArray != null && packageArray.length() > 0) {
                    for (int j = 0; j < packageArray.length(); j++) {
                        JSONObject item = packageArray.optJSONObject(j);
                        if (item != null) {
                            ServicePackageBean servicePackage = getPackageBean(item, servicePackageInfo, clientId, clientId2);
                            if (!TextUtils.isEmpty(servicePackage.getGroupFlag())) {
                                // subState and packageType are set only when the package's
                                // groupFlag has a status entry. Other regular packages keep the
                                // packageType they already had, while discount and trial packages
                                // always get it.
                                if (subscriptionStatusList.size() > 0 && subscriptionStatusList.get(servicePackage.getGroupFlag()) != null) {
                                    servicePackage.setSubState(subscriptionStatusList.get(servicePackage.getGroupFlag()));
                                    servicePackage.setPackageType(packageType);
                                }
                            }
                            servicePackageList.add(servicePackage);
                        }
                    }
                }
                servicePackageInfo.setPackageList(servicePackageList);
            }


            if (resultObject != null && resultObject.has("discountPackageList")) {
                List<ServicePackageBean> discountPackageList = new ArrayList<>();
                BaseJSONArray packageArray = resultObject.optBaseJSONArray("discountPackageList");
                if (packageArray != null && packageArray.length() > 0) {
                    for (int j = 0; j < packageArray.length(); j++) {
                        JSONObject item = packageArray.optJSONObject(j);
                        if (item != null) {
                            ServicePackageBean servicePackage = getPackageBean(item, servicePackageInfo, clientId, clientId2);
                            servicePackage.setDiscountSaleNew(true);
                            servicePackage.setPackageType(packageType);
                            discountPackageList.add(servicePackage);
                        }
                    }
                }
                servicePackageInfo.setDiscountsPackageList(discountPackageList);
            }


            if (resultObject != null && resultObject.has("trialPackageList")) {
                List<ServicePackageBean> trialPackageList = new ArrayList<>();
                BaseJSONArray packageArray = resultObject.optBaseJSONArray("trialPackageList");
                if (packageArray != null && packageArray.length() > 0) {
                    for (int j = 0; j < packageArray.length(); j++) {
                        JSONObject item = packageArray.optJSONObject(j);
                        if (item != null) {
                            ServicePackageBean servicePackage = getPackageBean(item, servicePackageInfo, clientId, clientId2);
                            servicePackage.setPackageType(packageType);
                            trialPackageList.add(servicePackage);
                        }
                    }
                }
                servicePackageInfo.setTrialPackageList(trialPackageList);
            }
        }
        return servicePackageInfo;
    }


    /**
     * A JSON parse failure is retried once, only if the text contains "caps", after turning a
     * quoted caps value into a nested object: every "caps":" becomes "caps": and every "} becomes
     * }. For example {"caps":"{...}"} becomes {"caps":{...}}. A failure on the retry is only
     * printed, and cameraInfo keeps whatever the first attempt had set.
     */
    public static void getCameraCapability(CameraInfo cameraInfo, String caps) {
        Logger.d("capability----", caps);
        try {
            getCameraCapabilityInternal(cameraInfo, caps);
        } catch (JSONException e) {
            e.printStackTrace();
            if (caps.contains("caps")) {
                String caps2 = caps.replace("\"caps\":\"", "\"caps\":");
                String caps3 = caps2.replace("\"}", "}");
                try {
                    Logger.d("capability----2", caps3);
                    getCameraCapabilityInternal(cameraInfo, caps3);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    public static CameraInfo getCameraInfo(BaseJSONObject jsonObject) {
        CameraInfo cameraInfo = new CameraInfo();
        getCameraInfo(cameraInfo, jsonObject);
        return cameraInfo;
    }

    /**
     * Every field falls back to a default when its key is missing, so a sparse object still fills
     * cameraInfo completely. jsonObject must not be null.
     */
    public static <DEVICE extends CameraInfo> void getCameraInfo(DEVICE cameraInfo, BaseJSONObject jsonObject) {
        cameraInfo.setMac(jsonObject.optString("mac", ""));
        cameraInfo.setWifiName(jsonObject.optString("wifiName", ""));
        cameraInfo.setVtk(jsonObject.optInt("vtk", -1));
        cameraInfo.setIotType(jsonObject.optInt("iotType", -1));
        cameraInfo.setCloudType(jsonObject.optInt("cloudType", -1));
        cameraInfo.setAwsThingName(jsonObject.optString("awsThingName", ""));
        cameraInfo.setAwsCloudCompat(jsonObject.optInt("awsCloudCompat", -1));
        cameraInfo.setDeviceUUID(jsonObject.optString("deviceUUID", ""));
        cameraInfo.setAddStatus(jsonObject.optInt("addStatus", 0));
        cameraInfo.setBindingType(jsonObject.optInt("bindingType", -1));
        // Factory is 9 only for deviceP2P "ppcs". Any other value, including a missing one, gives
        // 3.
        boolean isP2P = "ppcs".equals(jsonObject.optString("deviceP2P", ""));
        cameraInfo.setFactory(isP2P ? 9 : 3);
        cameraInfo.setDeviceName(jsonObject.optString("deviceName", ""));
        cameraInfo.setDeviceIconGray(jsonObject.optString("deviceTypeNameGray", ""));
        cameraInfo.setDeviceIcon(jsonObject.optString("deviceTypeName", ""));
        cameraInfo.setDeviceID(jsonObject.optString("deviceID", ""));
        cameraInfo.setHostKey(jsonObject.optString("hostKey", ""));
        cameraInfo.setHostKey1(jsonObject.optString("hostKey1", ""));
        cameraInfo.setUserAccount(jsonObject.optString("userAccount", ""));
        cameraInfo.setMd(jsonObject.optInt("md", -1));
        cameraInfo.setSnNum(jsonObject.optString("snNum", ""));
        cameraInfo.setTp(jsonObject.optString("tp", ""));
        cameraInfo.setInitstring(jsonObject.optString("p2pInit", ""));
        // Unlike most int fields, protocolVersion and devTypeID default to 2, not -1.
        cameraInfo.setProtocolVersion(jsonObject.optInt("protocolVersion", 2));
        cameraInfo.setDevTypeID(jsonObject.optInt("devTypeID", 2));
        // Any non-zero devStatus counts as true.
        cameraInfo.setState(jsonObject.optInt("devStatus", 0) != 0);
        cameraInfo.setBellVoiceURL(jsonObject.optString("bellVoice", ""));

        cameraInfo.setNvrPort(jsonObject.optInt("nvrPort", -1));
        cameraInfo.setDeviceP2P(jsonObject.optString("deviceP2P", ""));

        cameraInfo.setFirmID(jsonObject.optString("firmID", ""));

        cameraInfo.setNvrID(jsonObject.optInt("nvrID", 0));
        cameraInfo.setNvrKey(jsonObject.optString("nvrKey", ""));
        cameraInfo.setNvrUUID(jsonObject.optString("nvrUUID", ""));
        cameraInfo.setTrialCloud(jsonObject.optInt("trialCloud", 0));

        cameraInfo.setTimeZone(jsonObject.optString("timeZone", ""));
        cameraInfo.setDeviceVersionID(jsonObject.optString("deviceVersionID", ""));

        cameraInfo.setBindingTy(jsonObject.optString("isBindingTY", "N"));
        cameraInfo.setCloudStatus(jsonObject.optInt("cloudstatus", -1));
        cameraInfo.setUserID(jsonObject.optLong("userID", 1));
        cameraInfo.setAsFriend(jsonObject.optBoolean("asFriend", false));
        cameraInfo.setAsHomeMember(jsonObject.optBoolean("asHomeMember", false));
        cameraInfo.setHasAlertMsg(jsonObject.optBoolean("hasAlertMsg", false));

        cameraInfo.setUpdateVersion(jsonObject.optBoolean("updateVersion", false));
        cameraInfo.setNvrNum(jsonObject.optString("nvrNum", ""));
        cameraInfo.setRadius(jsonObject.optInt("radius", -1));
        // Latitude and longitude arrive as strings. Any non-numeric text, including an empty
        // string, makes Double.valueOf throw NumberFormatException out of this method.
        cameraInfo.setLatitude(Double.valueOf(jsonObject.optString("latitude", "0")));
        cameraInfo.setLongitude(Double.valueOf(jsonObject.optString("longitude", "0")));
        cameraInfo.setMsgID(jsonObject.optLong("msgID", -1));
        // The key "msgid" is lowercase and separate from "msgID" above. It defaults to 111.
        cameraInfo.setMsgType(jsonObject.optInt("msgid", 111));
        cameraInfo.setSleep(jsonObject.optString("sleep", "off"));
        cameraInfo.setClosePush(jsonObject.optInt("closePush", 0));
        cameraInfo.setChimeWifiName(jsonObject.optString("wifiName", ""));
        cameraInfo.setChimeWifiPwd(jsonObject.optString("wifiPwd", ""));

        String relayLicenseID = jsonObject.optString("relayLicenseID", "");
        // The literal text "null" is treated the same as an empty or missing value.
        if (!TextUtils.isEmpty(relayLicenseID) && !relayLicenseID.equals("null")) {
            cameraInfo.setRelayLicenseID(relayLicenseID);
        } else {
            cameraInfo.setRelayLicenseID("");
        }

        cameraInfo.setUpdatePersion(jsonObject.optString("updatePersion", "N"));
        cameraInfo.setRegion(jsonObject.optString("region", ""));
        cameraInfo.setShareAccessSign(jsonObject.optInt("shareAccessSign", 0));

        cameraInfo.setSimID(jsonObject.optString("simID", ""));
        // The wifiName set above stays raw unless BaseUtils.getDecodeString gives text that parses
        // as JSON. In that case ssid replaces it and bssid becomes the wifi MAC. The chime wifi
        // name always keeps the raw value.
        String wifiName = jsonObject.optString("wifiName", "");
        if (wifiName != null && !wifiName.isEmpty()) {
            String s = BaseUtils.getDecodeString(wifiName);
            if (s != null) {
                try {
                    BaseJSONObject baseJSONObject = new BaseJSONObject(s);
                    cameraInfo.setWifiName(baseJSONObject.optString("ssid", ""));
                    cameraInfo.setWifiMac(baseJSONObject.optString("bssid", ""));
                } catch (JSONException ignored) {
                }
            }
        }

        cameraInfo.setT(jsonObject.optLong("t", -1));
        cameraInfo.setDeviceSignature(jsonObject.optString("deviceSignature", ""));
        getCameraCapability(cameraInfo, jsonObject);


        BaseJSONObject videoCloudConfig = jsonObject.optBaseJSONObject("videoCloudConfig");
        int type = videoCloudConfig.optInt("type", -1);
        int awsCompat = videoCloudConfig.optInt("awsCompat", -1);
        // The config is null only when both type and awsCompat are missing or -1. A value in
        // either one creates the object.
        cameraInfo.setVideoCloudConfig(type == -1 && awsCompat == -1 ? null : new VideoCloudConfig(type, awsCompat));
        // This runs after every field above has been set, so it sees the fully filled cameraInfo.
        handleCompat(cameraInfo);
    }


    public static CameraInfo getCameraInfo(CameraInfo cameraInfo) {
        return new CameraInfo();
    }


    /**
     * jsonArray must not be null. Each element is passed on as returned, one output entry per
     * index.
     */
    public static List<PetTodayFeedPlanData> getPetTodayFeedPlanDatas(BaseJSONArray jsonArray) {
        List<PetTodayFeedPlanData> petTodayFeedPlanDataList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            BaseJSONObject itemObject = jsonArray.getJSONObject(i);
            petTodayFeedPlanDataList.add(getPetTodayFeedPlanData(itemObject));
        }
        return petTodayFeedPlanDataList;
    }

    private static BaseJSONArray getPetNewFeedPlanInfo(List<PetNewFeedPlanInfo> list) {
        BaseJSONArray jsonArray = new BaseJSONArray();
        for (PetNewFeedPlanInfo info : list) {
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("t", info.getTime());
            jsonObject.put("c", info.getCount());
            jsonObject.put("m", info.getMsg_enable());
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Builds the plan list with the short keys e, r and l, each entry holding t, c and m. It is
     * then zlib-compressed and Base64-encoded. Any exception along the way returns "".
     */
    public static String getPetNewFeedPlanList(List<PetNewFeedPlanList> list) {
        try {
            BaseJSONArray jsonArray = new BaseJSONArray();
            for (PetNewFeedPlanList petNewFeedPlanList : list) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                jsonObject.put("e", petNewFeedPlanList.getEnable());
                BaseJSONArray s = new BaseJSONArray();
                // Whatever getRepeat returns becomes the single element of the "r" array.
                s.put(petNewFeedPlanList.getRepeat());
                jsonObject.put("r", s);
                jsonObject.put("l", getPetNewFeedPlanInfo(petNewFeedPlanList.getList()));
                jsonArray.put(jsonObject);
            }
            // getBytes uses the default charset, which is UTF-8 on Android.
            byte[] bytes = ZlibUtil.compress(jsonArray.toString().getBytes());
            return Base64Utils.encode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Maps an index to a record duration. Any index outside 0 to 7 falls back to 20, the same as
     * index 3.
     */
    public static int iotToSdRecordDuration(int duration) {
        int sdDuration = 20;
        switch (duration) // 录像时长
        {
            case 0 -> sdDuration = 60;
            case 1 -> sdDuration = 120;
            case 2 -> sdDuration = 180;
            case 3 -> sdDuration = 20;
            case 4 -> sdDuration = 40;
            case 5 -> sdDuration = 10;
            case 6 -> sdDuration = 30;
            case 7 -> sdDuration = 7;
        }
        return sdDuration;
    }

    /**
     * This is the inverse of iotToSdRecordDuration, so 40 maps to 4 and 4 maps back to 40. An
     * unknown duration gives 3, which maps back to 20.
     */
    public static int sdRecordDurationToIot(int duration) {
        int iotDuration = 3;
        switch (duration) {
            case 60 -> iotDuration = 0;
            case 120 -> iotDuration = 1;
            case 180 -> iotDuration = 2;
            case 20 -> iotDuration = 3;
            case 40 -> iotDuration = 4;
            case 10 -> iotDuration = 5;
            case 30 -> iotDuration = 6;
            case 7 -> iotDuration = 7;
        }
        return iotDuration;
    }


    /**
     * Sorts integers in ascending order.
     */
    public static class IntegerComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer o1, Integer o2) {
            return o1 - o2;
        }
    }


}
