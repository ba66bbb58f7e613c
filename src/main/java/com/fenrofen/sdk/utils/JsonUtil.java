package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.Advert;
import com.fenrofen.sdk.bean.AdvertList;
import com.fenrofen.sdk.bean.AiInfo;
import com.fenrofen.sdk.bean.AiVideoInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CloudPackageInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.ServicePackageBean;
import com.fenrofen.sdk.bean.Traffic4gInfo;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;
import com.fenrofen.sdk.FenrofenSmartSdk;
import java.util.Comparator;
import com.fenrofen.sdk.VideoInfo;
import com.fenrofen.sdk.bean.BabyInfo;
import com.fenrofen.sdk.bean.BabyVitalSignsData;
import com.fenrofen.sdk.bean.LockMessageBean;
import java.math.BigDecimal;
import org.json.JSONArray;
import com.fenrofen.sdk.bean.ServiceDevice;
import com.fenrofen.sdk.bean.ChimeInfo;
import com.fenrofen.sdk.bean.CloudCouponInfo;
import com.fenrofen.sdk.bean.CloudPriceInfo;
import com.fenrofen.sdk.bean.CloudServiceInfo;
import com.fenrofen.sdk.bean.CloudServicePackage;
import com.fenrofen.sdk.bean.DealFriendResultInfo;
import com.fenrofen.sdk.bean.DeviceAiType;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.NvrNeutralChannel;
import com.fenrofen.sdk.bean.ServiceDeviceCanBePurchased;
import com.fenrofen.sdk.bean.SubscriptionStatus;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import com.fenrofen.sdk.bean.AllDeviceServiceInfo;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.MoreDeviceServiceInfo;
import com.fenrofen.sdk.bean.RefundInfo;
import com.fenrofen.sdk.bean.ServiceOrderInfo;
import com.fenrofen.sdk.bean.SingleDeviceServiceInfo;
import com.fenrofen.sdk.bean.CrySootheSetting;
import com.fenrofen.sdk.bean.FlightParams;
import com.fenrofen.sdk.bean.FoodShortageDetectionData;
import com.fenrofen.sdk.bean.NvrNeutralParams;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.bean.TimeLapseRecordingInfo;
import com.fenrofen.sdk.bean.WatchPosition;
import com.fenrofen.sdk.bean.iot.TimingModeTimeInfo;
import com.fenrofen.sdk.bean.NvrNeutralDisk;
import com.fenrofen.sdk.bean.WifiBean;
import com.fenrofen.sdk.callback.IDeviceSavedWifiListCallback;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.fenrofen.sdk.bean.AddValueBean;
import com.fenrofen.sdk.bean.AiAnalyzeProjectBean;
import com.fenrofen.sdk.bean.BabyGrowthRecord;
import com.fenrofen.sdk.bean.DevicePermission;
import com.fenrofen.sdk.bean.FaceInfo;
import com.fenrofen.sdk.bean.FamilyMember;
import com.fenrofen.sdk.bean.FamilyMemberToAdd;
import com.fenrofen.sdk.bean.FamilyMqttMsg;
import com.fenrofen.sdk.bean.Hunting4gInfo;
import com.fenrofen.sdk.bean.LockControlInfo;
import com.fenrofen.sdk.bean.LockSetConfigBean;
import com.fenrofen.sdk.bean.LockUserDetailBean;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.bean.FenrofenFamilyToJoin;
import com.fenrofen.sdk.bean.FenrofenFriend;
import com.fenrofen.sdk.bean.FenrofenSharedDevice;
import com.fenrofen.sdk.bean.SleepTimeInfo;
import com.fenrofen.sdk.callback.IGetLockConfigCallback;
import com.fenrofen.sdk.callback.IGetLockControlInfoCallback;
import com.fenrofen.sdk.callback.IGetLockUserDetailCallback;
import java.util.Iterator;
import com.fenrofen.sdk.bean.LockUserInfo;
import com.fenrofen.sdk.bean.FenrofenMusic;
import com.fenrofen.sdk.bean.FenrofenMusicBaby;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.MultiVideoDevice;
import com.fenrofen.sdk.bean.NVRInfo;
import com.fenrofen.sdk.bean.NvrAddInfo;
import com.fenrofen.sdk.bean.NvrDeviceStatusInfo;
import com.fenrofen.sdk.bean.OrderInfo;
import com.fenrofen.sdk.bean.OrderStatus;
import com.fenrofen.sdk.bean.ShareFriendInfo;
import com.fenrofen.sdk.bean.SystemMessage;
import com.fenrofen.sdk.bean.VisitorMessage;
import com.fenrofen.sdk.bean.iot.NewIoTDeviceInfo;
import com.fenrofen.sdk.callback.IGetLockUserCallback;
import com.fenrofen.sdk.callback.INVRSearchCallback;
import java.util.Date;
import com.fenrofen.sdk.bean.DeviceMessageStatus;
import com.fenrofen.sdk.bean.PairConfigBean;
import com.fenrofen.sdk.bean.PairDeviceParams;
import com.fenrofen.sdk.bean.PatrolBean;
import com.fenrofen.sdk.bean.PetBreed;
import com.fenrofen.sdk.bean.PetCase;
import com.fenrofen.sdk.bean.PetInfo;
import com.fenrofen.sdk.bean.PetNewFeedPlanInfo;
import com.fenrofen.sdk.bean.PetNewFeedPlanList;
import com.fenrofen.sdk.bean.PetTodayFeedPlanData;
import com.fenrofen.sdk.bean.ServicePackageInfo;
import com.fenrofen.sdk.bean.DevicePartInfo;
import com.fenrofen.sdk.bean.IotPropertyInfo;
import com.fenrofen.sdk.bean.FenrofenRoom;
import com.fenrofen.sdk.bean.PrefabricationPointBean;
import com.fenrofen.sdk.bean.RefreshInfo;
import com.fenrofen.sdk.bean.ResultInfo;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.bean.ServicePackageTrialInfo;
import com.fenrofen.sdk.bean.ShareDeviceInfo;
import com.fenrofen.sdk.bean.ShareMessage;
import com.fenrofen.sdk.bean.ShareUserInfo;
import com.fenrofen.sdk.bean.SingleTimeInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.VersionInfo;
import com.fenrofen.sdk.bean.VideoCloudConfig;
import com.fenrofen.sdk.bean.VoiceMailInfo;
import com.fenrofen.sdk.callback.IDeviceWifiConnectStateCallback;
import java.util.Map;
import com.fenrofen.sdk.bean.AiMultiLocationInfo;
import com.fenrofen.sdk.bean.AiMultiVideoInfo;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    /**
     * Collects into a new list every CameraInfo that FenrofenDeviceUtil.getAllDevices gathers from
     * the given device.
     */
    public static List<CameraInfo> FenrofenDeviceToCameraInfo(FenrofenDevice fenrofenDevice) {
        ArrayList<CameraInfo> deviceList = new ArrayList<>();
        FenrofenDeviceUtil.getAllDevices(deviceList, fenrofenDevice);
        return deviceList;
    }

    /**
     * 比较报警时间
     *
     * @param a 报警1
     * @param b 报警2
     * @return a的时间不晚于b，则返回true,其他返回false
     */
    private static boolean compareAlarmTime(VideoTimeRecord a, VideoTimeRecord b) {
        int astart = a.StartHour * 3600 + a.StartMinute * 60 + a.StartSecond;
        int bstart = b.StartHour * 3600 + b.StartMinute * 60 + b.StartSecond;

        if (astart > bstart) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 适配套餐折扣
     *
     * @param packageInfo 原始套餐信息
     **/
    public static void dealPackageInfo(CloudPackageInfo packageInfo) {
        if (packageInfo != null) {
            List<ServicePackageBean> packageList = packageInfo.getAllPackageList();
            List<ServicePackageBean> discountPackageList = packageInfo.getEventPackageList();
            List<ServicePackageBean> discountSubscribeList = new ArrayList<>();
            List<ServicePackageBean> discountMonthList = new ArrayList<>();
            List<ServicePackageBean> discountQuarterList = new ArrayList<>();
            List<ServicePackageBean> discountYearList = new ArrayList<>();

            List<ServicePackageBean> continuePackageList = packageInfo.getContinuePackageList();
            List<ServicePackageBean> continuePackageSubscribeList = new ArrayList<>();
            List<ServicePackageBean> continuePackageMonthList = new ArrayList<>();
            List<ServicePackageBean> continuePackageQuarterList = new ArrayList<>();
            List<ServicePackageBean> continuePackageYearList = new ArrayList<>();

            List<ServicePackageBean> discountEventList = new ArrayList<>();
            List<ServicePackageBean> discountContinueList = new ArrayList<>();
            for (ServicePackageBean sp : packageList) {
                // Discount entries are split only by storage type. Type 0 is matched against the
                // event buckets, and every other type against the continue buckets.
                if (sp.isDiscountSaleNew()) {
                    if (sp.getStorageType() == 0) {
                        discountEventList.add(sp);
                    } else {
                        discountContinueList.add(sp);
                    }
                } else {
                    if (sp.getStorageType() == 0) {
                        // Subscription is tested before meal type, so a subscribed entry always
                        // lands in the subscribe bucket whatever its meal type. Meal types other
                        // than M, S and Y are dropped.
                        if (sp.isSubscribe()) {
                            discountSubscribeList.add(sp);
                        } else if ("M".equals(sp.getMealType())) {
                            discountMonthList.add(sp);
                        } else if ("S".equals(sp.getMealType())) {
                            discountQuarterList.add(sp);
                        } else if ("Y".equals(sp.getMealType())) {
                            discountYearList.add(sp);
                        }
                    } else {
                        if (sp.isSubscribe()) {
                            continuePackageSubscribeList.add(sp);
                        } else if ("M".equals(sp.getMealType())) {
                            continuePackageMonthList.add(sp);
                        } else if ("S".equals(sp.getMealType())) {
                            continuePackageQuarterList.add(sp);
                        } else if ("Y".equals(sp.getMealType())) {
                            continuePackageYearList.add(sp);
                        }
                    }
                }
            }

            // Buckets are sorted by ServicePackageBean's natural ordering before matching, so the
            // order of the stored lists follows that ordering.
            Collections.sort(discountSubscribeList);
            Collections.sort(discountMonthList);
            Collections.sort(discountQuarterList);
            Collections.sort(discountYearList);

            Collections.sort(continuePackageSubscribeList);
            Collections.sort(continuePackageMonthList);
            Collections.sort(continuePackageQuarterList);
            Collections.sort(continuePackageYearList);

            List<ServicePackageBean> matchSubscribeList = matchDiscount(discountEventList, discountSubscribeList);
            List<ServicePackageBean> matchMonthList = matchDiscount(discountEventList, discountMonthList);
            List<ServicePackageBean> matchQuarterList = matchDiscount(discountEventList, discountQuarterList);
            List<ServicePackageBean> matchYearList = matchDiscount(discountEventList, discountYearList);

            List<ServicePackageBean> matchContinueSubscribeList = matchDiscount(discountContinueList, continuePackageSubscribeList);
            List<ServicePackageBean> matchContinueMonthList = matchDiscount(discountContinueList, continuePackageMonthList);
            List<ServicePackageBean> matchContinueQuarterList = matchDiscount(discountContinueList, continuePackageQuarterList);
            List<ServicePackageBean> matchContinueYearList = matchDiscount(discountContinueList, continuePackageYearList);

            // These calls add to the list already held in packageInfo rather than replacing it, so
            // running this twice on the same object appends the matches again.
            discountPackageList.addAll(matchSubscribeList);
            discountPackageList.addAll(matchMonthList);
            discountPackageList.addAll(matchQuarterList);
            discountPackageList.addAll(matchYearList);
            packageInfo.setEventPackageList(discountPackageList);

            continuePackageList.addAll(matchContinueSubscribeList);
            continuePackageList.addAll(matchContinueMonthList);
            continuePackageList.addAll(matchContinueQuarterList);
            continuePackageList.addAll(matchContinueYearList);
            packageInfo.setContinuePackageList(continuePackageList);


            // The same match lists are kept per period as well as merged, so each period list and
            // the merged list share their elements.
            packageInfo.setEventSubscribeList(matchSubscribeList);
            packageInfo.setEventMonthList(matchMonthList);
            packageInfo.setEventQuarterList(matchQuarterList);
            packageInfo.setEventYearList(matchYearList);

            packageInfo.setContinueSubscribeList(matchContinueSubscribeList);
            packageInfo.setContinueMonthList(matchContinueMonthList);
            packageInfo.setContinueQuarterList(matchContinueQuarterList);
            packageInfo.setContinueYearList(matchContinueYearList);
        }
    }

    /**
     * Returns an empty Traffic4gInfo when root is null or has no "result" key, so callers never
     * receive null here.
     */
    public static Traffic4gInfo get4gTrafficInfo(BaseJSONObject root) {
        Traffic4gInfo trafficInfo = new Traffic4gInfo();
        if (root != null && root.has("result")) {
            return get4gTrafficInfoImpl(root.optBaseJSONObject("result"));
        }
        return trafficInfo;
    }

    private static Traffic4gInfo get4gTrafficInfoImpl(BaseJSONObject rootObject) {
        Traffic4gInfo trafficInfo = new Traffic4gInfo();
        if (rootObject.has("simID")) {
            trafficInfo.setSimID(rootObject.optString("simID"));
        }
        if (rootObject.has("subscriberQuota")) {
            BaseJSONObject subscriberQuotaObject = rootObject.optBaseJSONObject("subscriberQuota");
            if (subscriberQuotaObject != null) {
                trafficInfo.setCurrentPackageInfo(getPackageInfo(subscriberQuotaObject));
            }
        }
        // The pre-active list is set only when the array holds at least one element. Otherwise the
        // field is left as Traffic4gInfo initialises it. Non-object elements are skipped.
        if (rootObject.has("preActivePackageList")) {
            BaseJSONArray prePackageChildArray = rootObject.optBaseJSONArray("preActivePackageList");
            if (prePackageChildArray != null && prePackageChildArray.length() > 0) {
                ArrayList<Traffic4gInfo.PackageInfo> prePackageInfoList = new ArrayList<>();
                for (int i = 0; i < prePackageChildArray.length(); i++) {
                    JSONObject packageObject = prePackageChildArray.optJSONObject(i);
                    if (packageObject != null) {
                        prePackageInfoList.add(getPackageInfo(packageObject));
                    }
                }
                trafficInfo.setPrePackageInfoList(prePackageInfoList);
            }
        }
        return trafficInfo;
    }

    /**
     * Each array element becomes one Advert. Missing "endTime" and "stayTime" read as 0, and
     * missing string fields read as empty strings.
     */
    public static AdvertList getAdert(BaseJSONObject jsonObject) {
        BaseJSONArray advertListJSON = jsonObject.optBaseJSONArray("advertList");
        AdvertList advertList = new AdvertList();
        ArrayList<Advert> list = new ArrayList<>();
        for (int i = 0; i < advertListJSON.length(); i++) {
            Advert advert = new Advert();
            JSONObject obj = advertListJSON.optJSONObject(i);
            advert.setId(obj.optString("id"));
            advert.setImageUrl(obj.optString("imageUrl"));
            advert.setJumpUrl(obj.optString("jumpUrl"));
            advert.setEndTime(obj.optLong("endTime"));
            advert.setState(obj.optString("state"));
            advert.setStayTime(obj.optInt("stayTime"));
            list.add(advert);
        }
        advertList.setAdvertList(list);
        return advertList;
    }

    /**
     * Parses a JSON array of image entries into AiInfo objects. Null or empty input yields an
     * empty list. On a JSONException the entries parsed before the failure are still returned.
     */
    public static List<AiInfo> getAiInfoList(String jsonInput) {
        List<AiInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonInput)) {
            try {
                BaseJSONArray rootArray = new BaseJSONArray(jsonInput);
                if (rootArray.length() > 0) {
                    for (int i = 0; i < rootArray.length(); i++) {
                        BaseJSONObject itemObject = rootArray.getJSONObject(i);
                        if (itemObject != null) {
                            AiInfo aiInfo = new AiInfo();
                            aiInfo.imgUrl = itemObject.optString("imgUrl");
                            BaseJSONArray resultArray = itemObject.optBaseJSONArray("result");
                            if (resultArray != null && resultArray.length() > 0) {
                                for (int j = 0; j < resultArray.length(); j++) {
                                    BaseJSONObject rectObject = resultArray.getJSONObject(j);
                                    if (rectObject != null) {
                                        AiInfo.RectInfo rectInfo = new AiInfo.RectInfo();
                                        rectInfo.name = rectObject.optString("name");
                                        BaseJSONObject locationObject = rectObject.optBaseJSONObject("location");
                                        // Without a "location" object the rect keeps its default
                                        // coordinates and score but is still added.
                                        if (locationObject != null) {
                                            rectInfo.score = locationObject.optDouble("score");
                                            int left = locationObject.optInt("left");
                                            int top = locationObject.optInt("top");
                                            int width = locationObject.optInt("width");
                                            int height = locationObject.optInt("height");
                                            rectInfo.left = left;
                                            rectInfo.top = top;
                                            // Boxes arrive as origin plus size and are stored as
                                            // edges. For example, left 10 and width 50 give right
                                            // 60.
                                            rectInfo.right = left + width;
                                            rectInfo.bottom = top + height;
                                        }
                                        aiInfo.rectInfoList.add(rectInfo);
                                    }
                                }
                            }
                            list.add(aiInfo);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * Collects the distinct detection names of every AiInfo whose imgUrl occurs within
     * alarmImageUrl. The match is by substring, not equality. Null or empty inputs give an empty
     * list.
     */
    public static List<String> getAiInfoTypeList(List<AiInfo> aiInfoList, String alarmImageUrl) {
        List<String> list = new ArrayList<>();
        if (aiInfoList != null && aiInfoList.size() > 0) {
            if (!TextUtils.isEmpty(alarmImageUrl)) {
                // The HashSet removes duplicate names across images, so the returned order is not
                // the order in the JSON.
                Set<String> set = new HashSet<>();
                for (AiInfo aiInfo : aiInfoList) {
                    if (aiInfo != null && alarmImageUrl.contains(aiInfo.imgUrl)) {
                        List<AiInfo.RectInfo> rectInfoList = aiInfo.rectInfoList;
                        if (rectInfoList != null && rectInfoList.size() > 0) {
                            for (AiInfo.RectInfo rectInfo : rectInfoList) {
                                if (!TextUtils.isEmpty(rectInfo.name)) {
                                    set.add(rectInfo.name);
                                }
                            }
                        }
                    }
                }
                if (set.size() > 0) {
                    list.addAll(set);
                }
            }
        }
        Logger.i("tag", "--->getAlertMsg: getAiInfoTypeList-" + list.size());
        return list;
    }


    /**
     * Accepts two shapes of "result" entry: one carrying "cameraID" wraps its detections in a
     * nested "result" array, while any other entry is itself a single detection. alarmMessage must
     * be non-null whenever jsonObject is.
     */
    public static List<AiVideoInfo> getAiVideoInfoList(DeviceAlarmMessage alarmMessage, BaseJSONObject jsonObject) {
        List<AiVideoInfo> aiVideoInfoList = new ArrayList<>();
        StringBuilder msgEvent = new StringBuilder();
        if (jsonObject != null) {
            BaseJSONArray resultArray = jsonObject.optBaseJSONArray("result");
            if (resultArray != null && resultArray.length() > 0) {
                for (int i = 0; i < resultArray.length(); i++) {
                    BaseJSONObject itemObject = resultArray.getJSONObject(i);
                    if (itemObject != null) {
                        if (itemObject.has("cameraID")) {
                            BaseJSONArray childArray = itemObject.optBaseJSONArray("result");
                            if (childArray != null && childArray.length() > 0) {
                                for (int j = 0; j < childArray.length(); j++) {
                                    // An AiVideoInfo is added for every nested index, even when
                                    // that element is not an object, so the list keeps the array's
                                    // length and such entries keep default fields.
                                    AiVideoInfo aiVideoInfo = new AiVideoInfo();
                                    BaseJSONObject childObject = childArray.getJSONObject(j);
                                    if (childObject != null) {
                                        aiVideoInfo.name = childObject.optString("name");
                                        aiVideoInfo.event = childObject.optString("event");
                                        BaseJSONObject baseJSONObject = childObject.optBaseJSONObject("location");
                                        if (baseJSONObject != null) {
                                            // In the nested shape the location fields are read
                                            // with optString and parsed, unlike the flat shape
                                            // below, which reads them with optInt and optDouble.
                                            aiVideoInfo.score = Double.parseDouble(baseJSONObject.optString("score"));
                                            int left = Integer.parseInt(baseJSONObject.optString("left"));
                                            int top = Integer.parseInt(baseJSONObject.optString("top"));
                                            int width = Integer.parseInt(baseJSONObject.optString("width"));
                                            int height = Integer.parseInt(baseJSONObject.optString("height"));
                                            aiVideoInfo.left = left;
                                            aiVideoInfo.top = top;
                                            aiVideoInfo.width = width;
                                            aiVideoInfo.height = height;
                                        }
                                    }
                                    aiVideoInfoList.add(aiVideoInfo);
                                }
                            }
                        } else {
                            AiVideoInfo aiVideoInfo = new AiVideoInfo();
                            aiVideoInfo.name = itemObject.optString("name");
                            aiVideoInfo.event = itemObject.optString("event");
                            BaseJSONObject baseJSONObject = itemObject.optBaseJSONObject("location");
                            if (baseJSONObject != null) {
                                aiVideoInfo.score = baseJSONObject.optDouble("score");
                                aiVideoInfo.frame = baseJSONObject.optString("frame");
                                aiVideoInfo.pts = baseJSONObject.optString("pts");
                                // optInt yields 0 for a missing field, so an incomplete location
                                // gives a zero-sized box at the origin rather than failing.
                                int left = baseJSONObject.optInt("left");
                                int top = baseJSONObject.optInt("top");
                                int width = baseJSONObject.optInt("width");
                                int height = baseJSONObject.optInt("height");
                                aiVideoInfo.left = left;
                                aiVideoInfo.top = top;
                                aiVideoInfo.width = width;
                                aiVideoInfo.height = height;
                            }
                            aiVideoInfoList.add(aiVideoInfo);
                        }
                    }
                }
            }
            // 拼接事件: name_event, 以逗号分隔
            for (int i = 0; i < aiVideoInfoList.size(); i++) {
                msgEvent.append(aiVideoInfoList.get(i).name);
                msgEvent.append("_").append(aiVideoInfoList.get(i).event);
                if (i != aiVideoInfoList.size() - 1) {
                    msgEvent.append(",");
                }
            }
            alarmMessage.setAiVideoInfo(msgEvent.toString());
        }

        return aiVideoInfoList;
    }

    /**
     * Builds the list of alarm events of a day from the per-type date arrays of the given object.
     */
    public static ArrayList<VideoTimeRecord> getAlarmEventList(BaseJSONObject jsonObject) {
        // Holds one record per entry of every array below, with no merging. The same time string
        // listed twice in one array, or listed under two keys, yields separate records. If every
        // array is empty, the method returns an empty list.
        ArrayList<VideoTimeRecord> timeRecords = new ArrayList<VideoTimeRecord>();
        // Each key must match the server's field name exactly, since a misspelled key reads as
        // absent.
        BaseJSONArray alertDates = jsonObject.optBaseJSONArray("alertDate");
        BaseJSONArray cryDates = jsonObject.optBaseJSONArray("cryDate");
        BaseJSONArray bellDates = jsonObject.optBaseJSONArray("bellDate");
        BaseJSONArray callDates = jsonObject.optBaseJSONArray("callDate");
        BaseJSONArray tearDates = jsonObject.optBaseJSONArray("tearDate");
        BaseJSONArray decibelDate = jsonObject.optBaseJSONArray("decibelDate");
        BaseJSONArray humanDates = jsonObject.optBaseJSONArray("humanDate");
        BaseJSONArray aihumanDates = jsonObject.optBaseJSONArray("aihumanDate");

        BaseJSONArray carDates = jsonObject.optBaseJSONArray("carDate");
        BaseJSONArray packageDates = jsonObject.optBaseJSONArray("packageDate");
        BaseJSONArray petDates = jsonObject.optBaseJSONArray("petDate");
        BaseJSONArray dogDates = jsonObject.optBaseJSONArray("dogDate");
        BaseJSONArray coverfaceDates = jsonObject.optBaseJSONArray("coverfaceDate");
        BaseJSONArray liedownDates = jsonObject.optBaseJSONArray("liedownDate");
        BaseJSONArray nofaceDates = jsonObject.optBaseJSONArray("nofaceDate");


        BaseJSONArray fireDates = jsonObject.optBaseJSONArray("fireDate");
        BaseJSONArray babydangerareaDates = jsonObject.optBaseJSONArray("babydangerareaDate");
        BaseJSONArray catDates = jsonObject.optBaseJSONArray("catDate");
        BaseJSONArray foodshortageDates = jsonObject.optBaseJSONArray("foodshortageDate");
        BaseJSONArray fooddeliverysuccessDates = jsonObject.optBaseJSONArray("fooddeliverysuccessDate");
        BaseJSONArray fooddeliveryfailedDates = jsonObject.optBaseJSONArray("fooddeliveryfailedDate");
        BaseJSONArray fooddeliverycancelDates = jsonObject.optBaseJSONArray("fooddeliverycancelDate");
        BaseJSONArray fooddeliverystuckDates = jsonObject.optBaseJSONArray("fooddeliverystuckDate");
        BaseJSONArray peteatDates = jsonObject.optBaseJSONArray("peteatDate");
        BaseJSONArray nonmotorizedvehicleDates = jsonObject.optBaseJSONArray("nonmotorizedvehicleDate");
        BaseJSONArray animalintelligenceDates = jsonObject.optBaseJSONArray("animalintelligenceDate");
        BaseJSONArray overhorizonpeopleDates = jsonObject.optBaseJSONArray("overhorizonpeopleDate");
        BaseJSONArray overhorizonpetDates = jsonObject.optBaseJSONArray("overhorizonpetDate");
        BaseJSONArray solarpaneldisconnectedDates = jsonObject.optBaseJSONArray("solarpaneldisconnectedDate");
        BaseJSONArray overhorizonanimalDates = jsonObject.optBaseJSONArray("overhorizonanimalDate");
        BaseJSONArray overhorizonpackageDates = jsonObject.optBaseJSONArray("overhorizonpackageDate");
        BaseJSONArray overhorizonfireDates = jsonObject.optBaseJSONArray("overhorizonfireDate");
        BaseJSONArray overhorizoncarDates = jsonObject.optBaseJSONArray("overhorizoncarDate");

        BaseJSONArray petnoteatenforalongtimeDates = jsonObject.optBaseJSONArray("petnoteatenforalongtimeDate");//宠物长时间未吃
        BaseJSONArray remainpetfoodtestDates = jsonObject.optBaseJSONArray("remainpetfoodtestDate");//剩余粮食检测
        BaseJSONArray babybeyondsafetyfenceDates = jsonObject.optBaseJSONArray("babybeyondsafetyfenceDate");//婴儿越过安全栅栏
        BaseJSONArray babyfallasleepDates = jsonObject.optBaseJSONArray("babyfallasleepDate");//婴儿入睡
        BaseJSONArray babywakeupDates = jsonObject.optBaseJSONArray("babywakeupDate");//婴儿醒来

        // Of all the arrays, only this one is checked for null and replaced with an empty array,
        // so its loop adds nothing when the key is missing. Every other array has length() called
        // on it in its loop, so the object must carry each of those keys.
        if (decibelDate == null) {
            decibelDate = new BaseJSONArray();
        }

        // PIR Alarm
        for (int i = 0; i < alertDates.length(); i++) {
            String dateStr = alertDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            // Every loop below repeats these three calls with the same positions. A change to the
            // layout of the time strings has to be made in each of them.
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            // Each array maps to exactly one record type. After sorting, the type is the only
            // thing that tells records from different arrays apart.
            timeRecord.recordType = VideoTimeRecord.TYPE_PIR;
            timeRecords.add(timeRecord);
        }
        // human
        for (int i = 0; i < humanDates.length(); i++) {
            String dateStr = humanDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            // Human and AI human detections come from separate arrays with separate types, so a
            // moment listed in both produces two records.
            timeRecord.recordType = 21;
            timeRecords.add(timeRecord);
        }
        // aihuman
        for (int i = 0; i < aihumanDates.length(); i++) {
            String dateStr = aihumanDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 20;
            timeRecords.add(timeRecord);
        }
        // car
        for (int i = 0; i < carDates.length(); i++) {
            String dateStr = carDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 17;
            timeRecords.add(timeRecord);
        }
        // package
        for (int i = 0; i < packageDates.length(); i++) {
            String dateStr = packageDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 19;
            timeRecords.add(timeRecord);
        }
        // pet
        for (int i = 0; i < petDates.length(); i++) {
            String dateStr = petDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 18;
            timeRecords.add(timeRecord);
        }
        // dog
        for (int i = 0; i < dogDates.length(); i++) {
            String dateStr = dogDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            // Barking has its own type, separate from the pet type set in the loop above.
            timeRecord.recordType = VideoTimeRecord.TYPE_PET_BARK;
            timeRecords.add(timeRecord);
        }

        // cat
        for (int i = 0; i < catDates.length(); i++) {
            String dateStr = catDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 41;
            timeRecords.add(timeRecord);
        }

        // fireDate
        for (int i = 0; i < fireDates.length(); i++) {
            String dateStr = fireDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 39;
            timeRecords.add(timeRecord);
        }
        // babydangerareaDate
        for (int i = 0; i < babydangerareaDates.length(); i++) {
            String dateStr = babydangerareaDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 40;
            timeRecords.add(timeRecord);
        }
        // foodshortageDate
        for (int i = 0; i < foodshortageDates.length(); i++) {
            String dateStr = foodshortageDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 42;
            timeRecords.add(timeRecord);
        }
        // fooddeliverysuccessDates
        for (int i = 0; i < fooddeliverysuccessDates.length(); i++) {
            String dateStr = fooddeliverysuccessDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 43;
            timeRecords.add(timeRecord);
        }
        // fooddeliveryfailedDates
        for (int i = 0; i < fooddeliveryfailedDates.length(); i++) {
            String dateStr = fooddeliveryfailedDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 44;
            timeRecords.add(timeRecord);
        }
        // fooddeliverycancelDates
        for (int i = 0; i < fooddeliverycancelDates.length(); i++) {
            String dateStr = fooddeliverycancelDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 45;
            timeRecords.add(timeRecord);
        }
        // fooddeliverystuckDates
        for (int i = 0; i < fooddeliverystuckDates.length(); i++) {
            String dateStr = fooddeliverystuckDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 46;
            timeRecords.add(timeRecord);
        }
        // peteatDate
        for (int i = 0; i < peteatDates.length(); i++) {
            String dateStr = peteatDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 47;
            timeRecords.add(timeRecord);
        }
        // nonmotorizedvehicleDates
        for (int i = 0; i < nonmotorizedvehicleDates.length(); i++) {
            String dateStr = nonmotorizedvehicleDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 56;
            timeRecords.add(timeRecord);
        }
        // animalintelligenceDate
        for (int i = 0; i < animalintelligenceDates.length(); i++) {
            String dateStr = animalintelligenceDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 55;
            timeRecords.add(timeRecord);
        }
        // coverfaceDates
        for (int i = 0; i < coverfaceDates.length(); i++) {
            String dateStr = coverfaceDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 28;
            timeRecords.add(timeRecord);
        }
        // liedownDates
        for (int i = 0; i < liedownDates.length(); i++) {
            String dateStr = liedownDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 29;
            timeRecords.add(timeRecord);
        }
        // nofaceDates
        for (int i = 0; i < nofaceDates.length(); i++) {
            String dateStr = nofaceDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 38;
            timeRecords.add(timeRecord);
        }
        // solarpaneldisconnectedDates
        for (int i = 0; i < solarpaneldisconnectedDates.length(); i++) {
            String dateStr = solarpaneldisconnectedDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 48;
            timeRecords.add(timeRecord);
        }
        // overhorizonpeopleDates
        for (int i = 0; i < overhorizonpeopleDates.length(); i++) {
            String dateStr = overhorizonpeopleDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 49;
            timeRecords.add(timeRecord);
        }
        // overhorizoncarDates
        for (int i = 0; i < overhorizoncarDates.length(); i++) {
            String dateStr = overhorizoncarDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 50;
            timeRecords.add(timeRecord);
        }
        // overhorizonpetDates
        for (int i = 0; i < overhorizonpetDates.length(); i++) {
            String dateStr = overhorizonpetDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 51;
            timeRecords.add(timeRecord);
        }
        // overhorizonpackageDates
        for (int i = 0; i < overhorizonpackageDates.length(); i++) {
            String dateStr = overhorizonpackageDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 52;
            timeRecords.add(timeRecord);
        }
        // overhorizonfireDates
        for (int i = 0; i < overhorizonfireDates.length(); i++) {
            String dateStr = overhorizonfireDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 53;
            timeRecords.add(timeRecord);
        }
        // overhorizonanimalDates
        for (int i = 0; i < overhorizonanimalDates.length(); i++) {
            String dateStr = overhorizonanimalDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 54;
            timeRecords.add(timeRecord);
        }
        // petnoteatenforalongtimeDates
        for (int i = 0; i < petnoteatenforalongtimeDates.length(); i++) {
            String dateStr = petnoteatenforalongtimeDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 57;
            timeRecords.add(timeRecord);
        }
        // babybeyondsafetyfenceDates
        for (int i = 0; i < babybeyondsafetyfenceDates.length(); i++) {
            String dateStr = babybeyondsafetyfenceDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 58;
            timeRecords.add(timeRecord);
        }
        // babyfallasleepDates
        for (int i = 0; i < babyfallasleepDates.length(); i++) {
            String dateStr = babyfallasleepDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 59;
            timeRecords.add(timeRecord);
        }

        // babywakeupDates
        for (int i = 0; i < babywakeupDates.length(); i++) {
            String dateStr = babywakeupDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 60;
            timeRecords.add(timeRecord);
        }
        // remainpetfoodtestDates
        for (int i = 0; i < remainpetfoodtestDates.length(); i++) {
            String dateStr = remainpetfoodtestDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 62;
            timeRecords.add(timeRecord);
        }


        // Bell Ring
        for (int i = 0; i < bellDates.length(); i++) {
            String dateStr = bellDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = VideoTimeRecord.TYPE_VISIT;
            timeRecords.add(timeRecord);
        }
        // Cry Sound Alarm
        for (int i = 0; i < cryDates.length(); i++) {
            String dateStr = cryDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = VideoTimeRecord.TYPE_CRY;
            timeRecords.add(timeRecord);
        }
        // Call Sound Alarm
        for (int i = 0; i < callDates.length(); i++) {
            String dateStr = callDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = VideoTimeRecord.TYPE_CALL;
            timeRecords.add(timeRecord);
        }
        // Tear Sound Alarm
        for (int i = 0; i < tearDates.length(); i++) {
            String dateStr = tearDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = VideoTimeRecord.TYPE_TEAR;
            timeRecords.add(timeRecord);
        }
        // Decibel 分贝声音
        for (int i = 0; i < decibelDate.length(); i++) {
            // This array is never null here because of the substitution above, so a missing key
            // just skips the loop.
            String dateStr = decibelDate.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = VideoTimeRecord.TYPE_NOISE;
            timeRecords.add(timeRecord);
        }

        // Partner "39" gets the list newest first. Every other partner gets the order that
        // VideoTimeRecord's own compareTo defines. Collections.sort is stable in both branches, so
        // records with equal times keep the order in which the loops above added them. Moving a
        // loop therefore changes which of two simultaneous events is listed first.
        if (FenrofenSmartSdk.partnerId.equals("39")) {
            // 按时间倒序排列
            Collections.sort(timeRecords, new Comparator<VideoTimeRecord>() {
                @Override
                public int compare(VideoTimeRecord o1, VideoTimeRecord o2) {
                    // Compares seconds since midnight, o2 minus o1, so later times sort first.
                    // Example: o1 at 10:00:00 is 36000 and o2 at 09:30:00 is 34200. 34200 - 36000
                    // = -1800, so o1 is placed before o2. With two-digit fields the largest value
                    // is 99*3600 + 99*60 + 99 = 362439, so the subtraction cannot overflow an int.
                    // Equal times return 0 and keep their insertion order.
                    return o2.StartHour * 60 * 60 + o2.StartMinute * 60 + o2.StartSecond -
                            (o1.StartHour * 60 * 60 + o1.StartMinute * 60 + o1.StartSecond);
                }
            });
        } else {
            // Needs VideoTimeRecord to implement Comparable. Whether this gives ascending or
            // descending order depends entirely on its compareTo, not on anything in this method.
            Collections.sort(timeRecords);
        }
        // The list is sorted in place and returned. A new list is built on every call, so a caller
        // that modifies it does not affect later calls.
        return timeRecords;
    }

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

    /**
     * Reads a two-level document: "ver" sits at the top level, and "caps" holds a second JSON
     * document stored as a string, which is parsed on its own. Every field is written on each
     * call, so a key missing from the input overwrites any earlier value in info with that field's
     * default.
     */
    private static void getCameraCapabilityInternal(CameraInfo info, String result) throws JSONException {
        BaseJSONObject jsonObject =  new BaseJSONObject(result);
        // A missing "ver" is stored as -1.
        info.setVer(jsonObject.optInt("ver", -1));
        String  capability= jsonObject.optString("caps");
        // The "caps" value is read as text and parsed again. An object stored directly under
        // "caps" works only if optString yields its JSON text.
        BaseJSONObject cabilityObject = new BaseJSONObject(capability);
        // Defaults are not uniform. Most integer fields fall back to -1, but several fall back to
        // 0 (for example slv, dbc, rgbm, idt, pbf and most fields from auf onward), and albt falls
        // back to 30. A caller testing for -1 to spot an absent capability will not see that for
        // those fields. Keep each existing default when editing this list.
        info.setVtk(cabilityObject.optInt("vtk", -1));
        info.setFcr(cabilityObject.optInt("fcr", -1));
        info.setDcb(cabilityObject.optInt("dcb", -1));
        info.setMd(cabilityObject.optInt("md", -1));
        info.setPtz(cabilityObject.optInt("ptz", -1));
        info.setTmpr(cabilityObject.optInt("tmpr", -1));
        info.setHmd(cabilityObject.optInt("hmd", -1));
        info.setPir(cabilityObject.optInt("pir", -1));
        info.setCst(cabilityObject.optInt("cst", -1));
        info.setGeo(cabilityObject.optInt("geo", -1));
        info.setNst(cabilityObject.optInt("nst", -1));
        info.setEvs(cabilityObject.optInt("evs", -1));
        info.setVst(cabilityObject.optInt("vst", -1));
        info.setBtl(cabilityObject.optInt("btl", -1));
        info.setCse(cabilityObject.optInt("cse", -1));
        info.setDnm(cabilityObject.optInt("dnm", -1));
        info.setDnm2(cabilityObject.optInt("dnm2", -1));
        info.setLed(cabilityObject.optInt("led", -1));
        info.setBlf(cabilityObject.optInt("blf", -1));
        info.setSvc(cabilityObject.optInt("svc", -1));
        info.setCs2(cabilityObject.optInt("cs2", -1));
        info.setBps(cabilityObject.optInt("bps", -1));
        info.setWfs(cabilityObject.optInt("wfs", -1));
        info.setFlt(cabilityObject.optInt("flt", -1));
        info.setLsa(cabilityObject.optInt("lsa", -1));
        info.setRng(cabilityObject.optInt("rng", -1));
        info.setPwm(cabilityObject.optInt("pwm", -1));
        info.setSd(cabilityObject.optInt("sd", -1));
        info.setOta(cabilityObject.optInt("ota", -1));
        info.setHms(cabilityObject.optInt("hms", -1));
        info.setShd(cabilityObject.optInt("shd", -1));
        info.setFlp(cabilityObject.optInt("flp", -1));
        info.setLcd(cabilityObject.optInt("lcd", -1));
        info.setDlk(cabilityObject.optInt("dlk", -1));
        info.setDor(cabilityObject.optInt("dor", -1));
        info.setLgt(cabilityObject.optInt("lgt", -1));
        info.setChe(cabilityObject.optInt("che", -1));
        info.setSlp(cabilityObject.optInt("slp", -1));
        info.setVec(cabilityObject.optInt("vec", -1));
        info.setBcd(cabilityObject.optInt("bcd", -1));
        info.setPtr(cabilityObject.optInt("ptr", -1));
        info.setPdt(cabilityObject.optInt("pdt", -1));
        info.setWdt(cabilityObject.optInt("wdt", -1));
        info.setCct(cabilityObject.optInt("cct", -1));
        info.setEcs(cabilityObject.optInt("ecs", -1));
        info.setRel(cabilityObject.optInt("rel", -1));
        info.setEsd(cabilityObject.optInt("esd", -1));
        info.setAlp(cabilityObject.optInt("alp", -1));
        info.setSpp(cabilityObject.optInt("spp", -1));
        info.setLtl(cabilityObject.optInt("ltl", -1));
        info.setP2p(cabilityObject.optInt("p2p", -1));
        info.setOvc(cabilityObject.optInt("ovc", -1));
        info.setRen(cabilityObject.optInt("ren", -1));
        info.setWkp(cabilityObject.optInt("wkp", -1));
        info.setRoi(cabilityObject.optInt("roi", -1));
        info.setAfq(cabilityObject.optInt("afq", -1));
        info.setCrm(cabilityObject.optInt("crm", -1));
        info.setFcd(cabilityObject.optInt("fcd", -1));
        info.setSla(cabilityObject.optInt("sla", -1));
        // slv falls back to 0, unlike the neighbouring fields that use -1.
        info.setSlv(cabilityObject.optInt("slv", 0));
        info.setTtp(cabilityObject.optInt("ttp", -1));
        info.setMpc(cabilityObject.optInt("mpc", -1));
        info.setPlp(cabilityObject.optInt("plp", -1));
        info.setPlv(cabilityObject.optInt("plv", -1));
        info.setVid(cabilityObject.optInt("vid", -1));
        info.setFcb(cabilityObject.optInt("fcb", -1));
        // String capabilities fall back to null here and for msc, sbf, pbr, fey, rns, bfc, mzr,
        // cln, bfc2 and rts. They fall back to "" for dai, cai, stc, pwh and eaf2. Callers must
        // handle both forms of absence.
        info.setBps2(cabilityObject.optString("bps2", null));
        info.setOvf(cabilityObject.optInt("ovf", -1));
        info.setFld(cabilityObject.optInt("fld", -1));
        info.setDbc(cabilityObject.optInt("dbc", 0));
        info.setUif(cabilityObject.optInt("uif", -1));
        info.setRtm(cabilityObject.optInt("rtm", -1));
        info.setAcs(cabilityObject.optInt("acs", -1));
        info.setMts(cabilityObject.optInt("mts", -1));
        info.setRbt(cabilityObject.optInt("rbt", -1));
        info.setPcr(cabilityObject.optInt("pcr", -1));
        info.setLwm(cabilityObject.optInt("lwm", -1));
        info.setLwm2(cabilityObject.optInt("lwm2", -1));
        info.setAlm(cabilityObject.optInt("alm", -1));
        info.setGal(cabilityObject.optInt("gal", -1));
        info.setFlk(cabilityObject.optInt("flk", -1));
        info.setRgb(cabilityObject.optInt("rgb", -1));
        info.setRgbm(cabilityObject.optInt("rgbm", 0));
        info.setSti(cabilityObject.optInt("sti", -1));
        info.setLgh(cabilityObject.optInt("lgh", -1));
        info.setSir(cabilityObject.optInt("sir", -1));
        info.setSen(cabilityObject.optInt("sen", -1));
        info.setMen(cabilityObject.optInt("men", -1));
        info.setRae(cabilityObject.optInt("rae", -1));
        info.setRec(cabilityObject.optInt("rec", -1));
        info.setAup(cabilityObject.optInt("aup", -1));
        info.setMup(cabilityObject.optInt("mup", -1));
        info.setHkt(cabilityObject.optInt("hkt", -1));
        info.setVoi(cabilityObject.optInt("voi", -1));
        info.setLgl(cabilityObject.optInt("lgl", -1));
        info.setSot(cabilityObject.optInt("sot", -1));
        info.setLot(cabilityObject.optInt("lot", -1));
        info.setTmz(cabilityObject.optInt("tmz", -1));
        info.setDpc(cabilityObject.optInt("dpc", -1));
        info.setAjs(cabilityObject.optInt("ajs", -1));
        info.setNdr(cabilityObject.optInt("ndr", -1));
        info.setPds(cabilityObject.optInt("pds", -1));
        info.setWds(cabilityObject.optInt("wds", -1));
        info.setEvt(cabilityObject.optInt("evt", -1));
        info.setFls(cabilityObject.optInt("fls", -1));
        info.setCpn(cabilityObject.optInt("cpn", -1));
        info.setTv(cabilityObject.optInt("tv", -1));
        info.setRwm(cabilityObject.optInt("rwm", -1));
        info.setLgo(cabilityObject.optInt("lgo", -1));
        info.setAi(cabilityObject.optInt("ai", -1));
        info.setR90(cabilityObject.optInt("r90", -1));
        info.setBat(cabilityObject.optInt("bat", -1));
        info.setPbat(cabilityObject.optInt("pbat", -1));
        info.setLem(cabilityObject.optInt("lem", -1));
        info.setEvt2(cabilityObject.optInt("evt2", -1));
        info.setEvt3(cabilityObject.optInt("evt3", -1));
        info.setIdt(cabilityObject.optInt("idt", 0));
        info.setPlg(cabilityObject.optInt("plg", -1));
        info.setPva(cabilityObject.optInt("pva", -1));
        info.setPtz2(cabilityObject.optInt("ptz2", -1));
        info.setPet(cabilityObject.optInt("pet", -1));
        info.setAvd(cabilityObject.optInt("avd", -1));
        info.setPbd(cabilityObject.optInt("pbd", -1));
        info.setPbf(cabilityObject.optInt("pbf", 0));
        info.setAdb(cabilityObject.optInt("adb", -1));
        info.setPfv(cabilityObject.optInt("pfv", -1));
        info.setPfp(cabilityObject.optInt("pfp", -1));
        info.setPms(cabilityObject.optInt("pms", -1));
        info.setPtf(cabilityObject.optInt("ptf", -1));
        info.setPvs(cabilityObject.optInt("pvs", -1));
        info.setSqr(cabilityObject.optInt("sqr", -1));
        info.setNtw(cabilityObject.optInt("ntw", -1));
        info.setSvt(cabilityObject.optInt("svt", -1));
        info.setPtc(cabilityObject.optInt("ptc", -1));
        info.setSwi(cabilityObject.optInt("swi", -1));
        info.setSwi2(cabilityObject.optInt("swi2", -1));
        info.setRly(cabilityObject.optInt("rly", -1));
        info.setTha(cabilityObject.optInt("tha", -1));
        info.setTtc(cabilityObject.optInt("ttc", -1));
        info.setHts(cabilityObject.optInt("hts", -1));
        info.setSap(cabilityObject.optInt("sap", -1));
        info.setDbd(cabilityObject.optInt("dbd", -1));
        info.setMeow(cabilityObject.optInt("meow", -1));
        info.setMsc(cabilityObject.optString("msc", null));
        info.setPtd(cabilityObject.optInt("ptd", -1));
        info.setSlt(cabilityObject.optInt("slt", -1));
        info.setSfi(cabilityObject.optInt("sfi", -1));
        info.setPvm(cabilityObject.optInt("pvm", -1));
        info.setSbf(cabilityObject.optString("sbf", null));
        info.setSdc(cabilityObject.optInt("sdc", -1));
        info.setArs(cabilityObject.optInt("ars", -1));
        info.setLmf(cabilityObject.optInt("lmf", -1));
        info.setErd(cabilityObject.optInt("erd", -1));
        info.setSld(cabilityObject.optInt("sld", -1));
        info.setNms(cabilityObject.optInt("nms", -1));
        info.setAuf(cabilityObject.optInt("auf", 0));
        info.setMul(cabilityObject.optInt("mul", 0));
        info.setMpm(cabilityObject.optInt("mpm", 0));
        info.setWml(cabilityObject.optInt("wml", 0));
        info.setTrp(cabilityObject.optInt("trp", 0));
        info.setWtl(cabilityObject.optInt("wtl", 0));
        info.setPbe(cabilityObject.optInt("pbe", 0));
        info.setPbs(cabilityObject.optInt("pbs", 0));
        info.setZmf(cabilityObject.optInt("zmf", 0));
        info.setCqr(cabilityObject.optInt("cqr", 0));

        info.setDai(cabilityObject.optString("dai", ""));
        info.setCai(cabilityObject.optString("cai", ""));
        // ccai falls back to 0, while the dai and cai strings above fall back to "".
        info.setCcai(cabilityObject.optInt("ccai", 0));


        info.setMrda(cabilityObject.optInt("mrda", -1));
        info.setHhs(cabilityObject.optInt("hhs", -1));

        info.setCfs(cabilityObject.optInt("cfs", -1));
        info.setLds(cabilityObject.optInt("lds", -1));
        info.setBle(cabilityObject.optInt("ble", -1));
        info.setBzr(cabilityObject.optInt("bzr", -1));
        info.setPri(cabilityObject.optInt("pri", -1));
        info.setWff(cabilityObject.optInt("wff", -1));

        info.setPfl(cabilityObject.optInt("pfl", -1));

        info.setSd2(cabilityObject.optInt("sd2", -1));
        info.setPbr(cabilityObject.optString("pbr", null));
        info.setAlb(cabilityObject.optInt("alb", 0));
        info.setSsc(cabilityObject.optInt("ssc", 0));
        info.setLas(cabilityObject.optInt("las", 0));
        info.setUvd(cabilityObject.optInt("uvd", 0));
        info.setStc(cabilityObject.optString("stc", ""));
        info.setDis(cabilityObject.optInt("dis", 0));
        info.setPlm(cabilityObject.optInt("plm", 0));

        info.setFey(cabilityObject.optString("fey", null));
        info.setDis(cabilityObject.optInt("dis", 0));
        info.setCsf(cabilityObject.optInt("csf", -1));
        info.setAid(cabilityObject.optInt("aid", 0));
        info.setSdm(cabilityObject.optInt("sdm", 0));
        info.setBsi(cabilityObject.optInt("bsi", 0));
        info.setElt(cabilityObject.optInt("elt", 0));
        info.setFme(cabilityObject.optInt("fme", 0));
        info.setVdq(cabilityObject.optInt("vdq", 0));
        info.setSbt(cabilityObject.optInt("sbt", 0));
        info.setIct(cabilityObject.optInt("ict", 0));
        info.setNct(cabilityObject.optInt("nct", 0));
        info.setTz(cabilityObject.optInt("tz", 0));
        info.setLbr(cabilityObject.optInt("lbr", 0));
        info.setAwd(cabilityObject.optInt("awd", 0));
        info.setPpl(cabilityObject.optInt("ppl", 0));
        info.setSba(cabilityObject.optInt("sba", 0));
        info.setFlit(cabilityObject.optInt("flit", 0));
        info.setNdp(cabilityObject.optInt("ndp", 0));
        info.setNdc(cabilityObject.optInt("ndc", 0));
        // An absent albt yields 30, the only non-zero, non-negative fallback in this method.
        info.setAlbt(cabilityObject.optInt("albt", 30));
        info.setPvim(cabilityObject.optInt("pvim", 0));
        info.setHnt(cabilityObject.optInt("hnt", 0));
        info.setArm(cabilityObject.optInt("arm", 0));
        info.setOsd(cabilityObject.optInt("osd", 0));
        info.setBrs(cabilityObject.optInt("brs", 0));
        info.setSds(cabilityObject.optInt("sds", 0));
        info.setTlr(cabilityObject.optInt("tlr", 0));
        info.setTlrf(cabilityObject.optInt("tlrf", 0));
        info.setObe(cabilityObject.optInt("obe", 0));
        info.setShs(cabilityObject.optInt("shs", 0));
        info.setNvh(cabilityObject.optInt("nvh", 0));
        info.setSdv(cabilityObject.optInt("sdv", 0));
        info.setPbv(cabilityObject.optInt("pbv", -1));
        info.setPbs2(cabilityObject.optInt("pbs2", 0));
        info.setPpc(cabilityObject.optInt("ppc", 0));
        info.setRbl(cabilityObject.optInt("rbl", 0));

        info.setRns(cabilityObject.optString("rns", null));
        info.setBde(cabilityObject.optInt("bde", 0));
        info.setBvr(cabilityObject.optInt("bvr", 0));
        info.setDfs(cabilityObject.optInt("dfs", 0));
        info.setFrp(cabilityObject.optInt("frp", 0));
        info.setSip(cabilityObject.optInt("sip", 0));
        info.setRdd(cabilityObject.optInt("rdd", 0));
        info.setSip(cabilityObject.optInt("sip", 0));
        info.setFood(cabilityObject.optInt("food", 0));
        info.setEat(cabilityObject.optInt("eat", 0));
        info.setOutf(cabilityObject.optInt("outf", 0));
        info.setDri(cabilityObject.optInt("dri", 0));
        info.setFprm(cabilityObject.optInt("fprm", 0));
        info.setSls(cabilityObject.optInt("sls", 0));
        info.setFow(cabilityObject.optInt("fow", 0));
        info.setSig(cabilityObject.optInt("sig", 0));
        info.setHrt(cabilityObject.optInt("hrt", 0));
        info.setMst(cabilityObject.optInt("mst", 0));
        info.setMpns(cabilityObject.optInt("mpns", 0));
        info.setBfc(cabilityObject.optString("bfc", null));
        info.setSas(cabilityObject.optInt("sas", 0));
        info.setBhs(cabilityObject.optInt("bhs", 0));
        info.setAsc(cabilityObject.optInt("asc", 0));
        info.setMlc(cabilityObject.optInt("mlc", 0));
        info.setMpt(cabilityObject.optInt("mpt", 0));

        info.setGba(cabilityObject.optInt("gba", 0));
        info.setBld(cabilityObject.optInt("bld", 0));
        info.setFcs(cabilityObject.optInt("fcs", 0));
        info.setPgs(cabilityObject.optInt("pgs", 0));
        info.setSps(cabilityObject.optInt("sps", 0));
        info.setBhe(cabilityObject.optInt("bhe", 0));

        info.setMcps(cabilityObject.optInt("mcps", 0));
        info.setPwh(cabilityObject.optString("pwh", ""));
        // pno keeps -1 as its fallback, matching getCameraCapabilityPrtp, even though the fields
        // around it use 0.
        info.setPno(cabilityObject.optInt("pno", -1));
        info.setBowl(cabilityObject.optInt("bowl", 0));
        info.setMmn(cabilityObject.optInt("mmn", 0));
        info.setEqv(cabilityObject.optInt("eqv", 0));
        info.setPtm(cabilityObject.optInt("ptm", 0));

        info.setMptz(cabilityObject.optInt("mptz", 0));
        info.setEaf(cabilityObject.optInt("eaf", 0));
        info.setEaf2(cabilityObject.optString("eaf2", ""));
        info.setZae(cabilityObject.optInt("zae", 0));
        info.setPcp(cabilityObject.optInt("pcp", 0));
        info.setMez(cabilityObject.optInt("mez", 0));
        info.setMzr(cabilityObject.optString("mzr", null));
        info.setCln(cabilityObject.optString("cln", null));
        info.setBfc2(cabilityObject.optString("bfc2", null));
        info.setCps(cabilityObject.optInt("cps", 0));
        info.setCbc(cabilityObject.optInt("cbc", 0));
        info.setRgd(cabilityObject.optInt("rgd", 0));
        info.setPip(cabilityObject.optInt("pip", 0));
        info.setAirp(cabilityObject.optInt("airp", 0));
        info.setCps(cabilityObject.optInt("cps", 0));
        info.setStf(cabilityObject.optInt("stf", 0));
        info.setBytk(cabilityObject.optInt("bytk", 0));
        info.setSpst(cabilityObject.optInt("spst", 0));
        info.setCycf(cabilityObject.optInt("cycf", 0));
        info.setDad(cabilityObject.optInt("dad", 0));
        info.setMpf(cabilityObject.optInt("mpf", 0));
        info.setSme(cabilityObject.optInt("sme", 0));
        info.setRdi(cabilityObject.optInt("rdi", 0));
        info.setPsl(cabilityObject.optInt("psl", 0));
        // dtt falls back to -1, unlike the surrounding fields that use 0.
        info.setDtt(cabilityObject.optInt("dtt", -1));
        info.setScs(cabilityObject.optInt("scs", 0));
        info.setPtza(cabilityObject.optInt("ptza", 0));

        info.setRts(cabilityObject.optString("rts", null));

    }
    /**
     * Reads a flat object with no "caps" nesting, and writes only the fields listed here. pwh,
     * pno, pir, sd, flp, mup, ai, rae and ovc are also written by getCameraCapabilityInternal, so
     * whichever parser runs last decides those values.
     */
    public static void getCameraCapabilityPrtp(CameraInfo info, String result) {
        // Logs the raw capability text before parsing, so malformed input can be seen in the log
        // even when parsing fails.
        Logger.d("capability----",result);
        try {
            BaseJSONObject jsonObject =  new BaseJSONObject(result);
            info.setVop(jsonObject.optInt("vop", -1));
            info.setPwh(jsonObject.optString("pwh", ""));
            info.setPno(jsonObject.optInt("pno", -1));
            info.setVwh(jsonObject.optString("vwh", ""));
            info.setVot(jsonObject.optString("vot", ""));
            info.setPit(jsonObject.optString("pit", ""));
            info.setMper(jsonObject.optInt("mper", -1));
            info.setPir(jsonObject.optInt("pir", -1));
            info.setSd(jsonObject.optInt("sd", -1));
            info.setFlp(jsonObject.optInt("flp", -1));
            info.setMup(jsonObject.optInt("mup", -1));
            info.setIr(jsonObject.optInt("ir", -1));
            info.setAi(jsonObject.optInt("ai", -1));
            info.setTms(jsonObject.optInt("tms", -1));
            info.setRst(jsonObject.optInt("rst", -1));
            info.setRae(jsonObject.optInt("rae", -1));
            info.setOvc(jsonObject.optInt("ovc", -1));
            info.setMic(jsonObject.optInt("mic", -1));
            info.setLange(jsonObject.optInt("lange", -1));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

    }
    /**
     * Returns null both for null input and for text that is not valid JSON. Otherwise it delegates
     * to the overload that takes the parsed object.
     */
    public static CameraInfo getCameraInfo(String data) {
        if (data == null) {
            return null;
        }
        try {
            BaseJSONObject jsonObject = new BaseJSONObject(data);
            return getCameraInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * array must not be null, because length() is called on it directly. The result has one entry
     * per element, in array order.
     */
    public static ArrayList<CameraInfo> getCameraInfos(BaseJSONArray array) {
        ArrayList<CameraInfo> cameraInfos = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            CameraInfo cameraInfo = getCameraInfo(array.getJSONObject(i));
            cameraInfos.add(cameraInfo);
        }
        return cameraInfos;
    }
    /**
     * Returns the integer under flag inside the nested "caps" object. It returns -1 when the
     * document parses but flag is absent, and 0 when neither the raw text nor the rewritten text
     * parses. A real capability value of 0 therefore looks the same as a parse failure.
     */
    public static int getCameraOneCapability(String capabilityString, String flag) {
        Logger.d("capability----",capabilityString);
        try {
            BaseJSONObject jsonObject =  new BaseJSONObject(capabilityString);
            String  capability = jsonObject.optString("caps");
            BaseJSONObject capabilityObject = new BaseJSONObject(capability);
            return capabilityObject.optInt(flag, -1);
        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback only rewrites the text with two plain substring replacements, both
            // applied to every occurrence. For example, {"caps":"{"md":1}"} becomes
            // {"caps":{"md":1}}, so a nested object that arrived wrapped in unescaped quotes can
            // be read on the second pass.
            if(capabilityString.contains("caps")) {
                // "caps" may arrive as a quoted string; unquote it and parse again
                String newcapabilityString =  capabilityString.replace("\"caps\":\"", "\"caps\":").replace("\"}", "}");
                try {
                    Logger.d("capability----2",newcapabilityString);
                    BaseJSONObject jsonObject =  new BaseJSONObject(newcapabilityString);
                    String  capability= jsonObject.optString("caps");
                    BaseJSONObject capabilityObject = new BaseJSONObject(capability);
                    return capabilityObject.optInt(flag, -1);
                } catch (JSONException retryError) {
                    retryError.printStackTrace();
                    // Both parse attempts failed, so the method reports 0, not the -1 used for a
                    // missing flag.
                    return 0;
                }

            }
            // Without a "caps" substring the rewrite cannot help, so the method gives up after the
            // first failure.
            return 0;
        }

    }

    /**
     * Applies only the permission keys present in the response. An absent key leaves the
     * corresponding value in cameraInfo unchanged instead of resetting it.
     */
    public static void getCameraShareCustomerAccessInfo(CameraInfo cameraInfo, String response) {
        try {
            BaseJSONObject result = new BaseJSONObject(response);
            if (result.has("videoCall")) {
                cameraInfo.setVideoCallEnable(result.optInt("videoCall"));
            }
            if (result.has("ptzControl")) {
                cameraInfo.setPtzControlEnable(result.optInt("ptzControl", -1));
            }
            if (result.has("switchLight")) {
                cameraInfo.setSwitchLightEnable(result.optInt("switchLight", -1));
            }
            if (result.has("setting")) {
                cameraInfo.setSettingEnable(result.optInt("setting", -1));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Never returns null. A null object, a missing or empty "result" array, or no usable elements
     * all yield an empty list.
     */
    public static List<ServiceDevice> getCanBindDevice(BaseJSONObject object) {
        List<ServiceDevice> deviceList = new ArrayList<>();
        if (object != null) {
            BaseJSONArray baseJSONArray = object.optBaseJSONArray("result");
            if (baseJSONArray != null && baseJSONArray.length() > 0) {
                for (int i = 0; i < baseJSONArray.length(); i++) {
                    JSONObject jsonObject = baseJSONArray.optJSONObject(i);
                    // Elements that are not JSON objects are skipped, so the list can be shorter
                    // than the array.
                    if (jsonObject != null) {
                        ServiceDevice serviceDevice = new ServiceDevice();
                        // org.json opt getters return a fallback for missing keys. A device
                        // without deviceId gets 0, a missing name or icon gets "", and a missing
                        // bindStatus gets 0.
                        serviceDevice.setDeviceId(jsonObject.optLong("deviceId"));
                        serviceDevice.setDeviceIcon(jsonObject.optString("deviceIcon"));
                        serviceDevice.setDeviceName(jsonObject.optString("deviceName"));
                        serviceDevice.setBindStatus(jsonObject.optInt("bindStatus"));
                        deviceList.add(serviceDevice);
                    }
                }
            }
        }
        return deviceList;
    }

    //具体作用：调用该方法将从服务器获取的 JSON 响应转换为 ServiceDeviceCanBePurchased 对象，便于后续使用。这个对象可以包含可购买设备的列表以及相关的配置信息
    public static ServiceDeviceCanBePurchased getCanBindDeviceList(BaseJSONObject json) {
        // A null json, a missing "result" or a non-object "result" gives an empty
        // ServiceDeviceCanBePurchased, with no lists set.
        ServiceDeviceCanBePurchased serviceDeviceCanPurchased = new ServiceDeviceCanBePurchased();

        if (null != json && json.has("result")) {
            BaseJSONObject jsonResult = json.optBaseJSONObject("result");
            if (null == jsonResult) {
                return serviceDeviceCanPurchased;
            }
            boolean isTenOrder = jsonResult.optBoolean("tenOrder", false);
            serviceDeviceCanPurchased.setTenOrder(isTenOrder);

            BaseJSONArray jsonArrayDeviceList = jsonResult.optBaseJSONArray("deviceList");//camera可绑定设备列表
            List<CameraInfo> deviceList = new ArrayList<CameraInfo>();
            for (int i = 0; i < jsonArrayDeviceList.length(); i++) {
                JSONObject jsonDevice = jsonArrayDeviceList.optJSONObject(i);
                CameraInfo deviceItem = new CameraInfo();//设备对象
                long deviceId = jsonDevice.optLong("deviceId");
                String deviceName = jsonDevice.optString("deviceName");//设备名称
                String deviceIcon = jsonDevice.optString("deviceIcon");
                // The id is read as a long, so a missing or non-numeric deviceId becomes "0".
                deviceItem.setDeviceID(String.valueOf(deviceId));
                deviceItem.setDeviceName(deviceName);
                deviceItem.setDeviceIcon(deviceIcon);
                String capability = jsonDevice.optString("capability");
                getCameraCapability(deviceItem, capability);
                deviceList.add(deviceItem);
            }
            serviceDeviceCanPurchased.setDeviceList(deviceList);


            // Both client ids must be resolved before subPackages is parsed, because every sub
            // package is built with them. Without clientIDSettings they stay "".
            String clientId = "";
            String clientId2 = "";
            //clientIDSettings:{"clientId":"","clientId2":""}
            BaseJSONObject clientIDSettingsJson = null;
            if (jsonResult.has("clientIDSettings")) {
                clientIDSettingsJson = jsonResult.optBaseJSONObject("clientIDSettings");

                if (clientIDSettingsJson != null) {
                    clientId = clientIDSettingsJson.optString("clientId");
                    clientId2 = clientIDSettingsJson.optString("clientId2");
                }

            }
            //notSupportPayType:[]
            if (jsonResult.has("notSupportPayType")) {
                BaseJSONArray jsonArrayNotSupportPayType = jsonResult.optBaseJSONArray("notSupportPayType");
                List<Integer> notSupportPayTypeList = new ArrayList<>();
                if (jsonArrayNotSupportPayType != null && jsonArrayNotSupportPayType.length() > 0) {
                    for (int i = 0; i < jsonArrayNotSupportPayType.length(); i++) {
                        Integer payType = jsonArrayNotSupportPayType.optInt(i);
                        notSupportPayTypeList.add(payType);
                    }
                }
                // When the key is present, the list is set even if it is empty. When the key is
                // absent, the list is never set.
                serviceDeviceCanPurchased.setNotSupportPayList(notSupportPayTypeList);
            }
            //subPackages:[{}] 优惠套餐
            if (jsonResult.has("subPackages")) {
                BaseJSONArray jsonArraySubPackages = jsonResult.optBaseJSONArray("subPackages");
                // The sub-package list is set only when the array has at least one entry. Null
                // entries are skipped.
                if (jsonArraySubPackages != null && jsonArraySubPackages.length() > 0) {
                    List<ServicePackageBean> subPackages = new ArrayList<>();
                    for (int i = 0; i < jsonArraySubPackages.length(); i++) {
                        JSONObject jsonObj = jsonArraySubPackages.optJSONObject(i);
                        if (jsonObj != null) {
                            ServicePackageBean servicePackageBean = getPackageBean(jsonObj, null, clientId, clientId2);
                            // Every sub package is flagged as a new discount sale.
                            servicePackageBean.setDiscountSaleNew(true);
                            subPackages.add(servicePackageBean);
                        }
                    }
                    serviceDeviceCanPurchased.setSubPackageList(subPackages);

                }
            }
        }
        return serviceDeviceCanPurchased;
    }


    /**
     * Sizes of 1024 or more are shown in G with two decimals, for example 1536 gives "1.50G".
     * Smaller sizes stay in M, for example 1000 gives "1000M".
     */
    private static String getCapacityString(int storageTime) {
        if (storageTime >= 1024) {
            // The symbols are fixed to Locale.CHINA so the decimal separator is always '.',
            // whatever the device locale is.
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.CHINA);
            DecimalFormat df = new DecimalFormat("0.00", symbols);
            float capacity = storageTime / 1024.0f;

            return df.format(capacity) + "G";
        } else {
            return storageTime + "M";
        }
    }
    /**
     * Reads a JSON array string of capability names. If the parse fails, the list holds only the
     * items read before the failure, so it may be empty.
     */
    private static List<String> getCaps(String capability) {

        BaseJSONArray jsonArray;
        List<String> list = new ArrayList<String>();
        try {
            jsonArray = new BaseJSONArray(capability);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();


        }
        return list;
    }

    /**
     * Builds one NvrNeutralChannel per entry of the "state" array. A JSONException stops the loop,
     * and the channels read so far are returned.
     */
    private static List<NvrNeutralChannel> getChannelList(String stateString) {
        List<NvrNeutralChannel> channelList = new ArrayList<>();

        BaseJSONObject json;
        try {
            json = new BaseJSONObject(stateString);
            BaseJSONArray jsonArray = json.optBaseJSONArray("state");

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    NvrNeutralChannel channel = new NvrNeutralChannel();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    int channelNum = jsonObject.getInt("channel");
                    int state = jsonObject.getInt("state");
                    int falg = jsonObject.getInt("type");
                    channel.setId(channelNum);
                    // The channel's name is the text of its "channel" number, the same value that
                    // is stored as its id.
                    channel.setName(jsonObject.getString("channel"));
                    channel.setState(state);
                    channel.setType(falg);
                    channelList.add(channel);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }


        return channelList;
    }
    /**
     * Maps a chime device object field by field. Each missing key falls back to the default given
     * in its optString or optInt call.
     */
    private static ChimeInfo getChimeInfo(BaseJSONObject jsonDataList) {
        ChimeInfo chimeInfo = new ChimeInfo();

        String deviceUUID = jsonDataList.optString("deviceUUID", "");
        chimeInfo.setDeviceUUID(deviceUUID);
        int addStatus = jsonDataList.optInt("addStatus", 0);
        chimeInfo.setAddStatus(addStatus);
        // When bindingType is absent it is -1, which keeps it apart from a real 0.
        int bindingType = jsonDataList.optInt("bindingType", -1);
        chimeInfo.setBindingType(bindingType);
        String deviceP2P = jsonDataList.optString("deviceP2P", "");
        // Only a deviceP2P of exactly "ppcs" gives factory 9. Any other value, including a missing
        // one, gives 3.
        chimeInfo.setFactory("ppcs".equals(deviceP2P) ? 9 : 3);
        String deviceName = jsonDataList.optString("deviceName", "");
        chimeInfo.setDeviceName(deviceName);

        String deviceTypeNameGray = jsonDataList.optString("deviceTypeNameGray", "");
        chimeInfo.setDeviceIconGray(deviceTypeNameGray);

        String deviceTypeNameBrand = jsonDataList.optString("deviceTypeName", "");
        chimeInfo.setDeviceIcon(deviceTypeNameBrand);

        String deviceID = jsonDataList.optString("deviceID", "");
        chimeInfo.setDeviceID(deviceID);
        String hostKey = jsonDataList.optString("hostKey", "");
        chimeInfo.setHostKey(hostKey);
        String hostKey1 = jsonDataList.optString("hostKey1", "");
        chimeInfo.setHostKey1(hostKey1);
        String userAccount = jsonDataList.optString("userAccount", "");
        chimeInfo.setUserAccount(userAccount);
        int md = jsonDataList.optInt("md", -1);
        chimeInfo.setMd(md);
        String snNum = jsonDataList.optString("snNum", "");
        chimeInfo.setSnNum(snNum);
        String tp = jsonDataList.optString("tp", "");
        chimeInfo.setTp(tp);

        String p2pInit = jsonDataList.optString("p2pInit", "");
        chimeInfo.setInitstring(p2pInit);
        // protocolVersion and devTypeID both default to 2, and userID defaults to 1, not 0.
        int protocolVersion = jsonDataList.optInt("protocolVersion", 2);
        chimeInfo.setProtocolVersion(protocolVersion);
        int devTypeID = jsonDataList.optInt("devTypeID", 2);
        chimeInfo.setDevTypeID(devTypeID);
        int devStatus = jsonDataList.optInt("devStatus", 0);
        // Any nonzero devStatus counts as on. Only 0 or a missing value gives off.
        chimeInfo.setState(devStatus != 0);
        long userID = jsonDataList.optLong("userID", 1);
        chimeInfo.setUserID(userID);
        boolean updateVersion = jsonDataList.optBoolean("updateVersion", false);
        chimeInfo.setUpdateVersion(updateVersion);
        String updatePersion = jsonDataList.optString("updatePersion", "N");
        chimeInfo.setUpdatePersion(updatePersion);
        String wifiName = jsonDataList.optString("wifiName", "");
        chimeInfo.setWifiName(wifiName);
        String wifiPwd = jsonDataList.optString("wifiPwd", "");
        chimeInfo.setWifiPwd(wifiPwd);
        String region = jsonDataList.optString("region", "");
        chimeInfo.setRegion(region);
        String timeZone = jsonDataList.optString("timeZone", "");
        chimeInfo.setTimeZone(timeZone);
        String timeZone2 = jsonDataList.optString("timeZone2", "");
        chimeInfo.setTimeZone2(timeZone2);
        String deviceVersionID = jsonDataList.optString("deviceVersionID", "");
        chimeInfo.setDeviceVersionID(deviceVersionID);
        String mac = jsonDataList.optString("mac", "");
        chimeInfo.setMac(mac);
        String firmID = jsonDataList.optString("firmID", "");
        chimeInfo.setFirmID(firmID);
        // deviceP2P is read a second time so the raw string is stored as well as the factory
        // derived from it above.
        String deviceP2P1 = jsonDataList.optString("deviceP2P", "");
        chimeInfo.setDeviceP2P(deviceP2P1);
        String p2pInitApp = jsonDataList.optString("p2pInitApp", "");
        chimeInfo.setP2pInitApp(p2pInitApp);
        return chimeInfo;
    }
    //解析JSON数组字符串songList并将其内容添加到ArrayList<String>中
    private static ArrayList<String> getChimeSongList(String songList) {
        // A null or empty songList returns an empty list. A malformed one returns the items read
        // before the JSONException.
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(songList)) {
            try {
                BaseJSONArray array = new BaseJSONArray(songList);
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Collects the cloud package lists into one list, in this order: event, continue, event
     * discount, continue discount. A null json or "result" returns an empty CloudPackageInfo.
     */
    public static CloudPackageInfo getCloud1ServicePackageInfo(BaseJSONObject json) {
        CloudPackageInfo cloudPackageInfo = new CloudPackageInfo();
        if (null != json && json.has("result")) {
            BaseJSONObject jsonResult = json.optBaseJSONObject("result");
            if (null == jsonResult) {
                return cloudPackageInfo;
            }

            // The client ids are resolved first because every package bean below is built with
            // them.
            String clientId = "";
            String clientId2 = "";
            //clientIDSettings:{"clientId":"","clientId2":""}
            BaseJSONObject clientIDSettingsJson = null;
            if (jsonResult.has("clientIDSettings")) {
                clientIDSettingsJson = jsonResult.optBaseJSONObject("clientIDSettings");

                if (clientIDSettingsJson != null) {
                    clientId = clientIDSettingsJson.optString("clientId");
                    clientId2 = clientIDSettingsJson.optString("clientId2");
                }

            }
            //notSupportPayType:[]
            if (jsonResult.has("notSupportPayType")) {
                BaseJSONArray jsonArrayNotSupportPayType = jsonResult.optBaseJSONArray("notSupportPayType");
                List<Integer> notSupportPayTypeList = new ArrayList<>();
                if (jsonArrayNotSupportPayType != null && jsonArrayNotSupportPayType.length() > 0) {
                    for (int i = 0; i < jsonArrayNotSupportPayType.length(); i++) {
                        Integer payType = jsonArrayNotSupportPayType.optInt(i);
                        notSupportPayTypeList.add(payType);
                    }
                }
                cloudPackageInfo.setNotSupportPayList(notSupportPayTypeList);
            }

            if (jsonResult.has("packageList")) {
                // cloudStatus is read only when "packageList" is present, even though that array
                // itself is not parsed here.
                int cloudStatus = jsonResult.optInt("cloudStatus");
                cloudPackageInfo.setCloudStatus(cloudStatus);
            }
            if (jsonResult.has("storageTime")) {
                String storageTime = jsonResult.optString("storageTime");
                cloudPackageInfo.setStorageTime(storageTime);
            }
            if (jsonResult.has("tryTime")) {
                String tryTime = jsonResult.optString("tryTime");
                cloudPackageInfo.setTryTime(tryTime);
            }
            if (jsonResult.has("dueDate")) {
                long dueDate = jsonResult.optLong("dueDate");
                cloudPackageInfo.setDueDate(dueDate);
            }
            if (jsonResult.has("discountSale")) {
                boolean discountSale = jsonResult.optBoolean("discountSale");
                cloudPackageInfo.setDiscountSale(discountSale);
            }
            if (jsonResult.has("discountExpirationDate")) {
                long discountExpirationDate = jsonResult.optLong("discountExpirationDate");
                cloudPackageInfo.setDiscountExpirationDate(discountExpirationDate);
            }
            if (jsonResult.has("discountMilliSeconds")) {
                long discountMilliSeconds = jsonResult.optLong("discountMilliSeconds");
                cloudPackageInfo.setDiscountMilliSeconds(discountMilliSeconds);
            }
            if (jsonResult.has("tryUnit")) {
                String tryUnit = jsonResult.optString("tryUnit");
                cloudPackageInfo.setTryUnit(tryUnit);
            }
            if (jsonResult.has("isTrialCloud")) {
                boolean isTrialCloud = jsonResult.optBoolean("isTrialCloud");
                cloudPackageInfo.setTrialCloud(isTrialCloud);
            }
            // Both isTrialCloud and trialCloud go to setTrialCloud. When both keys exist,
            // trialCloud is applied last.
            if (jsonResult.has("trialCloud")) {
                int trialCloud = jsonResult.optInt("trialCloud");
                cloudPackageInfo.setTrialCloud(trialCloud);
            }
            // The groupFlag-to-status map must be filled before any package list is parsed, since
            // each package bean gets the map.
            HashMap<String, Integer> subscriptionStatusMap = new HashMap<>();
            List<ServicePackageBean> allPackageList = new ArrayList<>();
            if (jsonResult.has("subscriptionStatus")) {
                BaseJSONArray subscriptionStatusArray = jsonResult.optBaseJSONArray("subscriptionStatus");
                List<SubscriptionStatus> subscriptionStatusList = new ArrayList<>();
                if (subscriptionStatusArray != null && subscriptionStatusArray.length() > 0) {
                    for (int i = 0; i < subscriptionStatusArray.length(); i++) {
                        JSONObject statusObj = subscriptionStatusArray.optJSONObject(i);
                        if (statusObj != null) {
                            SubscriptionStatus bean = new SubscriptionStatus();
                            String groupFlag = statusObj.optString("groupFlag");
                            Integer status = statusObj.optInt("status");
                            bean.setGroupFlag(groupFlag);
                            bean.setStatus(statusObj.optInt("status"));
                            bean.setPayType(statusObj.optInt("payType"));
                            bean.setStorageType(statusObj.optInt("storageType"));
                            bean.setMealType(statusObj.optString("mealType"));
                            bean.setStorageTime(statusObj.optInt("storageTime"));
                            subscriptionStatusList.add(bean);
                            // Entries with an empty groupFlag stay in the status list but not in
                            // the map. When two entries share a groupFlag, the later status
                            // overwrites the earlier one.
                            if (!TextUtils.isEmpty(groupFlag)) {
                                subscriptionStatusMap.put(groupFlag, status);
                            }
                        }
                    }
                }
                cloudPackageInfo.setSubscriptionStatusList(subscriptionStatusList);
            }

            if (jsonResult.has("eventPackageList")) {
                BaseJSONArray eventPackageArray = jsonResult.optBaseJSONArray("eventPackageList");
                List<ServicePackageBean> eventPackageList = new ArrayList<>();
                if (eventPackageArray != null && eventPackageArray.length() > 0) {
                    for (int i = 0; i < eventPackageArray.length(); i++) {
                        JSONObject eventObj = eventPackageArray.optJSONObject(i);
                        ServicePackageBean bean = getServicePackageBean(eventObj, cloudPackageInfo, subscriptionStatusMap, clientId, clientId2);
                        eventPackageList.add(bean);
                    }
                }
                allPackageList.addAll(eventPackageList);
            }
            if (jsonResult.has("continuePackageList")) {
                BaseJSONArray eventContinuePackageArray = jsonResult.optBaseJSONArray("continuePackageList");
                List<ServicePackageBean> eventContinuePackageList = new ArrayList<>();
                if (eventContinuePackageArray != null && eventContinuePackageArray.length() > 0) {
                    for (int i = 0; i < eventContinuePackageArray.length(); i++) {
                        JSONObject eventObj = eventContinuePackageArray.optJSONObject(i);
                        ServicePackageBean bean = getServicePackageBean(eventObj, cloudPackageInfo, subscriptionStatusMap, clientId, clientId2);
                        eventContinuePackageList.add(bean);
                    }
                }
                allPackageList.addAll(eventContinuePackageList);
            }

            if (jsonResult.has("eventDiscountPackageList")) {
                BaseJSONArray eventDiscountPackageArray = jsonResult.optBaseJSONArray("eventDiscountPackageList");
                List<ServicePackageBean> discountPackageList = new ArrayList<>();
                if (eventDiscountPackageArray != null && eventDiscountPackageArray.length() > 0) {
                    for (int i = 0; i < eventDiscountPackageArray.length(); i++) {
                        JSONObject obj = eventDiscountPackageArray.optJSONObject(i);
                        ServicePackageBean bean = getServicePackageBean(obj, cloudPackageInfo, subscriptionStatusMap, clientId, clientId2);
                        // Both discount lists are marked as new discount sales. The plain event
                        // and continue lists are not.
                        bean.setDiscountSaleNew(true);
                        discountPackageList.add(bean);
                    }
                }
                allPackageList.addAll(discountPackageList);
            }


            if (jsonResult.has("continueDiscountPackageList")) {
                BaseJSONArray eventDiscountContinuePackageArray = jsonResult.optBaseJSONArray("continueDiscountPackageList");
                List<ServicePackageBean> discountContinuePackageList = new ArrayList<>();
                if (eventDiscountContinuePackageArray != null && eventDiscountContinuePackageArray.length() > 0) {
                    for (int i = 0; i < eventDiscountContinuePackageArray.length(); i++) {
                        JSONObject obj = eventDiscountContinuePackageArray.optJSONObject(i);
                        ServicePackageBean bean = getServicePackageBean(obj, cloudPackageInfo, subscriptionStatusMap, clientId, clientId2);
                        bean.setDiscountSaleNew(true);
                        discountContinuePackageList.add(bean);
                    }
                }
                allPackageList.addAll(discountContinuePackageList);
            }
            cloudPackageInfo.setAllPackageList(allPackageList);
        }
        return cloudPackageInfo;
    }

    /**
     * Reads the nine price keys through getBigDecimal. trialCloud and cloudStatus default to 0.
     */
    public static CloudPriceInfo getCloudPriceInfo(BaseJSONObject cloudPriceInfoJson) {
        CloudPriceInfo cloudPriceInfo = new CloudPriceInfo();
        cloudPriceInfo.setThirtyY(getBigDecimal(cloudPriceInfoJson, "thirtyY"));
        cloudPriceInfo.setSevenY(getBigDecimal(cloudPriceInfoJson, "sevenY"));
        cloudPriceInfo.setSevenM(getBigDecimal(cloudPriceInfoJson, "sevenM"));
        cloudPriceInfo.setThirtyM(getBigDecimal(cloudPriceInfoJson, "thirtyM"));
        cloudPriceInfo.setThreeM(getBigDecimal(cloudPriceInfoJson, "threeM"));
        cloudPriceInfo.setThreeY(getBigDecimal(cloudPriceInfoJson, "threeY"));
        cloudPriceInfo.setThreeS(getBigDecimal(cloudPriceInfoJson, "threeS"));
        cloudPriceInfo.setSevenS(getBigDecimal(cloudPriceInfoJson, "sevenS"));
        cloudPriceInfo.setThirtyS(getBigDecimal(cloudPriceInfoJson, "thirtyS"));
        int trialCloud = cloudPriceInfoJson.optInt("trialCloud", 0);
        cloudPriceInfo.setTrialCloud(trialCloud);
        int cloudStatus = cloudPriceInfoJson.optInt("cloudStatus", 0);
        cloudPriceInfo.setCloudStatus(cloudStatus);
        return cloudPriceInfo;
    }

    /**
     * A null input returns an empty CloudServiceInfo. Missing tryTime, tryUnit and storageTime
     * default to 7, "D" and 0.
     */
    public static CloudServiceInfo getCloudServiceInfo(BaseJSONObject jsonString) {
        CloudServiceInfo cloudServiceInfo = new CloudServiceInfo();
        if (jsonString == null) {
            return cloudServiceInfo;
        }

        long dueDate = jsonString.optLong("dueDate");
        cloudServiceInfo.setDueDate(dueDate);
        int tryTime = jsonString.optInt("tryTime", 7);
        cloudServiceInfo.setTryTime(tryTime);
        String tryUnit = jsonString.optString("tryUnit", "D");
        cloudServiceInfo.setTryUnit(tryUnit);
        int storageTime = jsonString.optInt("storageTime", 0);
        cloudServiceInfo.setStorageTime(storageTime);
        BaseJSONObject storageEvent = jsonString.optBaseJSONObject("storageEvent");
        // Event and continue storage each get their own CloudPriceInfo from their own sub-object.
        CloudPriceInfo eventCloudPriceInfo = getCloudPriceInfo(storageEvent);
        cloudServiceInfo.setEventCloudPriceInfo(eventCloudPriceInfo);
        BaseJSONObject storageContinue = jsonString.optBaseJSONObject("storageContinue");
        CloudPriceInfo continueCloudPriceInfo = getCloudPriceInfo(storageContinue);
        cloudServiceInfo.setContinueCloudPriceInfo(continueCloudPriceInfo);
        boolean isTrialCloud = jsonString.optBoolean("isTrialCloud");
        cloudServiceInfo.setIsTrialCloud(isTrialCloud);
        int cloudStatus = jsonString.optInt("cloudStatus");
        cloudServiceInfo.setCloudStatus(cloudStatus);
        String currencyCode = jsonString.optString("currencyCode", "");
        cloudServiceInfo.setCurrencyCode(currencyCode);
        BaseJSONArray bindDevicesNum = jsonString.optBaseJSONArray("bindDevicesNum");
        // The same integer-array reader is used for bindDevicesNum, limitSize and videoDuration.
        List<Integer> bindDeviceNumList = getBindDeviceNum(bindDevicesNum);
        cloudServiceInfo.setBindDevicesNum(bindDeviceNumList);
        BaseJSONArray limitSize = jsonString.optBaseJSONArray("limitSize");
        List<Integer> limitSizeList = getBindDeviceNum(limitSize);
        cloudServiceInfo.setLimitSize(limitSizeList);
        BaseJSONArray videoDuration = jsonString.optBaseJSONArray("videoDuration");
        List<Integer> videoDurationList = getBindDeviceNum(videoDuration);
        cloudServiceInfo.setVideoDuration(videoDurationList);

        return cloudServiceInfo;

    }

    /**
     * Only the first element of "result" is used, so the list always has zero or one coupon.
     */
    public static List<CloudCouponInfo> getCouponInfo(BaseJSONObject json) {
        List<CloudCouponInfo> result = new ArrayList<>();
        if (null != json && json.has("result")) {
            BaseJSONArray resultJSONArray = json.optBaseJSONArray("result");
            if (resultJSONArray != null && resultJSONArray.length() > 0) {
                JSONObject resultJSONObj = resultJSONArray.optJSONObject(0);
                if (resultJSONObj != null) {
                    CloudCouponInfo cloudCouponInfo = new CloudCouponInfo();
                    String coupon = resultJSONObj.optString("coupon");
                    String productId = resultJSONObj.optString("productId");
                    cloudCouponInfo.setCoupon(coupon);
                    cloudCouponInfo.setProductId(productId);
                    result.add(cloudCouponInfo);
                }
            }
        }
        return result;
    }

    /**
     * discountSale and discountExpirationDate are read once from the top level and copied onto
     * every package.
     */
    /** A bare package array (cvrConfigList), parsed like getCloudServicePackageList's "packageList". */
    public static List<CloudServicePackage> getDeviceServicePackageList(BaseJSONArray array) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("packageList", array);
        return getCloudServicePackageList(json);
    }

    public static List<CloudServicePackage> getCloudServicePackageList(BaseJSONObject json) {
        List<CloudServicePackage> packageList = new ArrayList<>();
        if (json != null) {
            boolean discountSale = json.optBoolean("discountSale", false);
            long discountExpirationDate = json.optLong("discountExpirationDate", 0);

            BaseJSONArray jsonArray = json.optBaseJSONArray("packageList");
            if (jsonArray != null && jsonArray.length() > 0) {
                CloudServicePackage servicePackage = null;
                BaseJSONObject packageJSONObject = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Null entries in packageList are skipped, so the output can be shorter than
                    // the array.
                    packageJSONObject = jsonArray.getJSONObject(i);
                    if (packageJSONObject != null) {
                        servicePackage = new CloudServicePackage();
                        String id = packageJSONObject.optString("id", "");
                        servicePackage.setId(id);
                        int storageTime = packageJSONObject.optInt("storageTime", 0);
                        servicePackage.setStorageTime(storageTime);
                        String mealType = packageJSONObject.optString("mealType", "");
                        servicePackage.setMealType(mealType);
                        int storageType = packageJSONObject.optInt("storageType", 0);
                        servicePackage.setStorageType(storageType);
                        BigDecimal money = getBigDecimal(packageJSONObject, "money");
                        servicePackage.setMoney(money);
                        BigDecimal discountMoney = getBigDecimal(packageJSONObject, "discountMoney");
                        servicePackage.setDiscountMoney(discountMoney);
                        int bindDeviceNum = packageJSONObject.optInt("bindDeviceNum", 0);
                        servicePackage.setBindDeviceNum(bindDeviceNum);
                        String currencyCode = packageJSONObject.optString("currencyCode", "");
                        servicePackage.setCurrencyCode(currencyCode);
                        String currencySymbol = packageJSONObject.optString("currencySymbol", "");
                        servicePackage.setCurrencySymbol(currencySymbol);
                        // The USD check reads the currency code set above, so it must come after
                        // setCurrencyCode. It replaces the server's symbol with "US$".
                        if ("USD".equals(servicePackage.getCurrencyCode())) {
                            servicePackage.setCurrencySymbol("US$");
                        }
                        String packageAiType = packageJSONObject.optString("packageAiType", "");
                        servicePackage.setPackageAiType(packageAiType);
                        String productId = packageJSONObject.optString("productId", "");
                        servicePackage.setProductId(productId);
                        String discountProductId = packageJSONObject.optString("discountProductId", "");
                        servicePackage.setDiscountProductId(discountProductId);

                        servicePackage.setDiscountSale(discountSale);
                        servicePackage.setDiscountExpirationDate(discountExpirationDate);
                        packageList.add(servicePackage);
                    }
                }
            }
        }
        return packageList;
    }

    /**
     * The server key "desc" maps to description. Missing numeric fields become 0.
     */
    public static DealFriendResultInfo getDealFriendResultInfo(BaseJSONObject json) {
        DealFriendResultInfo dealFriendResultInfo = new DealFriendResultInfo();
        dealFriendResultInfo.setDescription(json.optString("desc", ""));
        dealFriendResultInfo.setLeastTime(json.optLong("leastTime", 0L));
        dealFriendResultInfo.setDeviceID(json.optLong("deviceID", 0L));
        dealFriendResultInfo.setMsgID(json.optLong("msgID", 0L));
        return dealFriendResultInfo;
    }

    /**
     * Each AI flag is -1 when its key is absent, which keeps a missing flag apart from a 0 sent by
     * the server. The result replaces the DeviceAiType on deviceParams.
     */
    public static void getDeviceAiType(DeviceParams deviceParams, BaseJSONObject mCapBaseJSONObject) {
        DeviceAiType deviceAiType = new DeviceAiType();

        deviceAiType.setPersonEnable(mCapBaseJSONObject.optInt("person", -1));


        deviceAiType.setPetEnable(mCapBaseJSONObject.optInt("pet", -1));

        deviceAiType.setCarEnable(mCapBaseJSONObject.optInt("car", -1));
        deviceAiType.setPackageEnable(mCapBaseJSONObject.optInt("package", -1));
        deviceAiType.setFireEnable(mCapBaseJSONObject.optInt("smokefire", -1));
        deviceAiType.setCryEnable(mCapBaseJSONObject.optInt("cry", -1));
        deviceAiType.setBarkEnable(mCapBaseJSONObject.optInt("bark", -1));
        deviceAiType.setWildlifeEnable(mCapBaseJSONObject.optInt("wildlife", -1));
        deviceAiType.setBirdsEnable(mCapBaseJSONObject.optInt("birds", -1));
        deviceAiType.setShotEnable(mCapBaseJSONObject.optInt("shot", -1));
        deviceAiType.setGlassBrokenEnable(mCapBaseJSONObject.optInt("glassbroken", -1));
        deviceAiType.setBabyCoverFaceEnable(mCapBaseJSONObject.optInt("baby_cover_face", -1));
        deviceAiType.setBabyLieDownEnable(mCapBaseJSONObject.optInt("baby_lie_down", -1));

        deviceParams.setDeviceAiType(deviceAiType);
    }

    /**
     * Builds the device service summary from root.result. A null root or a missing "result" gives
     * an empty AllDeviceServiceInfo, never null. Sub-lists whose keys are absent are not set at
     * all, so they keep whatever default the bean has.
     */
    public static AllDeviceServiceInfo  getDeviceCloudServiceInfo(BaseJSONObject root){
        AllDeviceServiceInfo allDeviceServiceInfo=new AllDeviceServiceInfo();
        if (root!=null){
            BaseJSONObject resultObject = root.optBaseJSONObject("result");
            if (resultObject!=null){
                JSONArray deviceInfos = resultObject.optJSONArray("deviceList");
                ArrayList<ServiceDevice> serviceDeviceList=new ArrayList<>();
                ArrayList<ServiceDevice> unbindServiceDeviceList=new ArrayList<>();
                ArrayList<ServiceDevice> unbindAiDeviceList=new ArrayList<>();
                // A missing or empty "deviceList" leaves serviceDeviceList empty. Every later
                // name, icon and bound-device lookup then finds no match.
                if (deviceInfos!=null && deviceInfos.length()>0){
                    for (int i = 0; i < deviceInfos.length(); i++) {
                        JSONObject json=deviceInfos.optJSONObject(i);
                       long deviceId=json.optLong("deviceId");
                       String deviceName=json.optString("deviceName");
                       int evt=json.optInt("evt");//设备是否支持声音时间间隔显示0 隐藏 1显示
                       int ai=json.optInt("ai");//1表示设备支持AI(需要未绑定AI套餐)
                        String deviceIcon=json.optString("deviceIcon");//设备icon图片url属性
                        int bindAiStatus=json.optInt("bindAiStatus");//设备绑定Ai套餐状态 0未绑定 1绑定
                        int bindOrderStatus=json.optInt("bindOrderStatus");//设备绑定套餐状态 0未绑定  1绑定
                        int unbindStatus=json.optInt("unbindStatus");//解绑状态 0 未解绑 1解绑

                       ServiceDevice serviceDevice=new ServiceDevice();
                       serviceDevice.setDeviceId(deviceId);
                       serviceDevice.setDeviceName(deviceName);
                       serviceDevice.setDeviceIcon(deviceIcon);
                       serviceDevice.setEvt(evt);
                       serviceDevice.setAi(ai);
                        serviceDevice.setBindAiStatus(bindAiStatus);
                        serviceDevice.setBindStatus(bindOrderStatus);
                        serviceDevice.setUnbindStatus(unbindStatus);
                       // The same ServiceDevice instance goes into serviceDeviceList and possibly
                       // both unbind lists. A device unbound from both kinds of package sits in
                       // both unbind lists.
                       serviceDeviceList.add(serviceDevice);
                       if (serviceDevice.getBindStatus()==0){
                           unbindServiceDeviceList.add(serviceDevice);
                       }
                        if (serviceDevice.getBindAiStatus()==0){
                            unbindAiDeviceList.add(serviceDevice);
                        }
                    }
                }
                allDeviceServiceInfo.setServiceDeviceList(serviceDeviceList);
                // The single-device list is set only when at least one of the two keys exists. If
                // only an unrelated key is present, the list is left unset rather than set empty.
                if (resultObject.has("deviceCloudList") || resultObject.has("deviceAiList")){
                    JSONArray singleDeviceCloudServiceInfos=null;
                    if (resultObject.has("deviceAiList"))
                     singleDeviceCloudServiceInfos = resultObject.optJSONArray("deviceAiList");
                    // This runs after the "deviceAiList" read, so when both keys are present
                    // "deviceCloudList" replaces it. Swapping the two ifs would change which list
                    // is used.
                    if (resultObject.has("deviceCloudList"))
                     singleDeviceCloudServiceInfos = resultObject.optJSONArray("deviceCloudList");
                    ArrayList<SingleDeviceServiceInfo> singleDeviceServiceInfoList=new ArrayList<>();
                    if (singleDeviceCloudServiceInfos!=null && singleDeviceCloudServiceInfos.length()>0){
                        for (int i = 0; i < singleDeviceCloudServiceInfos.length(); i++) {
                           JSONObject json=singleDeviceCloudServiceInfos.optJSONObject(i);
                            // Entries with neither "deviceId" nor "endTime" are skipped. If only
                            // one is present, the other reads as 0.
                            if (json.has("deviceId")||json.has("endTime")){
                                SingleDeviceServiceInfo singleDeviceServiceInfo=new SingleDeviceServiceInfo();
                                singleDeviceServiceInfo.setDeviceId(json.optLong("deviceId"));
                                singleDeviceServiceInfo.setEndTime(json.optLong("endTime"));
                                // Name and icon are filled by matching deviceId against the parsed
                                // device list. With no match they stay unset. With duplicate ids,
                                // the last match wins.
                                if (serviceDeviceList.size()>0){
                                    for (ServiceDevice serviceDevice : serviceDeviceList) {
                                        if (singleDeviceServiceInfo.getDeviceId()==serviceDevice.getDeviceId()){
                                            singleDeviceServiceInfo.setDeviceName(serviceDevice.getDeviceName());
                                            singleDeviceServiceInfo.setDeviceIcon(serviceDevice.getDeviceIcon());
                                        }
                                    }
                                }
                                singleDeviceServiceInfoList.add(singleDeviceServiceInfo);
                            }
                        }
                    }
                    allDeviceServiceInfo.setSingleDeviceServiceInfoList(singleDeviceServiceInfoList);
                }
                // Unlike the single-device list, the multi-device list is set only when
                // "bindDevicesOrderList" has at least one entry.
                JSONArray moreDeviceServiceInfos = resultObject.optJSONArray("bindDevicesOrderList");
                ArrayList<MoreDeviceServiceInfo> moreDeviceServiceInfoList=new ArrayList<>();
                if (moreDeviceServiceInfos!=null&&moreDeviceServiceInfos.length()>0){
                    for (int i = 0; i < moreDeviceServiceInfos.length(); i++) {
                        JSONObject json=moreDeviceServiceInfos.optJSONObject(i);
                        MoreDeviceServiceInfo moreDeviceServiceInfo=new MoreDeviceServiceInfo();
                        moreDeviceServiceInfo.setOrderNum(json.optString("orderNum"));
                        moreDeviceServiceInfo.setEndTime(json.optLong("endTime"));
                        JSONArray deviceIdList = json.optJSONArray("deviceIdList");
                        // An order with an empty or missing "deviceIdList" gets no device list
                        // set.
                        if (deviceIdList!=null&&deviceIdList.length()>0){
                            ArrayList<ServiceDevice> serviceDeviceArrayList=new ArrayList<>();
                            for (int j = 0; j < deviceIdList.length(); j++) {
                                // These are new objects carrying only id, name and icon. Status
                                // flags from the parsed device list are not copied onto them.
                                ServiceDevice serviceDevice=new ServiceDevice();
                                 serviceDevice.setDeviceId(deviceIdList.optLong(j));
                                if (serviceDeviceList.size()>0){
                                    for (ServiceDevice listedDevice : serviceDeviceList) {
                                        if (serviceDevice.getDeviceId()==listedDevice.getDeviceId()){
                                            serviceDevice.setDeviceName(listedDevice.getDeviceName());
                                            serviceDevice.setDeviceIcon(listedDevice.getDeviceIcon());
                                        }
                                    }
                                }
                               serviceDeviceArrayList.add(serviceDevice);
                            }
                            moreDeviceServiceInfo.setDeviceList(serviceDeviceArrayList);
                        }
                        moreDeviceServiceInfoList.add(moreDeviceServiceInfo);
                    }
                    allDeviceServiceInfo.setMoreDeviceServiceInfoList(moreDeviceServiceInfoList);
                }
                // The order list is set whenever the key exists, even when it parses to an empty
                // list.
                if (resultObject.has("orderList")) {
                    JSONArray serviceOrderInfos = resultObject.optJSONArray("orderList");
                    ArrayList<ServiceOrderInfo> serviceOrderInfoList=new ArrayList<>();
                    if (serviceOrderInfos!=null && serviceOrderInfos.length()>0){
                        for (int i = 0; i < serviceOrderInfos.length(); i++) {
                            JSONObject json=serviceOrderInfos.optJSONObject(i);
                            int packageType=json.optInt("packageType");
                            ServiceOrderInfo serviceOrderInfo=new ServiceOrderInfo();
                            serviceOrderInfo.setPackageType(packageType);
                            serviceOrderInfo.setOrderNum(json.optString("orderNum"));
                            // "serverTime" and "mealQuantity" default to 1 when absent. Other ints
                            // default to 0.
                            serviceOrderInfo.setServerTime(json.optInt("serverTime",1));
                            serviceOrderInfo.setUnlimited(json.optInt("unlimited"));
                            serviceOrderInfo.setStartTime(json.optLong("startTime"));
                            serviceOrderInfo.setEndTime(json.optLong("endTime"));
                            serviceOrderInfo.setSimServerStartTime(json.optLong("simServerStartTime",0));
                            serviceOrderInfo.setSimServerEndTime(json.optLong("simServerEndTime",0));
                            // Starting value for the overall end time, the later of the plan end
                            // and the SIM end. For example, endTime 1000 and simServerEndTime 1500
                            // give 1500.
                            serviceOrderInfo.setAllServerEndTime(Math.max(serviceOrderInfo.getEndTime(), serviceOrderInfo.getSimServerEndTime()));
                            serviceOrderInfo.setBindDeviceNum(json.optInt("bindDeviceNum"));
                            serviceOrderInfo.setBindedNum(json.optInt("bindedNum"));
                            serviceOrderInfo.setAiType(json.optInt("AiType"));
                            serviceOrderInfo.setCloudType(json.optInt("cloudType"));
                            serviceOrderInfo.setQuantity(json.optInt("quantity"));
                            serviceOrderInfo.setIsSubPackage(json.optInt("isSubPackage"));
                            serviceOrderInfo.setMealType(json.optString("mealType"));
                            serviceOrderInfo.setMealQuantity(json.optInt("mealQuantity",1));
                            serviceOrderInfo.setStorageType(json.optInt("storageType"));
                            serviceOrderInfo.setTrafficPackage(json.optString("trafficPackage"));
                            serviceOrderInfo.setMoney(json.optString("money"));
                            serviceOrderInfo.setCurrencySymbol(json.optString("currencySymbol"));
                            // Only a bare "$" is rewritten. Every other symbol passes through
                            // unchanged.
                            if ("$".equals(serviceOrderInfo.getCurrencySymbol())){
                                serviceOrderInfo.setCurrencySymbol("US$");
                            }
                            serviceOrderInfo.setTrialDays(json.optInt("trialDays"));//剩余试用天数
                            serviceOrderInfo.setSupportCancelSub(json.optInt("supportCancelSub"));//是否支持连续取消
                            serviceOrderInfo.setSubID(json.optString("subID"));
                            serviceOrderInfo.setPayType(json.optInt("payType",2));//支付类型（1表示微信支付 2是按照不同币种支付（默认） 3是客户自行设置）
                            // Built for every order, even without "bindDeviceIDList", because the
                            // release and per-device time blocks below search it. The final device
                            // list also starts from it.
                            ArrayList<ServiceDevice> bindedDeviceList=new ArrayList<>();
                            // setBindedDeviceList is called only when the key exists. Otherwise
                            // the order's bound list keeps its default.
                            if (json.has("bindDeviceIDList")){
                                JSONArray bindDeviceIdList = json.optJSONArray("bindDeviceIDList");
                                if (bindDeviceIdList!=null&&bindDeviceIdList.length()>0){
                                    for (int j = 0; j < bindDeviceIdList.length(); j++) {
                                        long bindDeviceid = bindDeviceIdList.optLong(j);
                                        if (!serviceDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : serviceDeviceList) {
                                                // Bound entries come only from devices already in
                                                // serviceDeviceList. IDs with no matching device are
                                                // dropped. Duplicate ids in the device list produce
                                                // duplicate bound entries.
                                                if (bindDeviceid==serviceDevice.getDeviceId()){
                                                    ServiceDevice boundDevice = getServiceDevice(serviceDevice);
                                                    boundDevice.setBinded(true);
                                                    bindedDeviceList.add(boundDevice);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Keep this block before the release and per-device time blocks.
                                // They only touch devices already in bindedDeviceList.
                                serviceOrderInfo.setBindedDeviceList(bindedDeviceList);
                            }
                            serviceOrderInfo.setReBindDeviceSupport(json.optBoolean("reBindDeviceSupport"));
                            ArrayList<ServiceDevice> bindableDeviceList=new ArrayList<>();
                            // Bindable entries are looked up the same way as bound ones but are
                            // not marked bound.
                            if (json.has("bindableDeviceList")){
                                JSONArray bindableDeviceIDList = json.optJSONArray("bindableDeviceList");
                                if (bindableDeviceIDList!=null&&bindableDeviceIDList.length()>0){
                                    for (int j = 0; j <bindableDeviceIDList.length(); j++) {
                                        long bindableDeviceID = bindableDeviceIDList.optLong(j);
                                        if (!serviceDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : serviceDeviceList) {
                                                if (bindableDeviceID==serviceDevice.getDeviceId()){
                                                    ServiceDevice bindableDevice = getServiceDevice(serviceDevice);
                                                    bindableDeviceList.add(bindableDevice);
                                                }
                                            }
                                        }
                                    }
                                }
                                serviceOrderInfo.setBindableDeviceList(bindableDeviceList);
                            }
                            // Marks bound devices as unbindable. Release IDs that are not bound to
                            // this order are ignored.
                            if (json.has("releasableDeviceList")){
                                JSONArray releasableDeviceIDList = json.optJSONArray("releasableDeviceList");
                                if (releasableDeviceIDList!=null&&releasableDeviceIDList.length()>0){
                                    for (int j = 0; j <releasableDeviceIDList.length(); j++) {
                                        long releasableDeviceID = releasableDeviceIDList.optLong(j);
                                        if (!bindedDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : bindedDeviceList) {
                                                if (releasableDeviceID==serviceDevice.getDeviceId()){
                                                    serviceDevice.setUnbindable(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Per-device 4G service times apply only to devices bound to this
                            // order. A "deviceID" missing from an entry reads as 0 and matches
                            // only a device with id 0.
                            if (json.has("flow4gServerTimeList")){
                                JSONArray flowServerTimeDeviceIDList = json.optJSONArray("flow4gServerTimeList");
                                if (flowServerTimeDeviceIDList!=null&&flowServerTimeDeviceIDList.length()>0){
                                    for (int j = 0; j <flowServerTimeDeviceIDList.length(); j++) {
                                        JSONObject flowServerTimeDeviceIdObject=flowServerTimeDeviceIDList.optJSONObject(j);
                                        long flowServerDeviceID = flowServerTimeDeviceIdObject.optLong("deviceID");
                                        if (!bindedDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : bindedDeviceList) {
                                                if (flowServerDeviceID==serviceDevice.getDeviceId()){
                                                    long flowServerStartTime = flowServerTimeDeviceIdObject.optLong("flow4gServerStartTime");
                                                    long flowServerEndTime = flowServerTimeDeviceIdObject.optLong("flow4gServerEndTime");
                                                    serviceDevice.setFlow4gServerStartTime(flowServerStartTime);
                                                    serviceDevice.setFlow4gServerEndTime(flowServerEndTime);
                                                    serviceOrderInfo.setAllServerEndTime(Math.max(serviceOrderInfo.getEndTime(),serviceDevice.getFlow4gServerEndTime()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (json.has("cloudServerTimeList")){
                                JSONArray cloudServerTimeDeviceIDList = json.optJSONArray("cloudServerTimeList");
                                if (cloudServerTimeDeviceIDList!=null&&cloudServerTimeDeviceIDList.length()>0){
                                    for (int j = 0; j <cloudServerTimeDeviceIDList.length(); j++) {
                                        JSONObject cloudServerTimeDeviceIdObject=cloudServerTimeDeviceIDList.optJSONObject(j);
                                        long cloudServerDeviceID = cloudServerTimeDeviceIdObject.optLong("deviceID");
                                        if (!bindedDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : bindedDeviceList) {
                                                if (cloudServerDeviceID==serviceDevice.getDeviceId()){
                                                    long cloudServerStartTime = cloudServerTimeDeviceIdObject.optLong("cloudServerStartTime");
                                                    long cloudServerEndTime = cloudServerTimeDeviceIdObject.optLong("cloudServerEndTime");
                                                    serviceDevice.setCloudServerStartTime(cloudServerStartTime);
                                                    serviceDevice.setCloudServerEndTime(cloudServerEndTime);
                                                    serviceOrderInfo.setAllServerEndTime(Math.max(serviceOrderInfo.getEndTime(),serviceDevice.getCloudServerEndTime()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (json.has("aiServerTimeList")){
                                JSONArray aiServerTimeDeviceIDList = json.optJSONArray("aiServerTimeList");
                                if (aiServerTimeDeviceIDList!=null&&aiServerTimeDeviceIDList.length()>0){
                                    for (int j = 0; j <aiServerTimeDeviceIDList.length(); j++) {
                                        JSONObject aiServerTimeDeviceIdObject=aiServerTimeDeviceIDList.optJSONObject(j);
                                        long aiServerDeviceID = aiServerTimeDeviceIdObject.optLong("deviceID");
                                        if (!bindedDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : bindedDeviceList) {
                                                if (aiServerDeviceID==serviceDevice.getDeviceId()){
                                                    long aiServerStartTime = aiServerTimeDeviceIdObject.optLong("aiServerStartTime");
                                                    long aiServerEndTime = aiServerTimeDeviceIdObject.optLong("aiServerEndTime");
                                                    serviceDevice.setAiServerStartTime(aiServerStartTime);
                                                    serviceDevice.setAiServerEndTime(aiServerEndTime);
                                                    serviceOrderInfo.setAllServerEndTime(Math.max(serviceOrderInfo.getEndTime(),serviceDevice.getAiServerEndTime()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A "refund" key whose value is not an object leaves refundInfo unset
                            // on the order.
                            if (json.has("refund")) {
                                RefundInfo refundInfo=new RefundInfo();
                                JSONObject refundObject = json.optJSONObject("refund");
                                if (refundObject!=null){
                                    refundInfo.setRefundId(refundObject.optString("refundId"));
                                    refundInfo.setSupportRefund(refundObject.optBoolean("supportRefund"));
                                    refundInfo.setActualRefundMoney(refundObject.optString("actualRefundMoney"));
                                    refundInfo.setOrderNum(refundObject.optString("orderNum"));
                                    refundInfo.setReason(refundObject.optString("reason"));
                                    refundInfo.setStatus(refundObject.optInt("status"));
                                    serviceOrderInfo.setRefundInfo(refundInfo);
                                }
                            }

                            // The device list shows bound devices first, then unbound candidates.
                            // No duplicates are removed.
                            ArrayList<ServiceDevice> serviceDevicesList=new ArrayList<>();
                            serviceDevicesList.addAll(bindedDeviceList);
                            // Package type 1 lists devices without an AI package. Every other type
                            // lists devices without a service package. The unbind entries are the
                            // shared instances from serviceDeviceList, so the same objects appear
                            // in every order.
                            if (serviceOrderInfo.getPackageType()==1){
                                serviceDevicesList.addAll(unbindAiDeviceList);
                            }else {
                                serviceDevicesList.addAll(unbindServiceDeviceList);
                            }
                            serviceOrderInfo.setDeviceList(serviceDevicesList);
                            serviceOrderInfoList.add(serviceOrderInfo);
                        }
                    }
                    allDeviceServiceInfo.setOrderList(serviceOrderInfoList);
                }
            }
        }
        return allDeviceServiceInfo;
    }
    /**
     * Maps one device object with defaults for missing keys. Strings default to "",
     * protocolVersion to 1 and devTypeID to 2.
     */
    private static BaseDeviceInfo getDeviceInfo(BaseJSONObject json) {
        BaseDeviceInfo baseDeviceInfo = new BaseDeviceInfo();
        baseDeviceInfo.setDeviceUUID(json.optString("deviceUUID", ""));
        baseDeviceInfo.setDeviceName(json.optString("deviceName", ""));
        baseDeviceInfo.setDeviceIconGray(json.optString("deviceTypeNameGray", ""));
        baseDeviceInfo.setDeviceIcon(json.optString("deviceTypeName", ""));
        // The device id is kept as a string here, unlike the long ids used in the service lists
        // above.
        baseDeviceInfo.setDeviceID(json.optString("deviceID", ""));
        baseDeviceInfo.setHostKey(json.optString("hostKey", ""));
        baseDeviceInfo.setSnNum(json.optString("snNum", ""));
        baseDeviceInfo.setTp(json.optString("tp", ""));
        baseDeviceInfo.setProtocolVersion(json.optInt("protocolVersion", 1));
        baseDeviceInfo.setDevTypeID(json.optInt("devTypeID", 2));
        // Any nonzero "devStatus" counts as on. A missing key counts as off.
        baseDeviceInfo.setState(json.optInt("devStatus", 0) != 0);
        return baseDeviceInfo;
    }
    /**
     * Maps each element of json in order. An empty array gives an empty list. json must not be
     * null, since length() is called on it directly.
     */
    public static ArrayList<BaseDeviceInfo> getDeviceInfos(BaseJSONArray json) {
        ArrayList<BaseDeviceInfo> deviceInfos = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            deviceInfos.add(getDeviceInfo(json.getJSONObject(i)));
        }
        return deviceInfos;
    }
    /**
     * Builds DeviceParams from an IoT property object whose keys are numeric property ids.
     */
    public static DeviceParams getDeviceParamsIot(BaseJSONObject json) {
        // The raw payload is logged before any field is read, so the log shows the input even if a
        // nested value later aborts parsing.
        Logger.d("tag" , "info----2" + json.toString());
        DeviceParams deviceParams = new DeviceParams();


        // Fields set without a has() check are written on every call, even when the key is absent.
        // Guarded fields keep the initial value of the new DeviceParams when their key is missing.
        deviceParams.setUserId(json.optString("1"));
        deviceParams.setDeviceKey(json.optString("3"));
        deviceParams.setFirmwareCode(json.optString("51"));
        deviceParams.setFirmwareVersion(json.optString("52"));
        // The Wi-Fi name here and key 122 below pass through BaseUtils.getDecodeString first, so
        // the stored value is the decoded form, not the raw payload text.
        deviceParams.setWifiName(BaseUtils.getDecodeString(json.optString("100")));
        deviceParams.setWifiStrength(json.optInt("1007"));
        deviceParams.setIp(json.optString("126"));
        deviceParams.setNetMode(json.optInt("127"));
        deviceParams.setMac(json.optString("56"));
        deviceParams.setDeviceName(json.optString("50"));
        deviceParams.setSnNum(json.optString("61"));
        deviceParams.setTp(json.optString("66"));
        deviceParams.setTimeZone(json.optString("54"));
        deviceParams.setTimeZoneInt(json.optInt("309"));
        deviceParams.setCloudUploadEnable(json.optInt("53"));
        deviceParams.setMirrorEnable(json.optInt("102"));
        // Explicit fallbacks differ per key. LED and blue LED fall back to 1 and logging to 0, so
        // a payload without these keys reports both LEDs as 1.
        deviceParams.setLedEnable(json.optInt("103", 1));
        deviceParams.setLogEnable(json.optInt("341", 0));
        deviceParams.setBlueLed(json.optInt("335", 1));
        deviceParams.setMotionDetEnable(json.optInt("106"));
        deviceParams.setMotionDetSensitivity(json.optInt("107"));
        deviceParams.setSoundDetEnable(json.optInt("109"));
        deviceParams.setSoundDetSensitivity(json.optInt("110"));
        deviceParams.setHumanDetEnable(json.optInt("108"));
        deviceParams.setAnimalDetEnable(json.optInt("316"));
        deviceParams.setHumanTrackEnable(json.optInt("112"));
        deviceParams.setHumanTrackAutoEnable(json.optInt("368"));
        deviceParams.setHumanFrameEnable(json.optInt("117"));
        deviceParams.setCryDetEnable(json.optInt("111"));
        deviceParams.setDayNightMode(json.optInt("113"));
        deviceParams.setFullColorMode(json.optInt("209"));
        deviceParams.setPtzMode(json.optInt("373"));
        deviceParams.setPtzBatteryLimit(json.optInt("372"));
        deviceParams.setPtzMultiple(json.optInt("375"));
        deviceParams.setSdRecordEnable(json.optInt("140"));
        deviceParams.setSdRecordType(json.optInt("104"));
        // Key 105 is converted by iotToSdRecordDuration before storing, so the stored duration is
        // not the raw property value.
        deviceParams.setSdRecordDuration(iotToSdRecordDuration(json.optInt("105")));
        deviceParams.setSdStatus(json.optInt("114"));
        deviceParams.setSdCapacity(json.optString("115"));
        deviceParams.setSdRemainingCapacity(json.optString("116"));
        deviceParams.setLastCheckTime(json.optInt("60"));
        deviceParams.setSleepMode(json.optInt("118"));
        deviceParams.setSleepTimeList(json.optString("119"));
        deviceParams.setSleepWifi(json.optString("120"));
        deviceParams.setAlarmPlanList(json.optString("125"));
        deviceParams.setSoundLightAlarmPlanList(json.optString("230"));
        deviceParams.setChimePlanList(json.optString("137"));
        deviceParams.setOnvifEnable(json.optInt("121"));
        deviceParams.setOnvifPwd(BaseUtils.getDecodeString(json.optString("122")));
        deviceParams.setOnvifPwdSet(json.optString("865"));
        deviceParams.setOnvifPwdStatus(json.optInt("349"));
        deviceParams.setOnvifUrl(json.optString("123"));
        deviceParams.setH265Enable(json.optInt("124"));
        deviceParams.setPetFeedPlanList(json.optString("237"));
        deviceParams.setCoverDetEnable(json.optInt("286"));
        deviceParams.setDownDetEnable(json.optInt("287"));

        deviceParams.setDeviceSimInfo(json.optString("1042"));

        // Guarded so that an absent 150 keeps the initial PIR enable value instead of overwriting
        // it.
        if (json.has("150")) {
            deviceParams.setPirDetEnable(json.optInt("150"));
        }
        // Sensitivity and level both read key 151, so after this method the two fields always hold
        // the same value.
        deviceParams.setPirDetSensitivity(json.optInt("151"));
        deviceParams.setPirDetLevel(json.optInt("151"));
        if (json.has("152")) {
            deviceParams.setSpeakVolume(json.optInt("152"));
        }
        // Power type falls back to -1 when 153 is missing, which keeps "not reported" apart from a
        // reported 0.
        deviceParams.setPowerType(json.optInt("153", -1));

        deviceParams.setBatteryPercent(json.optInt("154"));
        deviceParams.setBatteryRemaining(json.optInt("155"));
        deviceParams.setChargeStatus(json.optInt("156"));

        // The mechanical chime uses the same -1 fallback. The wireless chime fields below have no
        // explicit fallback.
        deviceParams.setMechanicalChimeEnable(json.optInt("161", -1));
        deviceParams.setWirelessChimeEnable(json.optInt("157"));
        deviceParams.setWirelessChimeVolume(json.optInt("158"));
        deviceParams.setWirelessChimeSongs(json.optString("159"));
        // Key 159 is read twice. The raw string is kept, and getChimeSongList parses the same text
        // into a song list.
        deviceParams.setWirelessChimeSongList(getChimeSongList(json.optString("159")));
        deviceParams.setWirelessChimeSelectSong(json.optString("160"));
        deviceParams.setLightSoundSelectSong(json.optInt("231"));

        deviceParams.setOTAUpgradeStatus(json.optInt("128"));
        if (json.has("181")) {
            deviceParams.setFaceRecognitionEnable(json.optInt("181", 0));
        }
        if (json.has("162")) {
            deviceParams.setTimeFormatEnable(json.optInt("162", 0));
        }
        if (json.has("173")) {
            deviceParams.setHumanDetNightEnable(json.optInt("173", 0));
            deviceParams.setHumanDetDayEnable(json.optInt("174", 0));
        }
        if (json.has("177")) {
            // The ROI arrives as a JSON object encoded in a string. If parsing fails, roiInfo is
            // left untouched. Missing inner keys give enable 0 and a 16 by 9 grid with an empty
            // bitmap.
            String roiString = json.optString("177");
            try {
                BaseJSONObject roiJson = new BaseJSONObject(roiString);
                RoiInfo roiInfo = new RoiInfo();
                roiInfo.setEnable(roiJson.optInt("enable", 0));
                roiInfo.setWidth(roiJson.optInt("width", 16));
                roiInfo.setHeight(roiJson.optInt("height", 9));
                roiInfo.setBitmap(roiJson.optString("bitmap", ""));
                deviceParams.roiInfo = roiInfo;
            } catch (JSONException ignored) {
            }

        }
        if (json.has("178")) {
            deviceParams.setAlarmFrequency(json.optInt("178", 2));
        }

        if (json.has("182")) {
            deviceParams.setSoundLightEnable(json.optInt("182"));
            deviceParams.setSoundLightType(json.optInt("183"));
        }
        if (json.has("330")) {
            deviceParams.setLightShineEnable(json.optInt("330"));
        }
        if (json.has("184")) {
            deviceParams.setComDeviceVolume(json.optInt("184"));
        }
        if (json.has("1008")) {
            // Temperature goes through SdkUtils.getTemperature, and humidity is read only when
            // 1008 is present. Without 1008, neither field nor haveSensor is set.
            deviceParams.setTemperature((float) SdkUtils.getTemperature(json.optDouble("1008")));
            deviceParams.setHumidity(json.optInt("1009"));
            // This check uses the converted temperature. haveSensor is false only when it equals
            // 255.0 and humidity equals 255. For example, 255 and 40 still give true.
            if (deviceParams.getTemperature() == 0xFF && deviceParams.getHumidity() == 0xFF)
                deviceParams.setHaveSensor(false);
            else
                deviceParams.setHaveSensor(true);
        }
        if (json.has("179")) {
            deviceParams.setMusicVolume(json.optInt("179"));
        }
        // One try covers every light field, and flightParams is assigned only at its end. A
        // malformed 169 string throws before any later key in this block is read. In that case
        // flightParams keeps its initial value even if 1010 or 168 are present.
        FlightParams params = new FlightParams();
        try {
            if (json.has("169")) {
                String scheduleString = json.optString("169");
                BaseJSONObject scheduleJson = new BaseJSONObject(scheduleString);
                if (scheduleJson.has("enable")) {
                    params.setScheduleEnable(scheduleJson.optInt("enable"));
                }
                if (scheduleJson.has("from")) {
                    params.setScheduleFrom(scheduleJson.optString("from"));
                }
                if (scheduleJson.has("to")) {
                    params.setScheduleTo(scheduleJson.optString("to"));
                }
            }
            if (json.has("1010")) {
                params.setLightStatus(json.optInt("1010"));
            }

            if (json.has("1013")) {
                params.setSirenDuration(json.optInt("1013"));
            }

            if (json.has("171")) {
                params.setPirDuration(json.optInt("171"));
            }
            if (json.has("168")) {
                params.setBrightness(json.optInt("168", 0));
            }
            if (json.has("186")) {
                params.setMultiSchedule(json.optString("186", ""));
            }
            // Key 180 drives both pirEnable and linkLightingEnable, so the two always match.
            if (json.has("180")) {
                params.setPirEnable(json.optInt("180"));
                params.setLinkLightingEnable(json.optInt("180", 0));
            }
            if (json.has("187")) {
                params.setLinkSirenEnable(json.optInt("187", 0));
            }
            if (json.has("185")) {
                params.setManualLightingDuration(json.optInt("185", 0));
            }
            deviceParams.flightParams = params;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (json.has("170")) {
            deviceParams.setDoublePirStatus(json.optInt("170"));
        }
        if (json.has("163")) {
            deviceParams.voiceBellParams.setSleetDelay(json.optInt("163"));
        }
        if (json.has("164")) {
            deviceParams.voiceBellParams.setEnterMessageTime(json.optInt("164"));
        }
        if (json.has("165")) {
            deviceParams.voiceBellParams.setMaxMessageTime(json.optInt("165"));
        }
        if (json.has("166")) {
            deviceParams.setRemoveProtectEnable(json.optInt("166"));
        }
        if (json.has("195")) {
            deviceParams.setAbnormalNoiseEnable(json.optInt("195"));
        }
        if (json.has("197")) {
            deviceParams.setRgbLightSwitch(json.optInt("197"));
        }
        if (json.has("198")) {
            deviceParams.setRgbLightColor(json.optString("198"));
        }
        if (json.has("289")) {
            deviceParams.setWarmLightBri(json.optInt("289"));
        }

        if (json.has("312")) {
            deviceParams.setLaserBrightness(json.optInt("312"));
        }
        if (json.has("199")) {
            try {
                String timingString = json.optString("199");
                // Parsing happens before any setter runs, so a malformed 199 leaves all three
                // timing fields unchanged.
                BaseJSONObject timingJson = new BaseJSONObject(timingString);
                if (timingJson.has("enable")) {
                    deviceParams.setRgbLightTimingEnable(timingJson.optInt("enable"));
                }
                if (timingJson.has("from")) {
                    deviceParams.setRgbLightTimingFrom(timingJson.optString("from"));
                }
                if (timingJson.has("to")) {
                    deviceParams.setRgbLightTimingTo(timingJson.optString("to"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("200")) {
            deviceParams.setRgbLightMode(json.optInt("200", 0));
        }
        if (json.has("206")) {
            deviceParams.setHomekitEnable(json.optInt("206"));
        }
        // The chime fields below are set unconditionally, so missing keys still overwrite them.
        deviceParams.setSnoozeInterval(json.optInt("136"));
        deviceParams.setChimeRingUri(json.optString("131"));
        deviceParams.setChimeRingVolume(json.optInt("132"));
        deviceParams.setChimeMotionUri(json.optString("133"));
        deviceParams.setChimeMotionVolume(json.optInt("134"));
        deviceParams.setChimeRingType(json.optInt("135"));
        deviceParams.setWakeAlertTime(json.optString("205"));


        if (json.has("202")) {
            deviceParams.setAntiflicker(json.optInt("202"));
        }
        if (json.has("201")) {
            deviceParams.setWorkMode(json.optInt("201", 0));
        }
        if (json.has("275")) {
            deviceParams.setAovWorkMode(json.optInt("275", 0));
        }

        if (json.has("207")) {
            deviceParams.setMicrophone(json.optInt("207", 0));
        }
        if (json.has("208")) {
            deviceParams.setSpeaker(json.optInt("208", 0));
        }
        if (json.has("211")) {
            deviceParams.setRec_audio_en(json.optInt("211", 0));
        }
        if (json.has("203")) {
            deviceParams.setAuto_update(json.optInt("203", 0));
        }

        if (json.has("62")) {
            deviceParams.setSupport_version(json.optInt("62", 0));
        }
        if (json.has("196")) {
            deviceParams.setPatrolTimeList(json.optString("196"));
        }

        if (json.has("825")) {
            deviceParams.setAllAlarmsEnable(json.optInt("825"));
        }
        if (json.has("212")) {
            deviceParams.setBellPhone(json.optString("212"));
        }
        if (json.has("63")) {
            deviceParams.setDeviceModel(json.optString("63", ""));
        }
        if (json.has("64")) {
            deviceParams.setPlatformCode(json.optString("64", ""));
        }
        if (json.has("65")) {
            deviceParams.setDeviceOnlineTime(json.optInt("65", 0));
        }
        if (json.has("218")) {
            deviceParams.setWhistleTime(json.optInt("218", 0));
        }
        if (json.has("216")) {
            deviceParams.setIsVideoSetPwd(json.optInt("216", 0));
        }
        if (json.has("219")) {
            deviceParams.setIsTimeZoneAuto(json.optInt("219", 0));
        }
        if (json.has("220")) {
            deviceParams.setTimeZoneTime(json.optString("220", ""));
        }
        if (json.has("221")) {
            deviceParams.setDeviceIccid(json.optString("221", ""));
        }
        if (json.has("222")) {
            deviceParams.setDeviceImei(json.optString("222", ""));
        }
        if (json.has("223")) {
            deviceParams.setAntiJamming(json.optInt("223", 0));
        }

        if (json.has("224")) {
            deviceParams.setHumanDetLevel(json.optInt("224", 0));
        }
        if (json.has("317")) {
            deviceParams.setAnimalDetLevel(json.optInt("317", 0));
        }
        if (json.has("141")) {
            String smartDetString = json.optString("141");
            try {
                // Enable is set before "type" is parsed. If the type string is malformed, enable
                // is kept while the per-type flags keep their initial values.
                BaseJSONObject smartDetJson = new BaseJSONObject(smartDetString);
                deviceParams.setSmartDetEnable(smartDetJson.optInt("enable", 0));
                String typeString = smartDetJson.optString("type");
                BaseJSONObject typeJson = new BaseJSONObject(typeString);

                deviceParams.setSmartDetPersonEnable(typeJson.optInt("person", 0));
                deviceParams.setSmartDetPetEnable(typeJson.optInt("pet", 0));
                deviceParams.setSmartDetCarEnable(typeJson.optInt("car", 0));
                deviceParams.setSmartDetPackageEnable(typeJson.optInt("package", 0));
                deviceParams.setSmartDetFireEnable(typeJson.optInt("fire", 0));
                // The non-vehicle flag is read from the inner key "bicycle". The front block below
                // does the same.
                deviceParams.setSmartDetNonVehicleEnable(typeJson.optInt("bicycle", 0));
                deviceParams.setSmartDetAnimalEnable(typeJson.optInt("animal", 0));
                // This runs after the individual flags. The call for the front object at 299 runs
                // later on the same DeviceParams.
                getDeviceAiType(deviceParams, typeJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("299")) {
            String smartDetFrontString = json.optString("299");
            try {
                BaseJSONObject smartDetFrontJson = new BaseJSONObject(smartDetFrontString);
                deviceParams.setSmartDetFrontEnable(smartDetFrontJson.optInt("enable", 0));
                String frontTypeString = smartDetFrontJson.optString("type");
                BaseJSONObject frontTypeJson = new BaseJSONObject(frontTypeString);
                deviceParams.setSmartDetFrontPersonEnable(frontTypeJson.optInt("person", 0));
                deviceParams.setSmartDetFrontPetEnable(frontTypeJson.optInt("pet", 0));
                deviceParams.setSmartDetFrontCarEnable(frontTypeJson.optInt("car", 0));
                deviceParams.setSmartDetFrontPackageEnable(frontTypeJson.optInt("package", 0));
                deviceParams.setSmartDetFrontFireEnable(frontTypeJson.optInt("fire", 0));
                deviceParams.setSmartDetFrontNonVehicleEnable(frontTypeJson.optInt("bicycle", 0));
                deviceParams.setSmartDetFrontAnimalEnable(frontTypeJson.optInt("animal", 0));
                getDeviceAiType(deviceParams, frontTypeJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (json.has("142")) {
            deviceParams.setSmartDetFrameEnable(json.optInt("142", 0));
        }
        if (json.has("300")) {
            deviceParams.setSmartDetFrontFrameEnable(json.optInt("300", 0));
        }

        if (json.has("143")) {
            deviceParams.setSmartDetSensitivity(json.optInt("143", 0));
        }
        if (json.has("301")) {
            deviceParams.setSmartDetFrontSensitivity(json.optInt("301", 0));
        }

        if (json.has("144")) {
            // Deployment times and the timing record fall back to "[]" rather than to an empty
            // string.
            deviceParams.setSmartDetDeploymentTime(json.optString("144", "[]"));
        }
        if (json.has("302")) {
            deviceParams.setSmartDetFrontDeploymentTime(json.optString("302", "[]"));
        }

        if (json.has("145")) {
            deviceParams.setTimingRecord(json.optString("145", "[]"));
        }
        if (json.has("278")) {
            String watchString = json.optString("278");
            try {
                // Unlike most blocks, a malformed 278 is rethrown as a RuntimeException. That ends
                // this method without returning a DeviceParams. Keys 288 and 283 behave the same
                // way.
                BaseJSONObject watchJson = new BaseJSONObject(watchString);
                WatchPosition watchPosition = new WatchPosition();
                // v_id, preset_no and time fall back to -1 when missing. Enable has no explicit
                // fallback.
                watchPosition.setVid(watchJson.optInt("v_id", -1));
                watchPosition.setEnable(watchJson.optInt("enable"));
                watchPosition.setPresetNo(watchJson.optInt("preset_no", -1));
                watchPosition.setTime(watchJson.optInt("time", -1));
                deviceParams.setWatchSlot(watchPosition);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        if (json.has("288")) {
            String simString = json.optString("288");
            try {
                BaseJSONObject simJson = new BaseJSONObject(simString);
                // Either SIM entry may be absent. Each operator is set only for an entry that is
                // present as an object.
                BaseJSONObject sim1Json = simJson.optBaseJSONObject("sim1");
                BaseJSONObject sim2Json = simJson.optBaseJSONObject("sim2");
                if (sim1Json != null) {
                    deviceParams.setSim1Operators(sim1Json.optString("Operators"));
                }
                if (sim2Json != null) {
                    deviceParams.setSim2Operators(sim2Json.optString("Operators"));
                }

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }

        if (json.has("213") || json.has("1015")) {
            // NVR parameters are built only when 213 or 1015 is present. Otherwise keys 214, 68,
            // 215 and 67 are ignored and nvrNeutralParams is left as initialised.
            NvrNeutralParams nvrNeutralParams = new NvrNeutralParams();
            if (json.has("213")) {
                nvrNeutralParams.setMaxChannelNumber(json.optInt("213", 0));
            }
            if (json.has("1015")) {
                nvrNeutralParams.setChannels(getChannelList(json.optString("1015", "")));
            }
            if (json.has("214")) {
                nvrNeutralParams.setQrCodeToken(json.optString("214", ""));
            }
            if (json.has("68")) {
                nvrNeutralParams.setQrCodeKey(json.optString("68", ""));
            }

            if (json.has("215")) {
                nvrNeutralParams.setDisks(getDiskList(json.optString("215", "")));
            }
            if (json.has("67")) {
                nvrNeutralParams.setCaps(getCaps(json.optString("67", "")));
            }
            deviceParams.nvrNeutralParams = nvrNeutralParams;
        }

        if (json.has("831")) {
            // Key 831 is read as a nested object rather than as a string to parse. Enable is
            // applied only when that object has the key.
            BaseJSONObject broadcastJson = json.optBaseJSONObject("831");
            if (null != broadcastJson && broadcastJson.has("enable")) {
                deviceParams.setAllowedBeDiscovered(broadcastJson.optInt("enable", 0));
            }
        }

        if (json.has("191")) {
            deviceParams.setLogoSwitch(json.optInt("191"));
        }

        if (json.has("310")) {
            deviceParams.setTimeBg(json.optInt("310"));
        }
        if (json.has("321")) {
            deviceParams.setNightEyeStrong(json.optInt("321"));
        }
        if (json.has("345")) {
            deviceParams.setSdMaxDays(json.optInt("345", 0));
        }
        if (json.has("386")) {
            deviceParams.setSunRechargeW(json.optInt("386", 0));
        }
        if (json.has("322")) {
            deviceParams.setStaticEyeStrong(json.optInt("322"));
        }
        if (json.has("229")) {
            deviceParams.setPlugLowPowerMode(json.optInt("229"));
        }
        if (json.has("235")) {
            deviceParams.setUploadVideo(json.optInt("235"));
        }


        if (json.has("843")) {
            String petSoundString = json.optString("843");
            try {
                BaseJSONObject petSoundJson = new BaseJSONObject(petSoundString);
                // The pet sound and calling blocks, and 280 below, swallow parse failures and
                // leave the setting unchanged.
                deviceParams.setPetSoundSetting(petSoundJson.optString("url", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("860")) {
            String callingString = json.optString("860");
            try {
                BaseJSONObject callingJson = new BaseJSONObject(callingString);
                deviceParams.setPetSoundCalling(callingJson.optString("url", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("283")) {
            String timingModeString = json.optString("283");
            try {
                BaseJSONObject timingModeJson = new BaseJSONObject(timingModeString);
                TimingModeTimeInfo timingModeTimeInfo = new TimingModeTimeInfo();
                // Missing bounds fall back to "00:00" and "00:01", which gives a one-minute
                // window.
                timingModeTimeInfo.setFrom(
                        timingModeJson.optString("from", "00:00"));
                timingModeTimeInfo.setTo(
                        timingModeJson.optString("to", "00:01"));

                deviceParams.setTimingModeTimeInfo(timingModeTimeInfo);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if (json.has("280")) {
            String alarmSoundString = json.optString("280");
            try {
                BaseJSONObject alarmSoundJson = new BaseJSONObject(alarmSoundString);
                deviceParams.setAlarmSoundLightSetting(alarmSoundJson.optString("url", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (json.has("236")) {
            deviceParams.setPetTrowSound(json.optInt("236", 0));
        }
        if (json.has("263")) {
            deviceParams.setPetDogAlarm(json.optInt("263", 0));
        }
        if (json.has("320")) {
            deviceParams.setPetCatAlarm(json.optInt("320", 0));
        }
        if (json.has("264")) {
            deviceParams.setPetAlarmEnable(json.optInt("264", 0));
        }
        if (json.has("266")) {
            // An explicit fallback of 10 is passed for 266. The other fallbacks in this group are
            // 1 for 267 and 0 for the rest.
            deviceParams.setLowThresholdNum(json.optInt("266", 10));
        }
        if (json.has("267")) {
            deviceParams.setFullTimeFrameRate(json.optInt("267", 1));
        }
        if (json.has("269")) {
            deviceParams.setSimIndex(json.optInt("269", 0));
        }
        if (json.has("270")) {
            deviceParams.setSimMsg(json.optString("270", ""));
        }

        if (json.has("228")) {
            deviceParams.setFrameRate(json.optInt("228"));
        }
        if (json.has("1032")) {
            deviceParams.setDeviceWifiInfo(json.optString("1032", ""));
        }

        // The polygon ROI and privacy strings are set on every call and fall back to "" when
        // absent.
        deviceParams.setPolygonRoi(json.optString("232", ""));
        deviceParams.setSmartPolygonRoi(json.optString("247", ""));
        deviceParams.setSmartFrontPolygonRoi(json.optString("303", ""));
        deviceParams.setPolygonPrivacy(json.optString("233", ""));
        deviceParams.setRemoteAwakeAvailable(json.optInt("238", 0));
        if (json.has("194")) {
            deviceParams.setRelayEnable(json.optInt("194"));
        }
        // Jingle volume falls back to 1, not 0, when 829 is missing.
        deviceParams.setJingleVolume(json.optInt("829", 1));
        if (json.has("262")) {
            deviceParams.setBaseSound(json.optInt("262", 60));
        }
        if (json.has("1031")) {
            deviceParams.setDeviceIsReset(json.optInt("1031", 0));
        }
        if (json.has("272")) {
            deviceParams.setAovRecordDelay(json.optInt("272", 0));
        }
        if (json.has("273")) {
            deviceParams.setAovComplementaryDistance(json.optInt("273", 0));
        }
        if (json.has("274")) {
            deviceParams.setAovNightMode(json.optInt("274", 0));
        }

        if (json.has("282")) {
            deviceParams.setLocatorWorkMode(json.optInt("282", 0));
        }

        if (json.has("861")) {
            deviceParams.setSelectSim(json.optInt("861", 0));
        }
        if (json.has("297")) {
            deviceParams.setSimIsEsim(json.optString("297", ""));
        }
        deviceParams.setMusicTime(json.optInt("276", 0));
        deviceParams.setMusicCyclical(json.optInt("277", 0));

        // Temperature and humidity limits are written on every call with 0 as the fallback,
        // whether or not 1008 was present.
        deviceParams.setTempHumidityAlarmEnable(json.optInt("241", 0));
        deviceParams.setTemperatureMax(json.optInt("242", 0));
        deviceParams.setTemperatureMin(json.optInt("243", 0));


        deviceParams.setHumidityMax(json.optInt("244", 0));
        deviceParams.setHumidityMin(json.optInt("245", 0));

        if (json.has("1029")) {
            deviceParams.setDeviceApnInfo(json.optString("1029", ""));
        }
        if (json.has("1046")) {
            deviceParams.setDeviceHdPhoto(json.optString("1046", ""));
        }

        if (json.has("313")) {
            deviceParams.setAlarmMode(json.optInt("313", 0));
        }

        if (json.has("326")) {
            deviceParams.setPhotoRatio(json.optInt("326", 0));
        }
        if (json.has("327")) {
            deviceParams.setPhotoNum(json.optInt("327", 1));
        }
        if (json.has("190")) {
            deviceParams.setMarkTime(json.optInt("190", 0));
        }
        if (json.has("314")) {
            deviceParams.setMarkTemperature(json.optInt("314", 0));
        }
        if (json.has("315")) {
            deviceParams.setMarkMoon(json.optInt("315", 0));
        }
        if (json.has("319")) {
            deviceParams.setBellRingSwitch(json.optInt("319", 0));
        }
        if (json.has("340")) {
            deviceParams.setLongDistanceSwitch(json.optInt("340", 0));
        }
        if (json.has("357")) {
            deviceParams.setPtzLinkage(json.optInt("357", 0));
        }
        if (json.has("352")) {
            deviceParams.setSolarPanelAlarmEnable(json.optInt("352", 0));
        }
        if (json.has("347")) {
            deviceParams.setSolarRechargeStatus(json.optInt("347", 1));
        }
        if (json.has("364")) {
            deviceParams.setSolarConnectStatus(json.optInt("364", -1));
        }
        if (json.has("363")) {
            deviceParams.setBatteryHeatingEnable(json.optInt("363", 0));
        }
        if (json.has("348")) {
            deviceParams.setBatteryHeatingState(json.optInt("348", 0));
        }

        deviceParams.setImageQuality(json.optInt("305", 0));
        deviceParams.setImageRate(json.optInt("227", 0));
        deviceParams.setDeviceResolution(json.optInt("332", 0));
        deviceParams.setDeviceResolution(json.optInt("332", 0));
        deviceParams.setOnvifIpConfig(json.optString("333", ""));
        deviceParams.setWifiFrequency(json.optInt("334", 0));
        deviceParams.setAovMode2(json.optInt("306", 0));
        if (json.has("1040")) {
            deviceParams.setBabyVitalSignData(getBabyVitalSignData(json.optString("1040", "")));
        }
        deviceParams.setLaserSwitch(json.optInt("291", 0));
        deviceParams.setTeaseMode(json.optInt("292", 0));
        // Tease duration falls back to 3 when 293 is absent, while the mode and switch fall back
        // to 0.
        deviceParams.setTeaseDuration(json.optInt("293", 3));
        deviceParams.setTeasePlan(json.optString("294"));
        deviceParams.setBabyStatus(json.optInt("863"));
        if (json.has("862")) {
            deviceParams.setScreenConnectStatus(json.optInt("862"));
        }
        if (json.has("866")) {
            deviceParams.setDataTransparentTransmission(json.optString("866"));
        }
        if (json.has("365")) {
            deviceParams.setSingleCtrlSleep(json.optInt("365"));
        }
        if (json.has("869")) {
            deviceParams.setPtzAngle(json.optString("869"));
        }

        if (json.has("403")) {
            deviceParams.setRecordType(json.optInt("403"));
        }

        if (json.has("318")) {
            TimeLapseRecordingInfo timeLapseRecordingInfo = null;
            try {
                // Any exception from GsonUtil is caught here. Only a non-null result replaces the
                // time-lapse config.
                timeLapseRecordingInfo = GsonUtil.fromJson(json.optString("318"),
                        TimeLapseRecordingInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (timeLapseRecordingInfo != null) {
                deviceParams.setTimeLapseRecordingConfig(timeLapseRecordingInfo);
            }
        }

        if (json.has("249")) {
            deviceParams.setJingleDisturbStatus(json.optInt("249"));
        }

        if(json.has("311")){
            deviceParams.setJingleVoiceStatus(json.optInt("311"));
        }
        if(json.has("325")){
            deviceParams.setSoundLightDuration(json.optInt("325"));
        }
        if(json.has("331")){
            // The bean is assigned even if parsing fails. A malformed 331 therefore yields a
            // FoodShortageDetectionData with none of its fields set. The cry soothe block at 380
            // works the same way.
            FoodShortageDetectionData foodShortageDetectionData = new FoodShortageDetectionData();
            try {
                BaseJSONObject foodJson = new BaseJSONObject(json.optString("331"));
                foodShortageDetectionData.setEnable(foodJson.optInt("enable"));
                foodShortageDetectionData.setStart_time(foodJson.optString("start_time"));
                foodShortageDetectionData.setStop_time(foodJson.optString("stop_time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deviceParams.setFoodShortageDetection(foodShortageDetectionData);
        }

        if(json.has("336")){
            deviceParams.setEatDetection(json.optInt("336"));
        }
        if(json.has("337")){
            deviceParams.setOutFoodDuration(json.optInt("337"));
        }
        if(json.has("339")){
            deviceParams.setDesiccantInfo(json.optString("339"));
        }
        if(json.has("343")){
            deviceParams.setOutFoodInfo(json.optInt("343"));
        }
        if(json.has("271")){
            deviceParams.setLensSwitchStatus(json.optInt("271"));
        }
        if (json.has("342")) {
            // The raw string is stored first. The pair params are then parsed from the value read
            // back through the getter, so the two stay tied together.
            deviceParams.setPairSettingConfigString(json.optString("342"));
            deviceParams.setPairDeviceParams(getPairDeviceParamsIot(deviceParams.getPairSettingConfigString()));
        }

        if(json.has("360")){
            deviceParams.setBabyHeadFrame(json.optInt("360"));
        }
        if(json.has("361")){
            deviceParams.setBabyMusicSoothes(json.optInt("361"));
        }

        if (json.has("355")) {
            deviceParams.setNoEatWaitTime(json.optInt("355"));
        }
        if(json.has("387")){
            deviceParams.setRemainGrainDetect(json.optString("387"));
        }
        if(json.has("388")){
            deviceParams.setRemainGrainDetectNotify(json.optInt("388"));
        }
        if(json.has("376")){
            deviceParams.setFollowBabySwitch(json.optInt("376"));
        }
        if(json.has("377")){
            deviceParams.setSleepRemindSwitch(json.optInt("377"));
        }
        if(json.has("378")){
            deviceParams.setWakeRemindSwitch(json.optInt("378"));
        }
        if(json.has("379")){
            deviceParams.setSafeFenceSwitch(json.optInt("379"));
        }
        if(json.has("380")){
            CrySootheSetting crySootheSetting = new CrySootheSetting();
            try {
                BaseJSONObject crySootheJson = new BaseJSONObject(json.optString("380"));
                crySootheSetting.setEnable(crySootheJson.optInt("enable"));
                crySootheSetting.setFrom(crySootheJson.optString("from"));
                crySootheSetting.setTo(crySootheJson.optString("to"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deviceParams.setCrySootheSetting(crySootheSetting);
        }
        if(json.has("381")){
            deviceParams.setPolygonStf(json.optString("381"));
        }
        if(json.has("382")){
            deviceParams.setDangerAreaSwitch(json.optInt("382"));
        }
        if(json.has("385")){
            deviceParams.setCurrentSootheMusic(json.optString("385"));
        }
        if(json.has("391")){
            deviceParams.setSootheMusicList(json.optString("391"));
        }
        if(json.has("870")){
            deviceParams.setCrySootheMusicPlay(json.optString("870"));
        }
        if(json.has("1050")){
            deviceParams.setCrySootheMusicStatus(json.optString("1050"));
        }
        if (json.has("402")) {
            deviceParams.setPtzSpeedLevel(json.optInt("402"));
        }
        // Returns a new DeviceParams on every call and never returns null. A malformed 278, 288 or
        // 283 throws instead.
        return deviceParams;
    }
    /**
     * 解析Device json数据
     *
     * @param jsonString jsonString
     */
    public static DeviceParams getDeviceParamsP2p(String jsonString) {
        DeviceParams params = new DeviceParams();
        try {
            BaseJSONObject json = new BaseJSONObject(jsonString);
            // This is a second parse of the same string, so it holds the same content as json. The
            // device, temperature and com_volume values are read from it.
            BaseJSONObject jsonOriginal = new BaseJSONObject(jsonString);
            if (jsonOriginal.has("device")) {
                BaseJSONObject deviceObj = json.optBaseJSONObject("device");
                params.setFirmwareVersion(deviceObj.optString("software_version"));
                params.setFirmwareCode(deviceObj.optString("firmware_version"));
            }
            if (json.has("bell")) {
                BaseJSONObject bellJson = json.optBaseJSONObject("bell");
                BaseJSONObject pir = bellJson.optBaseJSONObject("pir");
                // Unlike the opt* reads, the get* reads in this block throw when a key is missing
                // or not numeric. The catch at the end then makes the whole method return null,
                // even if other sections were fine.
                params.setPirDetEnable(pir.getInt("enable"));
                params.setDoublePirStatus(pir.getInt("enable"));
                int p2pLevel = pir.getInt("level");
                int sensitivity = SdkUtils.p2pToPirSensitivity(p2pLevel);
                params.setPirDetLevel(p2pLevel);
                params.setPirDetSensitivity(sensitivity);
                params.setSpeakVolume(bellJson.getInt("volume"));
                params.setPowerType(SdkUtils.p2pToPowerType(bellJson.optString("power")));
                // Battery data is optional. Without it, percent, remaining time and charge status
                // keep their defaults. The remaining time is sent in minutes, so 90 becomes 5400
                // seconds.
                if (bellJson.has("battery")) {
                    BaseJSONObject battery = bellJson.optBaseJSONObject("battery");
                    params.setBatteryPercent(battery.optInt("percent"));
                    //分钟转秒
                    params.setBatteryRemaining(battery.optInt("remain") * 60);
                    params.setChargeStatus(SdkUtils.p2pToChargeStatus(battery.optString("status")));
                }
                // When the key is absent, -1 is stored rather than 0.
                params.setMechanicalChimeEnable(bellJson.optInt("external_charm", -1));
                BaseJSONObject charm = bellJson.optBaseJSONObject("charm");
                // "enable" falls back to 0, but the other charm reads below throw if missing.
                params.setWirelessChimeEnable(charm.optInt("enable", 0));
                params.setWirelessChimeVolume(charm.getInt("volume"));
                params.setWirelessChimeSongs(charm.getString("song"));
                // The song string is kept raw and also split into a list by getChimeSongList.
                params.setWirelessChimeSongList(getChimeSongList(charm.getString("song")));
                params.setWirelessChimeSelectSong(charm.getString("selected"));
                params.setWirelessChimeRepeat(charm.getInt("repetition"));
                if (bellJson.has("relay_enable")) {
                    params.setRelayEnable(bellJson.optInt("relay_enable", 0));
                }
                if (bellJson.has("workmode")) {
                    params.setWorkMode(bellJson.optInt("workmode", 0));
                }
            }
            if (json.has("antiflicker")) {
                params.setAntiflicker(json.optInt("antiflicker", 0));
            }
            if (json.has("decibel_alarm")) {
                BaseJSONObject decibelObj = json.optBaseJSONObject("decibel_alarm");
                params.setSoundDetEnable(decibelObj.optInt("enable", 0));
                params.setSoundDetSensitivity(SdkUtils.p2pToSoundSensitivity(decibelObj.optInt("threshold", 0)));
            }
            if (json.has("day_night_mode")) {
                params.setDayNightMode(json.optInt("day_night_mode", 0));
                // Day/night mode and full-colour mode always receive the same raw value.
                params.setFullColorMode(json.optInt("day_night_mode", 0));
            }
            if (json.has("cloud_storage")) {
                BaseJSONObject storageObj = json.optBaseJSONObject("cloud_storage");
                params.setCloudUploadEnable(storageObj.optInt("enable"));
            }
            if (json.has("motion_detect")) {
                BaseJSONObject motionObj = json.optBaseJSONObject("motion_detect");
                params.setMotionDetEnable(motionObj.optInt("enable", 0));
                params.setMotionDetSensitivity(SdkUtils.p2pToMotionSensitivity(motionObj.optInt("sensitivity")));
            }
            if (json.has("led")) {
                BaseJSONObject ledObj = json.optBaseJSONObject("led");
                if (ledObj.has("all")) {
                    BaseJSONObject allObj = ledObj.optBaseJSONObject("all");
                    params.setLedEnable(allObj.optInt("enable", 1));
                }
            }
            if (json.has("video_mirror")) {
                params.setMirrorEnable(SdkUtils.p2pToMirror(json.optInt("video_mirror")));
            }
            if (json.has("time_show")) {
                BaseJSONObject timeShowObj = json.optBaseJSONObject("time_show");
                params.setTimeFormatEnable(timeShowObj.optInt("time_show_format"));
            }
            if (jsonOriginal.has("temperature_c")) {
                // The -10 default applies only if the key vanishes between has() and this read.
                // Since the key was just checked, the reported value is used.
                float temperature = (float) jsonOriginal.optDouble("temperature_c", -10);
                float temperatureError = (float) jsonOriginal.optDouble("temperature_error", -10);
                float humidityError = (float) jsonOriginal.optDouble("humidity_error", -10);
                float humidity = (float) jsonOriginal.optDouble("humidity", 0);
                int temperatureErrorInt = (int) (temperatureError);
                int humidityErrorInt = (int) (humidityError);
                // Either sensor reporting an error code of 255 or 256 marks the device as having
                // no sensor. The -10 defaults mean a missing error field counts as a working
                // sensor. The cast truncates first, so an error of 255.6 still matches 255.
                if ((temperatureErrorInt == 255 || temperatureErrorInt == 256) || (humidityErrorInt == 255 || humidityErrorInt == 256)) {
                    params.setHaveSensor(false);
                } else {
                    params.setHaveSensor(true);
                }
                params.setTemperature(temperature);
                // The cast drops the fraction, so a humidity of 45.9 is stored as 45.
                params.setHumidity((int) humidity);
            }
            if (json.has("flight")) {
                FlightParams flightParams = new FlightParams();
                // A FlightParams object is attached only when "flight" is present. Each of its
                // fields is set only when its own key exists.
                BaseJSONObject flightObj = json.optBaseJSONObject("flight");
                if (flightObj.has("schedule")) {
                    BaseJSONObject scheduleObj = flightObj.optBaseJSONObject("schedule");
                    if (scheduleObj.has("enable")) {
                        flightParams.setScheduleEnable(scheduleObj.optInt("enable", 0));
                    }
                    if (scheduleObj.has("from")) {
                        flightParams.setScheduleFrom(scheduleObj.optString("from", "00:00"));
                    }
                    if (scheduleObj.has("to")) {
                        flightParams.setScheduleTo(scheduleObj.optString("to", "00:00"));
                    }
                }
                if (flightObj.has("schedule_array")) {
                    // Multiple schedules are kept as the raw JSON array text, not parsed.
                    flightParams.setMultiSchedule(flightObj.optBaseJSONArray("schedule_array").toString());
                }
                if (flightObj.has("light_state")) {
                    flightParams.setLightStatus(SdkUtils.p2pToLightStatus(flightObj.optInt("light_state", 0)));
                }
                if (flightObj.has("siren_timeout")) {
                    flightParams.setSirenDuration(flightObj.optInt("siren_timeout", 0));
                }
                if (flightObj.has("pir_enable")) {
                    flightParams.setPirEnable(flightObj.optInt("pir_enable", 0));
                    //发现灯光联动是直接保存pir_enable，这里做一层映射处理
                    flightParams.setLinkLightingEnable(flightObj.optInt("pir_enable", 0));
                }
                if (flightObj.has("pir_duration")) {
                    flightParams.setPirDuration(flightObj.optInt("pir_duration", 20));
                }
                if (flightObj.has("light_level")) {
                    flightParams.setBrightness(flightObj.optInt("light_level", 0));
                }
                if (flightObj.has("always_on_duration")) {
                    flightParams.setManualLightingDuration(flightObj.optInt("always_on_duration", 0));
                }
                if (flightObj.has("siren_enable")) {
                    flightParams.setLinkSirenEnable(flightObj.optInt("siren_enable", 0));
                }
                params.flightParams = flightParams;
            }
            if (json.has("video_enc")) {
                params.setH265Enable(json.optInt("video_enc", 0));
            }
            if (json.has("onvif_enable")) {
                params.setOnvifEnable(json.optInt("onvif_enable", 0));
            }
            if (json.has("device_password")) {
                String osd = json.optString("device_password", "");
                // The password is stored after decoding through BaseUtils, not as sent.
                String passWord = BaseUtils.getDecodeString(osd);
                params.setOnvifPwd(passWord);
            }
            if (json.has("cur_network_mode")) {
                // getInt throws if the value is not numeric, and the method then returns null.
                int curNetMode = json.getInt("cur_network_mode");
                params.setNetMode(SdkUtils.p2pToNetMode(curNetMode));
                String onvifUrl = "";
                if (curNetMode == 1) {
                    BaseJSONObject wlan = json.optBaseJSONObject("wlan");
                    onvifUrl = "http://" + wlan.optString("ip") + ":8000/onvif";
                } else if (curNetMode == 2) {
                    BaseJSONObject baseJSONObject4G = json.optBaseJSONObject("4G");
                    onvifUrl = "http://" + baseJSONObject4G.optString("ip") + ":8000/onvif";
                } else if (curNetMode == 3) {
                    BaseJSONObject baseJSONObjectEth = json.optBaseJSONObject("eth");
                    onvifUrl = "http://" + baseJSONObjectEth.optString("ip") + ":8000/onvif";
                }
                params.setOnvifUrl(onvifUrl);
            }
            if (json.has("4G")) {
                BaseJSONObject baseJSONObject4G = json.optBaseJSONObject("4G");
                params.setWifiStrength(baseJSONObject4G.optInt("signal"));
            }
            if (json.has("eth")) {
                BaseJSONObject baseJSONObjectEth = json.optBaseJSONObject("eth");
                String ip = baseJSONObjectEth.optString("ip");
                if (!TextUtils.isEmpty(ip)) {
                    params.setIp(ip);
                    params.setGateway(baseJSONObjectEth.optString("gateway"));
                    params.setMask(baseJSONObjectEth.optString("mask"));
                    params.setMac(baseJSONObjectEth.optString("mac"));
                }
            }
            // This block runs after the eth block, so when both report a non-empty IP, the Wi-Fi
            // IP, MAC, mask and gateway replace the Ethernet ones. Its signal also replaces the 4G
            // signal set above.
            if (json.has("wlan")) {
                BaseJSONObject wlanObj = json.optBaseJSONObject("wlan");
                String ip = wlanObj.optString("ip");
                if (!TextUtils.isEmpty(ip)) {
                    params.setWifiName(wlanObj.optString("ssid"));
                    params.setWifiStrength(wlanObj.optInt("signal"));
                    params.setIp(ip);
                    params.setMac(wlanObj.optString("mac"));
                    params.setMask(wlanObj.optString("mask"));
                    params.setGateway(wlanObj.optString("gateway"));
                }
            }
            if (json.has("timezone")) {
                params.setDeviceTimeZone(json.optString("timezone"));
            }
            if (json.has("people_track")) {
                BaseJSONObject humanTrackObj = json.optBaseJSONObject("people_track");
                params.setHumanTrackEnable(humanTrackObj.optInt("enable", 0));
            }
            if (json.has("people_detect")) {
                BaseJSONObject humanDetObj = json.optBaseJSONObject("people_detect");
                params.setHumanDetEnable(humanDetObj.optInt("enable", 0));
                params.setHumanFrameEnable(humanDetObj.optInt("bnddraw", 0));
                params.setHumanDetDayEnable(humanDetObj.optInt("enable_day_filter", 0));
                params.setHumanDetNightEnable(humanDetObj.optInt("enable_night_filter", 0));
            }
            if (json.has("cry_detect")) {
                BaseJSONObject cryDetObj = json.optBaseJSONObject("cry_detect");
                params.setCryDetEnable(cryDetObj.optInt("enable", 0));
            }
            if (json.has("sd_event_store")) {
                BaseJSONObject recordObj = json.optBaseJSONObject("sd_event_store");
                // A missing "enable" defaults to 1 before conversion to a store type. A missing
                // duration defaults to 30.
                params.setSdRecordType(SdkUtils.p2pToStoreType(recordObj.optInt("enable", 1)));
                params.setSdRecordDuration(recordObj.optInt("duration", 30));
            }
            if (json.has("record_enable")) {
                params.setSdRecordEnable(json.optInt("record_enable", 0));
            }
            if (json.has("sleep")) {
                params.setSleepMode(SdkUtils.p2pToSleepMode(json.optString("sleep")));
            }
            if (json.has("sleep_time")) {
                // Sleep times and alarm plans are stored as raw JSON array text for later parsing.
                params.setSleepTimeList(json.optBaseJSONArray("sleep_time").toString());
            }
            if (json.has("alarm_plan")) {
                params.setAlarmPlanList(json.optBaseJSONArray("alarm_plan").toString());
            }
            if (json.has("roi")) {
                BaseJSONObject roiInfoObj = json.optBaseJSONObject("roi");
                RoiInfo roiInfo = new RoiInfo();
                roiInfo.setEnable(roiInfoObj.optInt("enable", 0));
                // The ROI defaults to a 16x9 grid with an empty bitmap when fields are missing.
                roiInfo.setWidth(roiInfoObj.optInt("width", 16));
                roiInfo.setHeight(roiInfoObj.optInt("height", 9));
                roiInfo.setBitmap(roiInfoObj.optString("bitmap", ""));
                params.roiInfo = roiInfo;
            }
            if (json.has("alarm_feq")) {
                params.setAlarmFrequency(json.optInt("alarm_feq", 2));
            }
            if (json.has("sla")) {
                BaseJSONObject slaObj = json.optBaseJSONObject("sla");
                if (slaObj.has("sla_enable")) {
                    params.setSoundLightEnable(slaObj.optInt("sla_enable", 0));
                }
                if (slaObj.has("sla_effect")) {
                    params.setSoundLightType(slaObj.optInt("sla_effect", 0));
                }
            }
            if (json.has("com_volume")) {
                // has() is checked on json but the value is read from jsonOriginal; both come from
                // the same string.
                params.setComDeviceVolume(jsonOriginal.optInt("com_volume", 0));
            }
            if (json.has("tamper_alarm")) {
                BaseJSONObject tamperAlarmObj = json.optBaseJSONObject("tamper_alarm");
                int remove_protect_status = tamperAlarmObj.optInt("enable");
                params.setRemoveProtectEnable(remove_protect_status);
            }
            if (json.has("microphone")) {
                int microphone_volume = json.optInt("microphone", 0);
                params.setMicrophone(microphone_volume);
            }
            if (json.has("speaker")) {
                int speaker_volume = json.optInt("speaker", 0);
                params.setSpeaker(speaker_volume);
            }
            if (json.has("rec_audio_en")) {
                int mMicStatus = json.optInt("rec_audio_en", 0);
                params.setRec_audio_en(mMicStatus);
            }
            if (json.has("AbnormalNoiseEnable")) {
                int AbnormalNoiseEnable = json.optInt("AbnormalNoiseEnable", 0);
                params.setAbnormalNoiseEnable(AbnormalNoiseEnable);
            }
        } catch (JSONException e) {
            // Only JSON errors map to null. A missing section leaves the matching DeviceParams
            // fields at their defaults.
            return null;
        }
        return params;
    }

    /**
     * parse DeviceParams json data
     *
     * @param jsonString jsonString
     */
    public static DeviceParams getDeviceParamsPrtp(String jsonString) {
        DeviceParams params = new DeviceParams();
        try {
            BaseJSONObject json = new BaseJSONObject(jsonString);
            if (json.has("114")) {
                int sdStatus = json.optInt("114");
                params.setSdStatus(sdStatus);
            }
            if (json.has("1004")) {//格式化进度
                int sdFormatPercent = json.optInt("1004");
                params.setSdFormatProgress(sdFormatPercent);
            }
            if (json.has("115")) {//总容量
                String sdCapacity = json.optString("115");
                params.setSdCapacity(sdCapacity);
            }
            if (json.has("116")) {//剩余容量
                String sdRemainingCapacity = json.optString("116");
                params.setSdRemainingCapacity(sdRemainingCapacity);
            }
            if (json.has("153")) {//电池类型
                int powerType = json.optInt("153", -1);
                params.setPowerType(powerType);
            }
            if (json.has("154")) {//电池电量
                int powerPercentage = json.optInt("154");
                params.setBatteryPercent(powerPercentage);
            }
            if (json.has("156")) {//充电状态
                int chargeStatus = json.optInt("156");
                params.setChargeStatus(chargeStatus);
            }
            if (json.has("1008")) {//摄像头温度
                double cameraTemperature = json.optDouble("1008");
                params.setTemperature((float) cameraTemperature);
            }
            if (json.has("246")) {//拍摄模式
                int shotType = json.optInt("246");
                params.setShotType(shotType);
            }
            if (json.has("247")) {//分辨率
                int shotResolution = json.optInt("247");
                params.setShotResolution(shotResolution);
            }
            if (json.has("248")) {//一次拍摄照片数
                int shotNum = json.optInt("248");
                params.setShotNum(shotNum);
            }
            if (json.has("228")) {//拍摄视频帧率
                int frameRate = json.optInt("228");
                params.setFrameRate(frameRate);
            }
            if (json.has("250")) {//录像时长设置
                int videoLength = json.optInt("250");
                params.setHuntingRecordDuration(videoLength);
            }
            if (json.has("249")) {//拍摄视频分辨率
                int videoResolution = json.optInt("249");
                params.setRecordResolution(videoResolution);
            }
            if (json.has("211")) {//是否录制声音
                int RecordAudioStatus = json.optInt("211");
                params.setRec_audio_en(RecordAudioStatus);
            }
            if (json.has("162")) {//OSD风格
                int osdStyle = json.optInt("162");
                params.setOsdStyle(osdStyle);
            }
            if (json.has("190")) {//osd开关
                int osdStatus = json.optInt("190");
                // Any non-zero value maps to true; only 0 means off.
                params.setOsdEnable(osdStatus == 0 ? false : true);
            }
            if (json.has("238")) {//灯光模式
                int lightType = json.optInt("238");
                params.setInfraredLight(lightType);
            }
            if (json.has("239")) {//定时拍摄
                int timingShot = json.optInt("239");
                params.setTimingShot(timingShot);
            }
            if (json.has("240")) {//工作时间段开关
                int monitorTimeSwitch = json.optInt("240");
                params.setMonitorTimeSwitch(monitorTimeSwitch == 0 ? false : true);
            }
            if (json.has("241")) {//工作时间
                String monitorTime = json.optString("241");
                params.setMonitorTime(monitorTime);
            }
            if (json.has("253")) {//双触发
                int huntingDoublePir = json.optInt("253");
                params.setHuntingDoublePir(huntingDoublePir);
            }
            if (json.has("242")) {//触发间隔
                int pirTriggerInterval = json.optInt("242");
                params.setPirTriggerInterval(pirTriggerInterval);
            }
            if (json.has("243")) {//wifi热点账号密码
                String wifiAccountAndPassword = json.optString("243");
                params.setWifiAccountAndPassword(wifiAccountAndPassword);
            }
            if (json.has("141")) {//AI识别
                String aiSmartDetect = json.optString("141");
                params.setAiSmartDetect(aiSmartDetect);
            }
            if (json.has("244")) {//按键语音开关
                int keyVoiceSwitch = json.optInt("244");
                params.setKeyVoiceSwitch(keyVoiceSwitch == 0 ? false : true);
            }
            if (json.has("245")) {//蓝牙开关
                int bleSwitch = json.optInt("245");
                params.setBleSwitch(bleSwitch == 0 ? false : true);
            }
            if (json.has("802")) {//获取同步时间
                String syncTime = json.optString("802");
                params.setSyncTime(syncTime);
            }
            if (json.has("251")) {//恢复出厂设置
                int restoreFactory = json.optInt("251");
                params.setRestoreFactory(restoreFactory == 0 ? false : true);
            }
            if (json.has("252")) {//定时拍摄开关
                int timingShotSwitch = json.optInt("252");
                params.setTimingShotSwitch(timingShotSwitch == 0 ? false : true);
            }
            if (json.has("102")) {//图片翻转开关
                int pictureReversalSwitch = json.optInt("102");
                params.setPictureReversalSwitch(pictureReversalSwitch == 0 ? false : true);
            }
            if (json.has("54")) {//时区信息
                String timeZone = json.optString("54");
                params.setTimeZone(timeZone);
            }
            // Key 162 is also read above into the OSD style, so the same number feeds both
            // settings.
            if (json.has("162")) {//时间水印格式
                params.setTimeFormatEnable(json.optInt("162", 0));
            }
            if (json.has("272")) {//AOV模式下的事件录像时间
                params.setAovRecordDelay(json.optInt("272", 0));
            }
            if (json.has("273")) {//AOV模式下的补光距离
                params.setAovComplementaryDistance(json.optInt("273", 0));
            }
            if (json.has("274")) {//AOV模式下的夜视模式
                params.setAovNightMode(json.optInt("274", 0));
            }
            // These two keys are always applied, not only when present, so an absent key resets
            // the value to 0.
            params.setMusicTime(json.optInt("276", 0));
            params.setMusicCyclical(json.optInt("277", 0));
            if (json.has("254")) {//开机密码开关
                int powerUpPasswordEnable = json.optInt("254");
                params.setPowerUpPasswordEnable(powerUpPasswordEnable == 0 ? false : true);
            }
            if (json.has("255")) {//开机密码
                String powerUpPassword = json.optString("255");
                params.setPowerUpPassword(powerUpPassword);
            }
            if (json.has("256")) {//语言
                int language = json.optInt("256");
                params.setLanguage(language);
            }
            // Key 238 is also read above into the infrared light setting, so the same number feeds
            // both settings.
            if (json.has("238")) {//指示灯开关
                int ledEnable = json.optInt("238");
                params.setLedEnable(ledEnable);
            }
            if (json.has("335")) {//云台蓝灯
                int blueLed = json.optInt("335");
                params.setBlueLed(blueLed);
            }
            if (json.has("257")) {//多久关闭wifi
                int turnOffWifiDuration = json.optInt("257");
                params.setTurnOffWifiDuration(turnOffWifiDuration);
            }
            if (json.has("207")) {//麦克风的值，调节音量
                int microphone = json.optInt("207");
                params.setMicrophone(microphone);
            }
            if (json.has("258")) {//当前扬声器的音量
                int speaker = json.optInt("258");
                // Any non-zero speaker volume counts as sound switched on.
                params.setSoundSwitch(speaker == 0 ? false : true);
                params.setSpeaker(speaker);
            }
            if (json.has("259")) {//扬声器音量值
                int speakerVoice = json.optInt("259");
                params.setSoundSwitchData(speakerVoice);
            }
            if (json.has("53")) {//固件版本号
                String firmwareVersion = json.optString("53");
                params.setFirmwareVersion(firmwareVersion);
            }
            // The value is a JSON object encoded as a string. A malformed string throws, and the
            // method then returns null.
            if (json.has("69")) {//历史录像和历史照片数量
                String quantity = json.optString("69");
                BaseJSONObject quantityObj = new BaseJSONObject(quantity);
                params.setImageQuantity(quantityObj.optInt("photo"));
                params.setVideoQuantity(quantityObj.optInt("video"));
            }
            if (json.has("56")) {//mac地址
                String mac = json.optString("56", "");
                params.setMac(mac);
            }
            if (json.has("66")) {//tp版本
                String tp = json.optString("66", "");
                params.setTp(tp);
            }
            // Like key 69, this is a nested JSON string. Malformed content makes the method return
            // null.
            if (json.has("70")) {//邮箱和手机号
                String contact = json.optString("70");
                BaseJSONObject contactObj = new BaseJSONObject(contact);
                String email = contactObj.optString("email", "");
                params.setEmail(email);
                String phone = contactObj.optString("phone", "");
                params.setPhone(phone);
            }
            if (json.has("72")) {//设备名称
                String deviceName = json.optString("72", "");
                params.setDeviceName(deviceName);
            }
            if (json.has("128")) {
                int otaUpgradeStatus = json.optInt("128", 0);
                params.setOTAUpgradeStatus(otaUpgradeStatus);
            }
            if (json.has("284")) {//开机声音
                int powerOnVoiceEnable = json.optInt("284");
                params.setPowerOnVoiceEnable(powerOnVoiceEnable == 0 ? false : true);
            }
            if (json.has("285")) {//开机音量
                int powerOnVolume = json.optInt("285");
                params.setPowerOnVolume(powerOnVolume);
            }
        } catch (JSONException e) {
            // Only JSON errors map to null. Absent keys leave the matching DeviceParams fields at
            // their defaults.
            return null;
        }
        return params;
    }

    /**
     * Parses the saved Wi-Fi payload and reports the current network plus the saved list through
     * the callback.
     */
    public static void getDeviceSavedWifiList(String json, IDeviceSavedWifiListCallback savedCallback) {
        ArrayList<WifiBean> savedWifiList = new ArrayList<>();
        WifiBean currentWifi = null;
        try {
            BaseJSONObject wifiObj = new BaseJSONObject(json);
            // Key "246" holds another JSON document encoded as a string. Inside it, "w" is the
            // current network and "c" is an array string of saved networks.
            String infoStr = wifiObj.optString("246");
            BaseJSONObject wifiInfo = new BaseJSONObject(infoStr);
            if (wifiInfo.has("w")) {
                String wifi = wifiInfo.optString("w");
                BaseJSONObject currentWifiObj = new BaseJSONObject(wifi);
                currentWifi = new WifiBean();
                currentWifi.setSsid(currentWifiObj.optString("s"));
                currentWifi.setPwd(currentWifiObj.optString("p"));
                currentWifi.setWpa(currentWifiObj.optInt("w"));
                currentWifi.setLevel(currentWifiObj.optInt("l"));
            }
            if (wifiInfo.has("c")) {
                String saveWifi = wifiInfo.optString("c");
                BaseJSONArray array = new BaseJSONArray(saveWifi);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject remoWifi = array.optJSONObject(i);
                        WifiBean wifiBean = new WifiBean();
                        wifiBean.setSsid(remoWifi.optString("s"));
                        wifiBean.setPwd(remoWifi.optString("p"));
                        wifiBean.setWpa(remoWifi.optInt("w"));
                        wifiBean.setLevel(remoWifi.optInt("l"));
                        savedWifiList.add(wifiBean);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback always fires, even after a parse failure. It receives whatever was
        // collected before the error. currentWifi stays null when "w" is absent or parsing failed
        // before it was read.
        savedCallback.onSuccess(currentWifi, savedWifiList);
    }

    /**
     * Parses the scan result payload into a list of networks, one per SSID.
     */
    public static List<WifiBean> getDeviceScanWifiList(String json) {
        List<WifiBean> scanWifiList = new ArrayList<>();
        Set<String> wifiNameSet = new HashSet<>();
        try {
            BaseJSONObject wifiObj = new BaseJSONObject(json);
            // Key "804" holds a nested JSON string whose "ls" member is itself an array string, so
            // it is parsed three times.
            String infoStr = wifiObj.optString("804");
            BaseJSONObject wifiInfo = new BaseJSONObject(infoStr);
            String scanWifi = wifiInfo.optString("ls");
            BaseJSONArray array = new BaseJSONArray(scanWifi);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject scanObj = array.optJSONObject(i);
                    String ssid = scanObj.optString("s");
                    // Entries are de-duplicated by SSID, and the first occurrence wins, keeping
                    // its level, frequency and security. Entries with an empty SSID also collapse
                    // into a single item.
                    if (!wifiNameSet.contains(ssid)) {
                        WifiBean wifiBean = new WifiBean();
                        wifiBean.setSsid(ssid);
                        wifiBean.setLevel(scanObj.optInt("l"));
                        wifiBean.setFrequency(scanObj.optString("f"));
                        wifiBean.setWpa(scanObj.optInt("w"));
                        scanWifiList.add(wifiBean);
                        wifiNameSet.add(ssid);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is never null: a malformed payload gives an empty list or the entries parsed
        // before the error.
        return scanWifiList;
    }

    /**
     * Returns "download_percent", or 0 when the key is missing or the JSON is malformed.
     */
    public static int getDeviceUpgradeDownloadPercent(String json) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(json);
            return baseJSONObject.optInt("download_percent", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns "upgrade_percent", or 0 when the key is missing or the JSON is malformed.
     */
    public static int getDeviceUpgradePercent(String json) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(json);
            return baseJSONObject.optInt("upgrade_percent", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the overall "percent", or 0 when the key is missing or the JSON is malformed.
     */
    public static int getDeviceUpgradeTotalPercent(String json) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(json);
            return baseJSONObject.optInt("percent", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses the "disks" array. If an entry lacks a field, parsing stops there: earlier disks are
     * returned and later ones are dropped.
     */
    private static List<NvrNeutralDisk> getDiskList(String json) {
        List<NvrNeutralDisk> disks = new ArrayList<>();
        try {
            BaseJSONObject duration = new BaseJSONObject(json);
            BaseJSONArray array = duration.optBaseJSONArray("disks");

            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    NvrNeutralDisk disk = new NvrNeutralDisk();
                    BaseJSONObject obj = array.getJSONObject(i);
                    // Name and state must be numeric, and total, free and used must be present.
                    // Otherwise getInt/getString throws and parsing stops.
                    disk.setName(obj.getInt("name"));
                    disk.setState(obj.getInt("state"));
                    disk.setTotal(obj.getString("total"));
                    disk.setFree(obj.getString("free"));
                    disk.setUsed(obj.getString("used"));
                    disks.add(disk);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return disks;
    }

    /**
     * Maps imgUrl to the face URL and faceName to the user name.
     */
    public static FaceInfo getFaceInfo(BaseJSONObject joResult) {
        FaceInfo faceInfo = new FaceInfo();
        faceInfo.setFaceID(joResult.optString("faceID", ""));
        faceInfo.setFaceUrl(joResult.optString("imgUrl", ""));
        faceInfo.setUserName(joResult.optString("faceName", ""));
        return faceInfo;
    }

    /**
     * The array must not be null, since it is used without a check. An empty array yields an empty
     * list.
     */
    public static ArrayList<FaceInfo> getFaceList(BaseJSONArray jsonObjects) {
        ArrayList<FaceInfo> result = new ArrayList<>();
        for (int i = 0; i < jsonObjects.length(); i++) {
            result.add(getFaceInfo(jsonObjects.getJSONObject(i)));
        }
        return result;
    }

    public static FenrofenFamily getFamily(BaseJSONObject joResult) {
        FenrofenFamily family = new FenrofenFamily();
        family.setFamilyId(joResult.optString("homeID", ""));
        family.setFamilyName(joResult.optString("homeName", ""));
        // The text "null" is mapped to an empty name, so callers see "" rather than "null".
        if ("null".equals(family.getFamilyName()))
            family.setFamilyName("");
        family.setOwner(joResult.optBoolean("owner", false));
        family.setLocation(joResult.optString("position", ""));
        if ("null".equals(family.getLocation()))
            family.setLocation("");
        // Only the value 1 marks the default home. A missing key or any other number reads as not
        // default.
        family.setDefault(joResult.optInt("isDefault", 0) == 1);

        family.setRoomList(getRoomList(joResult.optBaseJSONArray("rooms")));
        family.setUserName(joResult.optString("userName", ""));
        return family;
    }

    public static ArrayList<FenrofenFamily> getFamilyList(String familys) {
        ArrayList<FenrofenFamily> result = new ArrayList<>();
        if (TextUtils.isEmpty(familys))
            return result;
        BaseJSONArray joResults;
        try {
            // A JSONException is logged and whatever was added before it is returned, possibly
            // nothing. Empty or null input returns an empty list without parsing.
            joResults = new BaseJSONObject(familys).optBaseJSONObject("result").optBaseJSONArray("homes");
            for (int i = 0; i < joResults.length(); i++) {
                result.add(getFamily(joResults.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // move the first owned default home to the front of the list
        int size = result.size();
        // Example: homes [A, B(default, owned), C(default, owned)] become [B, A, C]. Only the
        // first match moves and the others keep their relative order. Nothing moves when the list
        // has fewer than two entries or the front entry is already both default and owned.
        if (size > 1) {
            if (!result.get(0).isDefault() || !result.get(0).isOwner()) {
                for (int i = 1; i < size; i++) {
                    FenrofenFamily f = result.get(i);
                    if (f.isDefault() && f.isOwner()) {
                        // Removing before inserting at index 0 is safe only because the loop
                        // breaks right after, so the shifted indexes are never read again.
                        result.remove(i);
                        result.add(0, f);
                        break;
                    }
                }
            }
        }
        return result;
    }


    /**
     * A null object yields a FamilyMember with no fields set, never null.
     */
    public static FamilyMember getFamilyMember(BaseJSONObject jsonObj) {
        FamilyMember familyMember = new FamilyMember();
        if (jsonObj != null) {
            familyMember.setUserId(jsonObj.optString("userID", ""));
            familyMember.setUserAccount(jsonObj.optString("userAccount", ""));
            // The account is decoded only when SdkUtils.isEncrypt is on and the account is
            // non-empty. The request path and serverTime are passed with it. A missing serverTime
            // parses as 0, but a non-numeric one throws NumberFormatException out of this method.
            if (SdkUtils.isEncrypt && !TextUtils.isEmpty(familyMember.getUserAccount())) {
                String serverTimeStr = jsonObj.optString("serverTime", "0");
                familyMember.setUserAccount(SdkUtils.decodeParam(familyMember.getUserAccount(), "/v1/app/home/member/list", Long.parseLong(serverTimeStr)));
            }
            familyMember.setNickName(jsonObj.optString("nickName", ""));
            familyMember.setImageUrl(jsonObj.optString("imageUrl", ""));
            familyMember.setIsMaster(jsonObj.optInt("isMaster", 0));
            // A missing joinStatus defaults to 1 here. getFamilyToJoin uses -1 for the same key.
            familyMember.setJoinStatus(jsonObj.optInt("joinStatus", 1));
            familyMember.setMsgId(jsonObj.optString("msgID", ""));
        }
        return familyMember;
    }

    public static ArrayList<FamilyMember> getFamilyMemberList(String memberList) {
        ArrayList<FamilyMember> result = new ArrayList<>();
        if (TextUtils.isEmpty(memberList))
            return result;
        BaseJSONArray jsonArray;
        try {
            // Same failure rule as getFamilyList: a JSONException is logged and the members parsed
            // so far are returned.
            jsonArray = new BaseJSONObject(memberList).optBaseJSONObject("result").optBaseJSONArray("homeMembers");
            for (int i = 0; i < jsonArray.length(); i++) {
                result.add(getFamilyMember(jsonArray.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取用户详情和设备信息
     */
    public static FamilyMemberToAdd getFamilyMemberToAdd(BaseJSONObject jsonObj) {
        FamilyMemberToAdd familyMemberToAdd = new FamilyMemberToAdd();
        if (jsonObj != null) {
            BaseJSONObject result = jsonObj.optBaseJSONObject("result");
            familyMemberToAdd.setFamilyName(result.optString("homeName", ""));
            familyMemberToAdd.setFamilyId(result.optString("homeID", ""));
            familyMemberToAdd.setUserId(result.optString("userID", ""));
            familyMemberToAdd.setUserAccount(result.optString("userAccount", ""));
            // This uses the same decode rule as the member list, but passes the user-search path.
            if (SdkUtils.isEncrypt && !TextUtils.isEmpty(familyMemberToAdd.getUserAccount())) {
                String serverTimeStr = result.optString("serverTime", "0");
                familyMemberToAdd.setUserAccount(SdkUtils.decodeParam(familyMemberToAdd.getUserAccount(), "/v1/app/home/member/user/search", Long.parseLong(serverTimeStr)));
            }
            familyMemberToAdd.setUserName(result.optString("userName", ""));
            familyMemberToAdd.setImageUrl(result.optString("imageUrl", ""));
            // Only the exact string "Y" marks the user as already invited; anything else,
            // including a missing key, reads as false.
            familyMemberToAdd.setHasInvited("Y".equals(result.optString("hasInvited")));


            ArrayList<CameraInfo> cams = new ArrayList<>();
            ArrayList<DevicePermission> permissions = new ArrayList<>();
            BaseJSONArray devs = result.optBaseJSONArray("devices");
            if (devs != null && devs.length() > 0) {
                for (int j = 0; j < devs.length(); j++) {
                    BaseJSONObject jo = devs.getJSONObject(j);
                    DevicePermission permission = new DevicePermission();
                    permission.deviceID = jo.optString("deviceID", "");
                    permission.permission = jo.optInt("permission", 0);
                    permission.shareCustomerAccess = jo.optString("shareCustomerAccess");
                    permissions.add(permission);
                }
            }
            List<CameraInfo> devices = SdkCacheUtil.getInstance().getMyDevices();
            // Each permission is matched to the first device in getMyDevices with the same
            // deviceID. A permission with no matching device is dropped, so the result follows the
            // order of "devices" and holds only devices found there. If either list is empty, the
            // result is an empty list.
            if (permissions.size() > 0 && devices.size() > 0) {
                for (DevicePermission p : permissions) {
                    for (CameraInfo cam : devices) {
                        if (p.deviceID.equals(cam.getDeviceID())) {
                            // The permission and access values are set on the CameraInfo objects
                            // taken from getMyDevices, and those same objects go into the result.
                            cam.setPermission(p.permission);
                            cam.setShareCustomerAccess(p.shareCustomerAccess);
                            // The literal text "null" counts as no access value, just like null or
                            // empty.
                            if (p.shareCustomerAccess != null &&
                                    !TextUtils.isEmpty(p.shareCustomerAccess)
                                    && !"null".equals(p.shareCustomerAccess)) {
                                getCameraShareCustomerAccessInfo(cam, p.shareCustomerAccess);
                            }
                            cams.add(cam);
                            break;
                        }
                    }
                }
            }
            familyMemberToAdd.setFamilyDevices(cams);
        }
        return familyMemberToAdd;
    }

    /**
     * A null object yields an empty FamilyMqttMsg. Missing numeric keys read as 0 through optInt
     * and optLong.
     */
    public static FamilyMqttMsg getFamilyMqttMsg(BaseJSONObject jsonObj) {
        FamilyMqttMsg familyMqttMsg = new FamilyMqttMsg();
        if (jsonObj != null) {
            familyMqttMsg.setMsgId(jsonObj.optInt("msgid"));
            familyMqttMsg.setIotSignId(jsonObj.optInt("iotSignID"));
            familyMqttMsg.setPfCompatId(jsonObj.optString("pfCompatID"));
            familyMqttMsg.setT(jsonObj.optLong("t"));
            familyMqttMsg.setUserCountryCode(jsonObj.optString("userCountryCode"));
            familyMqttMsg.setUserIotType(jsonObj.optInt("userIotType"));
            familyMqttMsg.setUserSourceApp(jsonObj.optInt("userSourceApp"));
            familyMqttMsg.setUserName(jsonObj.optString("userName"));
            familyMqttMsg.setFamilyId(jsonObj.optString("homeID"));
            familyMqttMsg.setFamilyName(jsonObj.optString("homeName"));
            familyMqttMsg.setFamilyMsgId(jsonObj.optString("msgID"));

            ArrayList<String> familyMsgIdList = new ArrayList();
            ArrayList<String> homeNameList = new ArrayList();
            BaseJSONArray msgIDListJa = null;
            BaseJSONArray homeNameListJa = null;
            // Both lists arrive as strings holding JSON arrays and are parsed here. If the
            // msgIDList parse throws, neither list is filled. If only the homeNameList parse
            // throws, the message ids are still kept and the name list stays empty.
            try {
                String msgIDList = jsonObj.optString("msgIDList");
                String homeNameListJson = jsonObj.optString("homeNameList");
                msgIDListJa = new BaseJSONArray(msgIDList);
                homeNameListJa = new BaseJSONArray(homeNameListJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (msgIDListJa != null && msgIDListJa.length() > 0) {
                for (int i = 0; i < msgIDListJa.length(); i++) {
                    familyMsgIdList.add(msgIDListJa.getString(i));
                }
            }
            if (homeNameListJa != null && homeNameListJa.length() > 0) {
                for (int i = 0; i < homeNameListJa.length(); i++) {
                    homeNameList.add(homeNameListJa.getString(i));
                }
            }
            familyMqttMsg.setFamilyMsgIdList(familyMsgIdList);
            familyMqttMsg.setHomeNameList(homeNameList);
            // This runs last, after both id and name lists have been set on the message.
            familyMqttMsg.setItemList();
        }
        return familyMqttMsg;
    }

    public static FenrofenFamilyToJoin getFamilyToJoin(BaseJSONObject jsonObj) {
        FenrofenFamilyToJoin familyToJoin = new FenrofenFamilyToJoin();
        if (jsonObj != null) {
            BaseJSONObject result = jsonObj.optBaseJSONObject("result");
            // joinStatus for each home defaults to -1 when absent. These homes carry only id, name
            // and join status.
            familyToJoin.setUserId(result.optString("userID", ""));
            familyToJoin.setUserAccount(result.optString("userAccount", ""));
            if (SdkUtils.isEncrypt && !TextUtils.isEmpty(familyToJoin.getUserAccount())) {
                String serverTimeStr = result.optString("serverTime", "0");
                familyToJoin.setUserAccount(SdkUtils.decodeParam(familyToJoin.getUserAccount(), "/v1/app/home/member/user/search", Long.parseLong(serverTimeStr)));
            }
            familyToJoin.setUserName(result.optString("userName", ""));
            familyToJoin.setImageUrl(result.optString("imageUrl", ""));
            ArrayList<FenrofenFamily> homeList = new ArrayList<>();
            BaseJSONArray homes = result.optBaseJSONArray("homes");
            if (homes != null && homes.length() > 0) {
                for (int i = 0; i < homes.length(); i++) {
                    BaseJSONObject jo = homes.getJSONObject(i);
                    FenrofenFamily family = new FenrofenFamily();
                    family.setFamilyId(jo.optString("homeID", ""));
                    family.setFamilyName(jo.optString("homeName", ""));
                    family.setJoinStatus(jo.optInt("joinStatus", -1));
                    homeList.add(family);
                }
            }
            familyToJoin.setFamilyList(homeList);
        }
        return familyToJoin;
    }

    private static FenrofenSharedDevice getFriendDetailInfo(BaseJSONObject jo) {
        FenrofenSharedDevice sharedDevice = new FenrofenSharedDevice();
        // deviceID is read as a long and defaults to 0.
        sharedDevice.setDeviceID(jo.optLong("deviceID", 0));
        sharedDevice.setDeviceName(jo.optString("deviceName", ""));
        sharedDevice.setShared(jo.optBoolean("share", false));
        sharedDevice.setDeviceUUID(jo.optString("deviceUUID", ""));
        sharedDevice.setSnNum(jo.optString("snNum", ""));
        return sharedDevice;
    }

    /**
     * @param devices 共享给好友的设备列表
     */
    public static ArrayList<FenrofenSharedDevice> getFriendDetailInfos(BaseJSONArray devices) {
        ArrayList<FenrofenSharedDevice> result = new ArrayList<>();
        for (int i = 0; i < devices.length(); i++) {
            result.add(getFriendDetailInfo(devices.getJSONObject(i)));
        }
        return result;
    }

    private static FenrofenFriend getFriendInfo(BaseJSONObject jo) {
        FenrofenFriend friendInfo = new FenrofenFriend();
        friendInfo.setUserFriendID(jo.optString("userID", ""));
        // The account name comes from accountNum and the nickname from friendMark.
        friendInfo.setAccountName(jo.optString("accountNum", ""));
        friendInfo.setNickName(jo.optString("friendMark", ""));
        friendInfo.setCreateDate(jo.optLong("createDate", 0));
        friendInfo.setCancelDate(jo.optLong("cancelDate", 0));
        friendInfo.setImageUrl(jo.optString("imageUrl", ""));
        friendInfo.setIsDeal(jo.optString("isDeal", ""));
        return friendInfo;
    }

    public static List<FenrofenFriend> getFriendsInfos(BaseJSONArray friends) {
        ArrayList<FenrofenFriend> result = new ArrayList<>();
        for (int i = 0; i < friends.length(); i++) {
            result.add(getFriendInfo(friends.getJSONObject(i)));
        }
        return result;
    }

    private static BabyGrowthRecord getGrowthRecord(BaseJSONObject jo) {
        BabyGrowthRecord growthRecord = new BabyGrowthRecord();
        growthRecord.setId(jo.optString("id", ""));
        growthRecord.setWeight(jo.optString("weight", ""));
        growthRecord.setHeight(jo.optString("height", ""));
        growthRecord.setTime(jo.optLong("time", 0));
        return growthRecord;
    }

    /**
     * @param records 成长记录列表
     */
    public static List<BabyGrowthRecord> getGrowthRecords(BaseJSONArray records) {
        ArrayList<BabyGrowthRecord> result = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            result.add(getGrowthRecord(records.getJSONObject(i)));
        }
        return result;
    }

    /**
     * Each array entry goes through getCameraInfo in array order. The array must not be null.
     */
    public static List<CameraInfo> getHuntCameraINfo(BaseJSONArray cameras) {
        ArrayList<CameraInfo> result = new ArrayList<>();
        for (int i = 0; i < cameras.length(); i++) {
            BaseJSONObject jo = cameras.getJSONObject(i);
            CameraInfo cameraInfo = getCameraInfo(jo);
            result.add(cameraInfo);
        }
        return result;
    }

    /**
     * 获取 监控时间段
     */
    public static ArrayList<SleepTimeInfo> getHuntMonitor(BaseJSONArray sleepTimeStr) {
        ArrayList<SleepTimeInfo> result = new ArrayList<>();
        for (int i = 0; i < sleepTimeStr.length(); i++) {
            BaseJSONObject jo = sleepTimeStr.getJSONObject(i);
            SleepTimeInfo sleepTimeInfo = new SleepTimeInfo();
            // start_time and stop_time are kept as raw strings with no parsing or checks.
            sleepTimeInfo.setStartTime(jo.optString("start_time", ""));
            sleepTimeInfo.setEndTime(jo.optString("stop_time", ""));
            result.add(sleepTimeInfo);
        }
        return result;
    }

    /**
     * 打猎4g信息（4G流量、含不含算法、增值服务、云存储）
     */
    public static Hunting4gInfo getHunting4gInfo(BaseJSONObject result) {
        // Every section is optional and read on its own. A missing "result" or section leaves the
        // matching fields of the new Hunting4gInfo unset, and a null argument returns an empty
        // one.
        Hunting4gInfo info = new Hunting4gInfo();
        if (result != null) {
            if (result.has("result")) {
                BaseJSONObject obj = result.optBaseJSONObject("result");
                if (obj != null) {
                    if (obj.has("flowRes")) {
                        BaseJSONObject flowRes = obj.optBaseJSONObject("flowRes");
                        info.setTraffic4gInfo(get4gTrafficInfoImpl(flowRes));
                    }
                    if (obj.has("aiRes")) {
                        String aiRes = obj.optString("aiRes");
                        AiAnalyzeProjectBean aiAnalyzeProjectBean = GsonUtil.fromJson(aiRes, new TypeToken<AiAnalyzeProjectBean>() {
                        });
                        info.setAiAnalyzeProjectBean(aiAnalyzeProjectBean);
                    }
                    if (obj.has("valueAddedCaps")) {
                        BaseJSONObject valueAddedCaps = obj.optBaseJSONObject("valueAddedCaps");
                        if (valueAddedCaps.has("valueAddedList")) {
                            String valueAddedList = valueAddedCaps.optString("valueAddedList");
                            List<AddValueBean> addValueList = GsonUtil.fromJson(valueAddedList, new TypeToken<List<AddValueBean>>() {
                            });
                            // A null parse result leaves the add-value list unset instead of
                            // storing null.
                            if (addValueList != null) {
                                info.setAddValueList(addValueList);
                            }
                        }
                    }
                    if (obj.has("baseCaps")) {
                        //含算法，含云存储
                        BaseJSONObject baseCaps = obj.optBaseJSONObject("baseCaps");
                        // A missing cloudType or aiType reads as 0.
                        info.setCloudType(baseCaps.optInt("cloudType", 0));
                        info.setAiType(baseCaps.optInt("aiType", 0));
                    }
                }
            }
        }
        return info;
    }

    /**
     * Returns -1 when the text fails to parse or the key is absent. The value -1 itself is also
     * read back as -1, so a stored -1 looks the same as a missing key. Example: {"a":5} with key
     * "a" gives 5, and with key "b" gives -1.
     */
    public static int getIntegerPropertyValue(String result, String key) {
        BaseJSONObject jo;
        try {
            jo = new BaseJSONObject(result);
            if (jo.has(key)) {
                return jo.optInt(key, -1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static List<DeviceParams> getIotInfoListBatch(BaseJSONObject result) {
        ArrayList<DeviceParams> deviceParamsList = new ArrayList<>();
        if (result != null) {
            BaseJSONObject obj = result.optBaseJSONObject("result");
            if (obj != null) {
                // Each key of "result" is taken as a serial number and each value as that device's
                // params. Keys whose value is not an object are skipped. The list order follows
                // keys().
                for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
                    String snNum = it.next();
                    BaseJSONObject joDeviceItem = obj.optBaseJSONObject(snNum);
                    if (joDeviceItem != null) {
                        DeviceParams deviceParams = getDeviceParamsIot(joDeviceItem);
                        // The serial number comes from the key, not from the device object, and it
                        // is set after getDeviceParamsIot returns.
                        deviceParams.setSnNum(snNum);
                        deviceParamsList.add(deviceParams);
                    }
                }
            }
        }
        return deviceParamsList;
    }


    public static void getLockCommonConfig(String result, IGetLockConfigCallback callback) {
        Logger.e("JsonUtil", "getLockCommonConfig = " + result);
        LockSetConfigBean lockSetConfigBean = new LockSetConfigBean();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(result);
            if (baseJSONObject.has("5002")) {
                lockSetConfigBean.setLockTransitPassword(baseJSONObject.optInt("5002"));
            }
            if (baseJSONObject.has("5004")) {
                LockSetConfigBean.LockControlProtect lockControlProtect = new LockSetConfigBean.LockControlProtect();
                BaseJSONObject json5004 = baseJSONObject.optBaseJSONObject("5004");
                // Sub-fields missing from this object read as 0 through optInt.
                lockControlProtect.setEnable(json5004.optInt("enable"));
                lockControlProtect.setAttempts(json5004.optInt("attempts"));
                lockControlProtect.setLockdowntime(json5004.optInt("lockdowntime"));
                lockSetConfigBean.setLockControlProtect(lockControlProtect);
            }
            if (baseJSONObject.has("5005")) {
                LockSetConfigBean.AutoLockDTO autoLock = new LockSetConfigBean.AutoLockDTO();
                BaseJSONObject json5005 = baseJSONObject.optBaseJSONObject("5005");
                autoLock.setEnable(json5005.optInt("enable"));
                autoLock.setInterval(json5005.optInt("interval"));
                autoLock.setStartDaily(json5005.optString("start_daily"));
                autoLock.setEndDaily(json5005.optString("end_daily"));
                lockSetConfigBean.setAutoLock(autoLock);
            }
            if (baseJSONObject.has("5006")) {
                lockSetConfigBean.setLockRequestLocation(baseJSONObject.optInt("5006"));
            }
            if (baseJSONObject.has("5007")) {
                lockSetConfigBean.setLockControlVolume(baseJSONObject.optInt("5007"));
            }
            baseJSONObject.has("5008");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onSuccess is always called, even when the text fails to parse. The bean then holds only
        // the fields set before the failure, and every field whose numeric key is absent keeps its
        // default.
        callback.onSuccess(lockSetConfigBean);
    }


    public static void getLockControlInfo(String result, IGetLockControlInfoCallback callback) {
        Logger.e("getLockControlInfo", "result = " + result);
        LockControlInfo lockControlInfo;
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(result);
            lockControlInfo = JSON.parseObject(baseJSONObject.optString("5049"), LockControlInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        callback.onSuccess(lockControlInfo);
    }


    public static void getLockUserDetail(String result, IGetLockUserDetailCallback callback) {
        Log.e("JsonUtil", "getLockUserDetail result = " + result);
        ArrayList<LockUserDetailBean> lockUserDetailBeanArrayList = new ArrayList<>();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(result);
            if (baseJSONObject.has("5050")) {
                String json5050 = baseJSONObject.optString("5050");
                BaseJSONArray jsonArray = new BaseJSONArray(json5050);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        LockUserDetailBean lockUserDetailBean = new LockUserDetailBean();
                        lockUserDetailBean.setId(jsonObject.optInt("id"));
                        lockUserDetailBean.setType(jsonObject.optInt("type"));
                        String alias = jsonObject.optString("alias", "");
                        // Aliases are passed through BaseUtils.getDecodeString before they are
                        // stored. The same is done for fingerprint, iccard and palm aliases.
                        alias = BaseUtils.getDecodeString(alias);
                        lockUserDetailBean.setAlias(alias);
                        if (jsonObject.has("userinfo")) {
                            String userinfo = jsonObject.optString("userinfo");
                            LockUserDetailBean.UserinfoDTO userinfoDTO = JSON.parseObject(userinfo, LockUserDetailBean.UserinfoDTO.class);
                            lockUserDetailBean.setUserinfo(userinfoDTO);
                        }
                        if (jsonObject.has("fingerprint")) {

                            String fingerprint = jsonObject.optString("fingerprint");
                            ArrayList<LockUserDetailBean.FingerprintDTO> fingerprintDTOS = new ArrayList<>();


                            Log.e("JsonUtil", "getLockUserDetail fingerprint = " + fingerprint);
                            BaseJSONArray fingerprintArray = new BaseJSONArray(fingerprint);
                            if (fingerprintArray.length() > 0) {
                                for (int j = 0; j < fingerprintArray.length(); j++) {
                                    JSONObject jsonFingerprint = fingerprintArray.optJSONObject(j);
                                    LockUserDetailBean.FingerprintDTO fingerprintDTO = new LockUserDetailBean.FingerprintDTO();
                                    fingerprintDTO.setAlias(BaseUtils.getDecodeString(jsonFingerprint.optString("alias", "")));
                                    fingerprintDTO.setTag(jsonFingerprint.optString("tag"));
                                    fingerprintDTOS.add(fingerprintDTO);
                                }
                            }
                            // The fingerprint list is set even when empty. The iccard and palm
                            // lists below are set only when their arrays have at least one entry,
                            // and otherwise stay unset.
                            lockUserDetailBean.setFingerprint(fingerprintDTOS);
                        }
                        if (jsonObject.has("iccard")) {
                            String iccard = jsonObject.optString("iccard");
                            BaseJSONArray jsonArrayIc = new BaseJSONArray(iccard);
                            ArrayList<LockUserDetailBean.IccardDTO> iccardDTOS = new ArrayList<>();
                            if (jsonArrayIc.length() > 0) {
                                for (int j = 0; j < jsonArrayIc.length(); j++) {
                                    JSONObject jsonIccard = jsonArrayIc.optJSONObject(j);
                                    LockUserDetailBean.IccardDTO iccardDTO = new LockUserDetailBean.IccardDTO();
                                    iccardDTO.setAlias(BaseUtils.getDecodeString(jsonIccard.optString("alias", "")));
                                    iccardDTO.setTag(jsonIccard.optString("tag"));
                                    iccardDTOS.add(iccardDTO);
                                }
                                lockUserDetailBean.setIccard(iccardDTOS);
                            }
                        }
                        if (jsonObject.has("palm")) {
                            String palm = jsonObject.optString("palm");
                            BaseJSONArray jsonArrayIc = new BaseJSONArray(palm);
                            ArrayList<LockUserDetailBean.PalmDTO> palmDTOS = new ArrayList<>();
                            if (jsonArrayIc.length() > 0) {
                                for (int j = 0; j < jsonArrayIc.length(); j++) {
                                    JSONObject jsonPalm = jsonArrayIc.optJSONObject(j);
                                    LockUserDetailBean.PalmDTO palmDTO = new LockUserDetailBean.PalmDTO();
                                    palmDTO.setAlias(BaseUtils.getDecodeString(jsonPalm.optString("alias", "")));
                                    palmDTO.setTag(jsonPalm.optString("tag"));
                                    palmDTOS.add(palmDTO);
                                }
                                lockUserDetailBean.setPalm(palmDTOS);
                            }
                        }
                        lockUserDetailBeanArrayList.add(lockUserDetailBean);

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onSuccess is always called. After a parse failure the list holds only the entries
        // completed before it, and may be empty.
        callback.onSuccess(lockUserDetailBeanArrayList);
    }

    public static void getLockUserList(String result, IGetLockUserCallback lockUserCallback) {
        Logger.e("getLockUserList", "result = " + result);
        ArrayList<LockUserInfo> userInfos = new ArrayList<>();
        try {
            BaseJSONObject object = new BaseJSONObject(result);
            if (object.has("5050")) {
                String resultStr = object.optString("5050");
                BaseJSONArray baseJSONArray = new BaseJSONArray(resultStr);
                if (baseJSONArray.length() > 0) {
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        JSONObject jsonObject = baseJSONArray.optJSONObject(i);
                        LockUserInfo userInfo = new LockUserInfo();
                        userInfo.setId(jsonObject.optInt("id"));
                        userInfo.setType(jsonObject.optInt("type"));
                        userInfo.setAlias(BaseUtils.getDecodeString(jsonObject.optString("alias", "")));
                        LockUserInfo.UserinfoDTO userinfoDTO = new LockUserInfo.UserinfoDTO();
                        JSONObject infoObject = jsonObject.optJSONObject("userinfo");
                        if (infoObject != null) {
                            userinfoDTO.setAuthority(infoObject.optInt("authority"));
                        }
                        userInfo.setUserinfo(userinfoDTO);
                        userInfos.add(userInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lockUserCallback.onSuccess(userInfos);
    }

    public static FenrofenDevice getFenrofenDevice(BaseJSONObject jsonObject) {
        BaseJSONArray doorBell = jsonObject.optBaseJSONArray("doorbell");
        BaseJSONArray snap = jsonObject.optBaseJSONArray("snap");
        BaseJSONArray voiceBell = jsonObject.optBaseJSONArray("voiceBell");
        BaseJSONArray irCamera = jsonObject.optBaseJSONArray("fourthGeneration");
        BaseJSONArray lightArray = jsonObject.optBaseJSONArray("light");
        BaseJSONArray nvr = jsonObject.optBaseJSONArray("nvr");
        BaseJSONArray ipc = jsonObject.optBaseJSONArray("ipc");
        BaseJSONArray chime = jsonObject.optBaseJSONArray("chime");
        BaseJSONArray nvrNeutralJSONArray = jsonObject.optBaseJSONArray("nvr-neutral");
        BaseJSONArray baseJSONArray = jsonObject.optBaseJSONArray("base");
        BaseJSONArray picDoorBellArray = jsonObject.optBaseJSONArray("pictureDoorBell");
        //jingleBells
        BaseJSONArray jingleBells = jsonObject.optBaseJSONArray("jingle");
        //CellularInfo
        BaseJSONArray cellularInfos = jsonObject.optBaseJSONArray("cellular");
        // locator
        BaseJSONArray locatorArray = jsonObject.optBaseJSONArray("locator");
        // lock
        BaseJSONArray lockArray = jsonObject.optBaseJSONArray("lock");
        // jingle-bridge
        BaseJSONArray jingleBridgeArray = jsonObject.optBaseJSONArray("jingle-bridge");
        ArrayList<CameraInfo> doorBells = getCameraInfos(doorBell);
        ArrayList<CameraInfo> snaps = getCameraInfos(snap);
        ArrayList<CameraInfo> voiceBells = getCameraInfos(voiceBell);
        ArrayList<CameraInfo> fourthGenerations = getCameraInfos(irCamera);
        ArrayList<CameraInfo> lightCameras = getCameraInfos(lightArray);
        // NVRs are not parsed from the "nvr" array; an empty list is set instead
        ArrayList<CameraInfo> nvrInfos = new ArrayList<>();
        ArrayList<CameraInfo> ipcInfo = getCameraInfos(ipc);
        ArrayList<CameraInfo> chimeList = getCameraInfos(chime);
        ArrayList<CameraInfo> nvrNeutrals = getCameraInfos(nvrNeutralJSONArray);
        ArrayList<CameraInfo> baseList = getCameraInfos(baseJSONArray);
        ArrayList<CameraInfo> picDoorBellList = getCameraInfos(picDoorBellArray);
        ArrayList<CameraInfo> jingleInfos = getNewIoTDeviceInfos(jingleBells);
        ArrayList<CameraInfo> cellularInfoList = getNewIoTDeviceInfos(cellularInfos);
        ArrayList<CameraInfo> locatorInfos = getNewIoTDeviceInfos(locatorArray);
        ArrayList<CameraInfo> lockInfos = getNewIoTDeviceInfos(lockArray);
        ArrayList<CameraInfo> jbridgeArrary = getNewIoTDeviceInfos(jingleBridgeArray);

        FenrofenDevice fenrofenDevice = new FenrofenDevice();
        fenrofenDevice.setNvrs(nvrInfos);
        fenrofenDevice.setIpcs(ipcInfo);
        fenrofenDevice.setDoorBells(doorBells);
        fenrofenDevice.setBatteryCameras(snaps);
        fenrofenDevice.setVoiceBells(voiceBells);
        fenrofenDevice.setFourthGenerations(fourthGenerations);
        fenrofenDevice.setCellularInfos(cellularInfoList);
        fenrofenDevice.setFlightCameras(lightCameras);
        fenrofenDevice.setChimes(chimeList);
        fenrofenDevice.setNvrNeutrals(nvrNeutrals);
        fenrofenDevice.setBases(baseList);
        fenrofenDevice.setPicDoorbellInfos(picDoorBellList);
        fenrofenDevice.setJingleInfos(jingleInfos);
        fenrofenDevice.setLocatorList(locatorInfos);
        fenrofenDevice.setJingleBridgeList(jbridgeArrary);
        fenrofenDevice.setLock(lockInfos);
        return fenrofenDevice;
    }

    private static SystemMessage getMessageFriendInfo(BaseJSONObject jsonObject) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setCreateDate(new Date(jsonObject.optLong("createDate", 0L)));
        systemMessage.setIsRead(jsonObject.optString("isRead", "N"));
        systemMessage.setMsgID(jsonObject.optLong("msgID", 0L));
        systemMessage.setMsgTypeID(jsonObject.optInt("msgTypeID", 0));
        systemMessage.setNickName(jsonObject.optString("nickName", ""));
        systemMessage.setUpdateDate(new Date(jsonObject.optLong("updateDate", 0L)));
        systemMessage.setUserAccount(jsonObject.optString("userAccount", ""));
        systemMessage.setUserID(jsonObject.optLong("userID", 0L));
        systemMessage.setUserIDS(jsonObject.optLong("userIDS", 0L));
        systemMessage.setDeviceID(jsonObject.optLong("deviceID", 0L));
        systemMessage.setDeviceName(jsonObject.optString("deviceName", ""));
        systemMessage.setDeviceUUID(jsonObject.optString("deviceUUID", ""));
        systemMessage.setImageUrl(jsonObject.optString("imageUrl", ""));
        return systemMessage;
    }

    public static ArrayList<SystemMessage> getMessageFriendInfos(BaseJSONArray baseJSONArray) {
        ArrayList<SystemMessage> systemMessages = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            BaseJSONObject jsonObject = baseJSONArray.getJSONObject(i);
            SystemMessage systemMessage = getMessageFriendInfo(jsonObject);
            systemMessages.add(systemMessage);
        }
        return systemMessages;
    }

    public static ArrayList<VisitorMessage> getMessages(BaseJSONObject jsonObject) {
        ArrayList<VisitorMessage> visitorMessages = new ArrayList<>();
        BaseJSONArray baseJSONArray = jsonObject.optBaseJSONArray("voiceBellMsgList");
        if (baseJSONArray != null)
            for (int i = 0; i < baseJSONArray.length(); i++) {
                BaseJSONObject object = baseJSONArray.getJSONObject(i);
                VisitorMessage message = new VisitorMessage();
                message.setMsgID(object.optLong("msgID"));
                message.setDeviceID(object.optLong("deviceID"));
                message.setMsgType(object.optString("msgType"));
                message.setVoiceUrl(object.optString("voiceUrl"));
                message.setVoiceDuration(object.optLong("voiceDuration"));
                message.setCreateDate(object.optLong("createDate"));
                visitorMessages.add(message);
            }
        return visitorMessages;
    }

    public static MqttInfo getMqttInfo(BaseJSONObject jsonObject) {
        MqttInfo info = new MqttInfo();
        info.setTlsport(jsonObject.optString("tlsport"));
        info.setHostname(jsonObject.optString("hostname"));
        info.setPort(jsonObject.optString("port"));
        info.setCacert(jsonObject.optString("cacert"));
        info.setUsername(jsonObject.optString("username"));
        info.setKeepalive(jsonObject.optString("keepalive"));
        info.setProtocol(jsonObject.optString("protocol"));
        info.setSubTopic(jsonObject.optString("subTopic"));
        info.setPubTopic(jsonObject.optString("pubTopic"));
        info.setPassword(jsonObject.optString("password"));
        info.setIotSecret(jsonObject.optString("iotSecret"));
        info.setProductKey(jsonObject.optString("productKey"));
        info.setDeviceName(jsonObject.optString("deviceName"));
        return info;
    }

    public static MqttIotInfo getMqttIotInfo(BaseJSONObject ob) {
        MqttIotInfo mqttIotInfo = new MqttIotInfo();
        mqttIotInfo.setIotVersion(ob.optString("iotVersion"));
        if (ob.has("mqtt")) {
            BaseJSONObject mqttJson = ob.optBaseJSONObject("mqtt");
            if (mqttJson != null) {
                mqttIotInfo.setSubTopic(mqttJson.optString("subTopic"));
                mqttIotInfo.setIotId(mqttJson.optString("iotId"));
                mqttIotInfo.setProtocol(mqttJson.optString("protocol"));
                mqttIotInfo.setClientId(mqttJson.optString("clientId"));
                mqttIotInfo.setPort(mqttJson.optString("port"));
                mqttIotInfo.setCrtUrls(mqttJson.optString("crtUrls"));
                mqttIotInfo.setKeepalive(mqttJson.optString("keepalive"));
                mqttIotInfo.setHost(mqttJson.optString("host"));
                mqttIotInfo.setIotToken(mqttJson.optString("iotToken"));
                mqttIotInfo.setProductKey(mqttJson.optString("pk"));
                mqttIotInfo.setDeviceName(mqttJson.optString("dn"));
                mqttIotInfo.setDeviceSecret(mqttJson.optString("deviceSecret"));
                mqttIotInfo.setRegion(mqttJson.optString("region"));
            }
        }

        if (ob.has("mqtt_aws")) {
            BaseJSONObject mqttJson = ob.optBaseJSONObject("mqtt_aws");
            if (mqttJson != null) {
                mqttIotInfo.setAwsSubTopic(mqttJson.optString("subTopic"));
                mqttIotInfo.setAwsClientId(mqttJson.optString("clientId"));
                mqttIotInfo.setEndpoint(mqttJson.optString("host"));
                mqttIotInfo.setCognitoPoolId(mqttJson.optString("cognitoPoolId"));
                mqttIotInfo.setCognitoRegion(mqttJson.optString("cognitoRegion"));
                mqttIotInfo.setIotPolicyName(mqttJson.optString("iotPolicyName"));
                mqttIotInfo.setThingName(mqttJson.optString("thingName"));
                mqttIotInfo.setAwsPort(mqttJson.optString("port"));
            }
        }

        if (ob.has("pfKey")) {
            BaseJSONObject pfKeyJson = ob.optBaseJSONObject("pfKey");
            if (pfKeyJson != null) {
                mqttIotInfo.setAccessId(pfKeyJson.optString("accessid"));
                mqttIotInfo.setAccessKey(pfKeyJson.optString("accesskey"));
            }
        }

        return mqttIotInfo;
    }

    private static List<MultiVideoDevice> getMultiVideoDeviceInfo(String result) {
        ArrayList<MultiVideoDevice> videoDevices = new ArrayList<>();
        try {
            BaseJSONArray baseJSONArray = new BaseJSONArray(result);
            if (baseJSONArray.length() > 0) {
                for (int i = 0; i < baseJSONArray.length(); i++) {
                    MultiVideoDevice multiVideoDevice = new MultiVideoDevice();
                    BaseJSONObject jsonObject = baseJSONArray.getJSONObject(i);
                    multiVideoDevice.setV_id(jsonObject.optInt("v_id"));
                    multiVideoDevice.setPtz2(jsonObject.optInt("ptz2"));
                    videoDevices.add(multiVideoDevice);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoDevices;
    }

    private static FenrofenMusicBaby getMusicBaby(BaseJSONObject jsonObject) {
        FenrofenMusicBaby musicBaby = new FenrofenMusicBaby();
        musicBaby.setMusicID(jsonObject.optString("musicID", ""));
        musicBaby.setDownloadPercent(jsonObject.optInt("download_percent", -1));
        musicBaby.setMusicName(jsonObject.optString("musicName", ""));
        musicBaby.setPlaying(jsonObject.optBoolean("is_playing", false));
        musicBaby.setMusicFormat(jsonObject.optString("musicFormat", ""));
        musicBaby.setMusicUrl(jsonObject.optString("musicUrl", ""));
        musicBaby.setSourceApp(jsonObject.optInt("sourceApp", 0));
        musicBaby.setType(jsonObject.optInt("type", 1));
        musicBaby.setSoothingMusicTag(jsonObject.optBoolean("soothingMusicTag", false));
        return musicBaby;
    }

    public static ArrayList<FenrofenMusic> getMusicListBaby(BaseJSONArray baseJSONArray) {
        ArrayList<FenrofenMusic> musicArrayList = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            if (baseJSONArray.getJSONObject(i) != null) {
                FenrofenMusic musicBaby = getMusicBaby(baseJSONArray.getJSONObject(i));
                musicArrayList.add(musicBaby);
            }
        }
        return musicArrayList;
    }

    public static ArrayList<CameraInfo> getNewIoTDeviceInfos(BaseJSONArray baseJSONArray) {
        ArrayList<CameraInfo> cameraInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            NewIoTDeviceInfo newIoTDeviceInfo = new NewIoTDeviceInfo();
            BaseJSONObject jsonObject = baseJSONArray.getJSONObject(i);
            getCameraInfo(newIoTDeviceInfo, jsonObject);
            newIoTDeviceInfo.setBindDeviceID(jsonObject.optString("bindDeviceID"));
            cameraInfos.add(newIoTDeviceInfo);
        }
        return cameraInfos;
    }

    public static NvrAddInfo getNvrAddInfo(String result) {
        try {
            BaseJSONObject object = new BaseJSONObject(result);
            if (object.has("iot")) {
                BaseJSONObject camera = object.optBaseJSONObject("iot");
                if (camera != null && camera.has("833"))
                    return getSingleNvrAddResult(camera.optString("833"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<NvrAddInfo> getNvrAddResultList(String result) {
        ArrayList<NvrAddInfo> addInfos = new ArrayList<>();
        try {
            BaseJSONArray baseJSONArray = new BaseJSONArray(result);
            if (baseJSONArray.length() > 0) {
                for (int i = 0; i < baseJSONArray.length(); i++) {
                    NvrAddInfo nvrAddInfo = getSingleNvrAddResult(baseJSONArray.get(i).toString());
                    if (nvrAddInfo != null) addInfos.add(nvrAddInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addInfos;
    }

    private static NvrDeviceStatusInfo getNvrCameraInfo(BaseJSONObject jsonObject) {
        NvrDeviceStatusInfo deviceStatusInfo = new NvrDeviceStatusInfo();
        deviceStatusInfo.setDeviceID(jsonObject.optString("deviceID", ""));
        deviceStatusInfo.setDeviceName(jsonObject.optString("deviceName", ""));
        deviceStatusInfo.setUserAccount(jsonObject.optString("userAccount", ""));
        deviceStatusInfo.setSnNum(jsonObject.optString("snNum", ""));
        deviceStatusInfo.setDeviceIconGray(jsonObject.optString("deviceTypeNameGray", ""));
        deviceStatusInfo.setDeviceIcon(jsonObject.optString("deviceTypeName", ""));
        deviceStatusInfo.setNvrStatus(jsonObject.optInt("nvrStatus", 0));
        return deviceStatusInfo;
    }

    public static ArrayList<NvrDeviceStatusInfo> getNvrCameraInfos(BaseJSONArray baseJSONArray) {
        ArrayList<NvrDeviceStatusInfo> nvrDeviceStatusInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            BaseJSONObject object = baseJSONArray.getJSONObject(i);
            NvrDeviceStatusInfo deviceStatusInfo = getNvrCameraInfo(object);
            nvrDeviceStatusInfos.add(deviceStatusInfo);
        }
        return nvrDeviceStatusInfos;
    }

    private static ShareFriendInfo getNvrFriendInfo(BaseJSONObject jsonObject) {
        ShareFriendInfo friendInfo = new ShareFriendInfo();
        friendInfo.setUserAccount(jsonObject.optString("accountNum", ""));
        friendInfo.setNickName(jsonObject.optString("friendMark", ""));
        friendInfo.setImageUrl(jsonObject.optString("imageUrl", ""));
        friendInfo.setShare("Y".equals(jsonObject.optString("isDeal", "N")));
        friendInfo.setUserId(jsonObject.optString("userID", ""));
        return friendInfo;
    }

    public static ArrayList<ShareFriendInfo> getNvrFriendInfos(BaseJSONArray baseJSONArray) {
        ArrayList<ShareFriendInfo> shareFriendInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            BaseJSONObject jsonObject = baseJSONArray.getJSONObject(i);
            ShareFriendInfo shareFriendInfo = getNvrFriendInfo(jsonObject);
            if (!TextUtils.isEmpty(shareFriendInfo.getUserId()))
                shareFriendInfos.add(shareFriendInfo);
        }
        return shareFriendInfos;
    }

    private static NVRInfo getNvrInfo(BaseJSONObject jsonObject) {
        NVRInfo nvrInfo = new NVRInfo();
        nvrInfo.setAwsThingName(jsonObject.optString("awsThingName", ""));
        nvrInfo.setNvrFlag(jsonObject.optInt("nvrFlag", 0));
        nvrInfo.setDeviceID(jsonObject.optString("nvrID", ""));
        nvrInfo.setHostKey(jsonObject.optString("nvrKey", ""));
        nvrInfo.setDeviceName(jsonObject.optString("nvrName", ""));
        nvrInfo.setSnNum(jsonObject.optString("nvrNum", ""));
        nvrInfo.setDeviceUUID(jsonObject.optString("nvrUUID", ""));
        nvrInfo.setNvrVersionID(jsonObject.optString("nvrVersionID", ""));
        nvrInfo.setUserID(jsonObject.optInt("userID", 0));
        nvrInfo.setTp(jsonObject.optString("tp", ""));
        nvrInfo.setAddStatus(jsonObject.optInt("addStatus", 0));
        nvrInfo.setBindingType(jsonObject.optInt("bindingType", -1));
        nvrInfo.setUserAccount(jsonObject.optString("userAccount", ""));
        nvrInfo.setNvrTypeName(jsonObject.optString("nvrTypeName", ""));
        nvrInfo.setNvrTypeNameGray(jsonObject.optString("nvrTypeNameGray", ""));
        nvrInfo.setUpdateVersion(jsonObject.optBoolean("updateVersion", false));
        nvrInfo.setDevTypeID(jsonObject.optInt("nvrTypeID", 1));
        return nvrInfo;
    }

    public static ArrayList<NVRInfo> getNvrLists(BaseJSONArray jsonArray) {
        ArrayList<NVRInfo> nvrInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            BaseJSONObject nvrInfoStr = jsonArray.getJSONObject(i);
            NVRInfo nvrInfo = getNvrInfo(nvrInfoStr);
            nvrInfos.add(nvrInfo);
        }
        return nvrInfos;
    }

    public static void getNvrSearchInfo(String result, INVRSearchCallback callback) {
        ArrayList<NvrAddInfo> addInfos = new ArrayList<>();
        boolean isFinish = true;
        try {
            final BaseJSONObject top = new BaseJSONObject(result);
            if (top.has("1019")) {
                final BaseJSONObject j1019 = top.optBaseJSONObject("1019");
                if (j1019 != null) {
                    if (j1019.has("finish")) {
                        isFinish = (j1019.optInt("finish") == 1) ? true : false;
                    }
                    if (j1019.has("scan_ipc")) {
                        final BaseJSONArray ipcArray = j1019.optBaseJSONArray("scan_ipc");
                        if (ipcArray != null && ipcArray.length() > 0) {
                            for (int i = 0; i < ipcArray.length(); i++) {
                                BaseJSONObject baseJSONObject = ipcArray.getJSONObject(i);
                                if (baseJSONObject != null) {
                                    NvrAddInfo nvrAddInfo = new NvrAddInfo();
                                    nvrAddInfo.setSn(baseJSONObject.optString("sn"));
                                    nvrAddInfo.setIp(baseJSONObject.optString("ip"));
                                    nvrAddInfo.setType(baseJSONObject.optInt("type"));
                                    nvrAddInfo.setId(nvrAddInfo.getIp() + nvrAddInfo.getType());
                                    nvrAddInfo.setAddStatus(baseJSONObject.optInt("add_status"));
                                    if (nvrAddInfo.getType() != -1 || !TextUtils.isEmpty(nvrAddInfo.getIp())) {
                                        if (!"\u0001".equals(nvrAddInfo.getIp())) {
                                            addInfos.add(nvrAddInfo);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onSuccess(isFinish, addInfos);
    }

    public static OrderInfo getOrderInfo(BaseJSONObject result) {
        OrderInfo orderInfo = new OrderInfo();
        if (result == null) return orderInfo;
        orderInfo.setPayUrl(result.optString("payUrl", ""));
        if (TextUtils.isEmpty(orderInfo.getPayUrl())) {
            orderInfo.setPayUrl(result.optString("orderStr", ""));
        }
        orderInfo.setLeastTime(result.optString("LeastTime", ""));
        orderInfo.setCreateDate(result.optString("createDate", ""));
        orderInfo.setOrderNum(result.optString("orderNum", ""));
        String payMoney = result.optString("payMoney", "0");
        if (TextUtils.isEmpty(payMoney) || "null".equals(payMoney)) {
            payMoney = "0";
        }

        orderInfo.setPayMoney(new BigDecimal(payMoney));
        orderInfo.setServerTime(result.optInt("serverTime", 0));
        orderInfo.setServerStartTime(result.optLong("serverStartTime", 0L));
        orderInfo.setMealType(result.optString("mealType", "M"));
        orderInfo.setServerEndTime(result.optLong("serverEndTime", 0L));
        orderInfo.setUserID(result.optString("userID", ""));
        orderInfo.setStorageTime(result.optInt("storageTime", 0));
        orderInfo.setDeviceID(result.optString("deviceID", ""));
        orderInfo.setPayDate(result.optString("payDate", ""));
        orderInfo.setBindDeviceNum(result.optInt("bindDeviceNum", 1));
        orderInfo.setPackageAiType(result.optInt("packageAiType", 1));
        orderInfo.setCurrencySymbol(result.optString("currencySymbol", "$"));
        if ("$".equals(orderInfo.getCurrencySymbol())) {
            orderInfo.setCurrencySymbol("US$");
        }
        orderInfo.setSubscription(result.optBoolean("isSubscription", false));
        return orderInfo;
    }

    public static ArrayList<OrderInfo> getOrderInfos(BaseJSONObject baseJSONObject) {
        ArrayList<OrderInfo> orderInfos = new ArrayList<>();
        if (baseJSONObject == null) return orderInfos;
        BaseJSONArray jsonArray = baseJSONObject.optBaseJSONArray("orderList");
        if (jsonArray == null) return orderInfos;
        for (int i = 0; i < jsonArray.length(); i++) {
            if (jsonArray.getJSONObject(i) != null) {
                OrderInfo orderInfo = getOrderInfo(jsonArray.getJSONObject(i));
                if (orderInfo != null) orderInfos.add(orderInfo);
            }
        }
        return orderInfos;
    }

    public static String getOrderNum(BaseJSONObject success) {
        if (success == null) {
            return "";
        } else {
            BaseJSONObject jsonObject = success.optBaseJSONObject("result");
            if (jsonObject != null) {
                return jsonObject.optString("orderNum", "");
            } else {
                return "";
            }
        }
    }

    public static List<OrderStatus> getOrderStatus(BaseJSONObject result) {
        ArrayList<OrderStatus> orderStatuses = new ArrayList<>();
        if (result == null) return orderStatuses;
        BaseJSONObject baseJSONObject = result.optBaseJSONObject("result");
        if (baseJSONObject == null) return orderStatuses;
        return GsonUtil.<List<OrderStatus>>fromJson(baseJSONObject.optString("statusRes"), new TypeToken<List<OrderStatus>>() {
        });
    }

    /**
     * 解析PPS设备消息状态
     */
    private static DeviceMessageStatus getPPSDeviceMsgInfo(BaseJSONObject object) {
        DeviceMessageStatus status = new DeviceMessageStatus();
        status.setDeviceID(object.optLong("deviceID", 0));
        status.setDeviceName(object.optString("deviceName", ""));
        status.setDeviceUUID(object.optString("deviceUUID", ""));
        // The key is read as spelled, "hasMessgFlag". Only an exact "Y" counts as having messages,
        // and a missing flag is treated as "N".
        String hasMessage = object.optString("hasMessgFlag", "N");
        status.setHasMessageFlag(hasMessage);
        status.setHasMessage("Y".equals(hasMessage));
        status.setSnNum(object.optString("snNum", ""));
        status.setDeviceIcon(object.optString("deviceTypeName", ""));
        // Always reset to 0 on parse, regardless of the payload.
        status.setDelMsgFlag(0);
        // A default of -1 keeps a missing event apart from a real event 0.
        status.setEvt(object.optInt("evt", -1));
        return status;
    }

    public static List<DeviceMessageStatus> getPPSDeviceMsgInfos(BaseJSONArray array) {
        List<DeviceMessageStatus> statuses = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            statuses.add(getPPSDeviceMsgInfo(array.getJSONObject(i)));
        }
        return statuses;
    }

    public static ServicePackageBean getPackageBean(JSONObject object, ServicePackageInfo discountDayInfo,
                                                    String bigClientId, String smallClientId) {
        ServicePackageBean serviceBean = new ServicePackageBean();
        serviceBean.setId(object.optString("id"));
        serviceBean.setStorageTime(object.optInt("storageTime"));
        serviceBean.setMealType(object.optString("mealType"));
        serviceBean.setStorageType(object.optInt("storageType"));
        serviceBean.setPayType(object.optInt("payType"));
        String mealPriceStr = object.optString("money", "0.00");
        // optString returns the text "null" for a JSON null, so both that and an empty string fall
        // back to zero. Any other non-numeric text makes the BigDecimal constructor throw
        // NumberFormatException to the caller.
        if ("null".equals(mealPriceStr) || "".equals(mealPriceStr)) {
            mealPriceStr = "0.00";
        }
        serviceBean.setMoney(new BigDecimal(mealPriceStr.trim()));
        serviceBean.setBindDeviceNum(object.optInt("bindDeviceNum"));
        serviceBean.setCurrencyCode(object.optString("currencyCode"));
        serviceBean.setCurrencySymbol(object.optString("currencySymbol"));
        // USD always displays as "US$", whatever symbol the server sent.
        if ("USD".equals(serviceBean.getCurrencyCode())) {
            serviceBean.setCurrencySymbol("US$");
        }
        serviceBean.setPackageAiType(object.optString("packageAiType"));

        String groupFlag = object.optString("groupFlag");
        serviceBean.setGroupFlag(groupFlag);
        String discountPriceStr = object.optString("discountMoney", "0.00");
        if ("null".equals(discountPriceStr) || "".equals(discountPriceStr)) {
            discountPriceStr = "0.00";
        }
        serviceBean.setDiscountMoney(new BigDecimal(discountPriceStr.trim()));
        serviceBean.setProductId(object.optString("productId"));
        serviceBean.setDiscountProductId(object.optString("discountProductIdNew"));

        serviceBean.setUseState(object.optInt("useState"));
        // Subscribe is only ever set to true here. A missing, empty or "null" group flag leaves
        // the bean's default.
        if (!TextUtils.isEmpty(groupFlag) && !"null".equals(groupFlag)) {
            serviceBean.setSubscribe(true);
        }
        if (discountDayInfo != null) {
            serviceBean.setDiscountSale(discountDayInfo.getDiscountSale());
        }
        serviceBean.setMoneyThreshold(object.optString("moneyThreshold"));

        // Only the exact value "small" selects the small client id. Missing or any other threshold
        // uses the big one.
        if ("small".equals(serviceBean.getMoneyThreshold())) {
            serviceBean.setClientId(smallClientId);
        } else {
            serviceBean.setClientId(bigClientId);
        }

        // "aiType" takes precedence over "AiType" when present
        int aiType = object.optInt("AiType", 0);
        // has() is checked rather than the value, so an explicit "aiType" of 0 still replaces a
        // nonzero "AiType".
        if (object.has("aiType")) {
            aiType = object.optInt("aiType", 0);
        }
        serviceBean.setAiType(aiType);

        int cloudType = object.optInt("cloudType", 0);
        serviceBean.setCloudType(cloudType);

        serviceBean.setQuantity(object.optInt("quantity"));

        // The same null and empty fallback applies, here to 1. Integer.parseInt throws on anything
        // else non-numeric.
        String mealQuantity = object.optString("mealQuantity", "1");
        if ("null".equals(mealQuantity) || "".equals(mealQuantity)) {
            mealQuantity = "1";
        }
        serviceBean.setMealQuantity(Integer.parseInt(mealQuantity));

        serviceBean.setUnlimited(object.optInt("unlimited"));

        serviceBean.setTrafficPackage(object.optString("trafficPackage"));
        serviceBean.setOriginalPackageId(object.optString("originalPackageId"));
        serviceBean.setStartTime(object.optLong("startTime"));
        serviceBean.setEndTime(object.optLong("endTime"));

        serviceBean.setDiscount(object.optString("discount"));

        serviceBean.setCouponSign(object.optString("couponSign"));
        serviceBean.setPackageType(object.optInt("packageType", 0));
        serviceBean.setServerTime(object.optInt("serverTime", 1));
        serviceBean.setTrialTime(object.optLong("trialTime", 0));
        serviceBean.setPromotionId(object.optString("promotionId"));
        serviceBean.setServerEndTime(object.optLong("serverEndTime"));
        serviceBean.setPackageProperty(object.optInt("packageProperty", -1));
        serviceBean.setSaleId(object.optString("saleId", ""));
        serviceBean.setSaleCouponId(object.optString("saleCouponId", ""));
        serviceBean.setFreeMealType(object.optString("freeMealType", ""));
        serviceBean.setFreeMealQuantity(object.optString("freeMealQuantity", ""));
        serviceBean.setFreePackage(object.optBoolean("freePackage", false));
        serviceBean.setOrderEndTime(object.optLong("orderEndTime", 0));

        serviceBean.setLevel(object.optString("level", ""));

        serviceBean.setAiCapabilityConfig(object.optString("aiCapabilityConfig", ""));
        if (object.has("aiCapabilityList")) {
            String list = object.optString("aiCapabilityList");
            List<Integer> aiCapabilityList = GsonUtil.fromJson(list, new TypeToken<List<Integer>>() {
            });
            // A null result from the Gson parse leaves the bean's existing list untouched.
            if(aiCapabilityList!=null){
                serviceBean.setAiCapabilityList(aiCapabilityList);
            }
        }
        serviceBean.setHintType(object.optString("hintType",""));
        serviceBean.setPackageName(object.optString("packageName", ""));

        serviceBean.setFlashOffer(object.optInt("flashOffer",0));
        return serviceBean;
    }

    public static Traffic4gInfo.PackageInfo getPackageInfo(JSONObject object) {
        Traffic4gInfo.PackageInfo packageInfo = new Traffic4gInfo.PackageInfo();
        packageInfo.setUnlimited(object.optInt("unlimited"));
        packageInfo.setTrialType(object.optInt("trialType"));
        packageInfo.setExpireTime(object.optLong("expireTime"));
        packageInfo.setPackageId(object.optString("packageId"));
        packageInfo.setGroupFlag(object.optString("groupFlag"));
        // A JSON null group flag arrives as the text "null" and is stored as empty.
        if("null".equals(packageInfo.getGroupFlag())){
            packageInfo.setGroupFlag("");
        }
        packageInfo.setCloudType(object.optInt("cloudType"));
        packageInfo.setAiType(object.optInt("aiType"));
        packageInfo.setQuantity(object.optInt("quantity"));
        packageInfo.setTrafficPackage(object.optString("trafficPackage"));

        packageInfo.setQtavalue(object.optString("qtavalue"));
        packageInfo.setQtabalance(object.optString("qtabalance"));
        packageInfo.setQtaconsumption(object.optString("qtaconsumption"));

        return packageInfo;
    }


    /**
     * Parses a JSON array string of per-device config maps keyed by numeric ids. Absent keys leave
     * the bean's defaults. A malformed top-level string gives an empty list instead of throwing.
     */
    public static List<PairConfigBean> getPairConfigList(String pairConfig) {
        List<PairConfigBean> pairConfigBeanList = new ArrayList<>();
        try {
            BaseJSONArray jsonArray = new BaseJSONArray(pairConfig);
            for (int i = 0; i < jsonArray.length(); i++) {
                BaseJSONObject baseJSONObject = jsonArray.getJSONObject(i);
                PairConfigBean pairConfigBean = new PairConfigBean();
                if (baseJSONObject.has("v_id")) {
                    pairConfigBean.setVId(baseJSONObject.optInt("v_id"));
                }
                if (baseJSONObject.has("102")) {
                    pairConfigBean.setRotateEnable(baseJSONObject.optInt("102"));
                }

                if (baseJSONObject.has("141")) {
                    String d_141 = baseJSONObject.optString("141");
                    try {
                        // Key "141" holds a nested JSON string. If it does not parse, smart
                        // detection stays unset and the rest of the entry is still read.
                        BaseJSONObject jsonObject141 = new BaseJSONObject(d_141);
                        PairConfigBean.SmartDetDTO smartDetDTO = new PairConfigBean.SmartDetDTO();
                        smartDetDTO.setEnable(jsonObject141.optInt("enable", 0));

                        PairConfigBean.SmartDetDTO.TypeDTO typeDTO = new PairConfigBean.SmartDetDTO.TypeDTO();
                        String type = jsonObject141.optString("type");
                        try {
                            BaseJSONObject jsonObjectType = new BaseJSONObject(type);
                            typeDTO.setPerson(jsonObjectType.optInt("person", 0));
                            typeDTO.setPet(jsonObjectType.optInt("pet", 0));
                            typeDTO.setCar(jsonObjectType.optInt("car", 0));
                            typeDTO.setPackageX(jsonObjectType.optInt("package", 0));
                            typeDTO.setFire(jsonObjectType.optInt("fire", 0));
                            typeDTO.setBicycle(jsonObjectType.optInt("bicycle", 0));
                            typeDTO.setAnimal(jsonObjectType.optInt("animal", 0));

                            smartDetDTO.setType(typeDTO);
                            // The smart detection object is attached only when both the "141"
                            // object and its "type" string parse. A bad "type" drops the enable
                            // flag too.
                            pairConfigBean.setSmartDetDTO(smartDetDTO);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ArrayList<PairConfigBean.SmartDetDeploymentTimeDTO> smartDetDeploymentTimeList;
                if (baseJSONObject.has("142")) {
                    pairConfigBean.setSmartDetFrame(baseJSONObject.optInt("142", 0));
                }

                if (baseJSONObject.has("143")) {
                    pairConfigBean.setSmartDetSensitivity(baseJSONObject.optInt("143", 0));
                }

                if (baseJSONObject.has("144")) {
                    smartDetDeploymentTimeList = new ArrayList<>();
                    String time = baseJSONObject.optString("144");
                    try {
                        BaseJSONArray timeArray = new BaseJSONArray(time);
                        for (int j = 0; j < timeArray.length(); j++) {
                            BaseJSONObject timeObj = timeArray.getJSONObject(j);
                            PairConfigBean.SmartDetDeploymentTimeDTO deploymentTimeDTO = new PairConfigBean.SmartDetDeploymentTimeDTO();
                            deploymentTimeDTO.setStartTime(timeObj.optString("start_time"));
                            deploymentTimeDTO.setStopTime(timeObj.optString("stop_time"));
                            smartDetDeploymentTimeList.add(deploymentTimeDTO);
                        }
                        // The time list is attached only if the whole "144" array parses. A
                        // failure partway discards the entries already read.
                        pairConfigBean.setSmartDetDeploymentTimeDTO(smartDetDeploymentTimeList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (baseJSONObject.has("143")) {
                    pairConfigBean.setSmartDetSensitivity(baseJSONObject.optInt("143", 0));
                }
                if (baseJSONObject.has("227")) {
                    pairConfigBean.setImageRate(baseJSONObject.optInt("227", 0));
                }

                if (baseJSONObject.has("305")) {
                    pairConfigBean.setImageQuality(baseJSONObject.optInt("305", 0));
                }

                if (baseJSONObject.has("332")) {
                    pairConfigBean.setDeviceResolution(baseJSONObject.optInt("332", 0));
                }

                if (baseJSONObject.has("340")) {
                    pairConfigBean.setLongDistanceSwitch(baseJSONObject.optInt("340", 0));
                }

                if (baseJSONObject.has("346")) {
                    pairConfigBean.setLongDistanceSensitivity(baseJSONObject.optInt("346", 0));
                }

                pairConfigBeanList.add(pairConfigBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pairConfigBeanList;
    }


    /**
     * Reads the same id keys as getPairConfigList but into flat fields on PairDeviceParams.
     */
    public static List<PairDeviceParams> getPairDeviceParamsIot(String pairConfig) {
        List<PairDeviceParams> pairConfigBeanList = new ArrayList<>();
        try {
            BaseJSONArray jsonArray = new BaseJSONArray(pairConfig);
            for (int i = 0; i < jsonArray.length(); i++) {
                BaseJSONObject baseJSONObject = jsonArray.getJSONObject(i);
                PairDeviceParams pairConfigBean = new PairDeviceParams();
                if (baseJSONObject.has("102")) {
                    pairConfigBean.setMirrorEnable(baseJSONObject.optInt("102"));
                }

                if (baseJSONObject.has("141")) {
                    String d_141 = baseJSONObject.optString("141");
                    try {
                        BaseJSONObject jsonObject141 = new BaseJSONObject(d_141);
                        // Here the "141" enable flag is stored before "type" is parsed, so it
                        // survives a malformed "type".
                        pairConfigBean.setSmartDetEnable(jsonObject141.optInt("enable", 0));

                        String type = jsonObject141.optString("type");
                        try {
                            BaseJSONObject jsonObjectType = new BaseJSONObject(type);
                            pairConfigBean.setSmartDetPersonEnable(jsonObjectType.optInt("person", 0));
                            pairConfigBean.setSmartDetPetEnable(jsonObjectType.optInt("pet", 0));
                            pairConfigBean.setSmartDetCarEnable(jsonObjectType.optInt("car", 0));
                            pairConfigBean.setSmartDetPackageEnable(jsonObjectType.optInt("package", 0));
                            pairConfigBean.setSmartDetFireEnable(jsonObjectType.optInt("fire", 0));
                            pairConfigBean.setSmartDetNonVehicleEnable(jsonObjectType.optInt("bicycle", 0));
                            pairConfigBean.setSmartDetAnimalEnable(jsonObjectType.optInt("animal", 0));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (baseJSONObject.has("142")) {
                    pairConfigBean.setSmartDetFrameEnable(baseJSONObject.optInt("142", 0));
                }

                if (baseJSONObject.has("143")) {
                    pairConfigBean.setSmartDetSensitivity(baseJSONObject.optInt("143", 0));
                }

                if (baseJSONObject.has("144")) {
                    // The "144" schedule is kept as a raw JSON string, defaulting to "[]".
                    pairConfigBean.setSmartDetDeploymentTime(baseJSONObject.optString("144","[]"));
                }
                // Unlike the neighbouring keys, these three are set even when absent, defaulting
                // to 0.
                pairConfigBean.setImageRate(baseJSONObject.optInt("227", 0));
                pairConfigBean.setImageQuality(baseJSONObject.optInt("305", 0));
                pairConfigBean.setDeviceResolution(baseJSONObject.optInt("332", 0));

                if (baseJSONObject.has("340")) {
                    pairConfigBean.setLongDistanceSwitch(baseJSONObject.optInt("340", 0));
                }

                if (baseJSONObject.has("346")) {
                    pairConfigBean.setLongDistanceSensitivity(baseJSONObject.optInt("346", 0));
                }

                if (baseJSONObject.has("v_id")) {
                    pairConfigBean.setV_id(baseJSONObject.optInt("v_id"));
                }

                pairConfigBeanList.add(pairConfigBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pairConfigBeanList;
    }

    public static ArrayList<PatrolBean> getPatrolTimingInfos(BaseJSONArray jsonArray) {
        ArrayList<PatrolBean> timingInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            BaseJSONObject object = jsonArray.getJSONObject(i);
            PatrolBean info = new PatrolBean();
            info.setEnable(object.optInt("enable", 0));
            info.setT(object.optString("t", ""));
            timingInfos.add(info);
        }
        return timingInfos;
    }

    private static PetBreed getPetBreed(BaseJSONObject object) {
        PetBreed breed = new PetBreed();
        breed.setId(object.optString("id", ""));
        breed.setName(object.optString("name", ""));
        breed.setAvatar(object.optString("avatar", ""));
        BaseJSONObject weight = object.optBaseJSONObject("weightRange");
        breed.setMin(weight.optInt("min", 0));
        breed.setMax(weight.optInt("max", 0));
        breed.setUnit(weight.optString("unit",""));
        return breed;
    }

    public static List<PetBreed> getPetBreeds(BaseJSONArray array) {
        List<PetBreed> breeds = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            breeds.add(getPetBreed(array.getJSONObject(i)));
        }
        return breeds;
    }

    private static PetCase getPetCase(BaseJSONObject object) {
        PetCase petCase = new PetCase();
        petCase.setId(object.optString("id", ""));
        petCase.setContent(object.optString("content", ""));
        petCase.setDateTime(object.optLong("dateTime", 0));
        petCase.setUrl(object.optString("url", ""));
        return petCase;
    }

    public static List<PetCase> getPetCases(BaseJSONArray array) {
        List<PetCase> cases = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            cases.add(getPetCase(array.getJSONObject(i)));
        }
        return cases;
    }


    private static PetInfo getPetInfo(BaseJSONObject object) {
        PetInfo petInfo = new PetInfo();
        petInfo.setId(object.optString("id", ""));
        petInfo.setNickName(object.optString("nickName", ""));
        petInfo.setGender(object.optInt("gender", 0));
        petInfo.setAvatar(object.optString("avatar", ""));
        petInfo.setBreedName(object.optString("breedName", ""));
        petInfo.setBreedType(object.optInt("breedType", 0));
        petInfo.setWeight(object.optString("weight", ""));
        petInfo.setUnit(object.optString("unit", ""));
        BaseJSONObject weightRange = object.optBaseJSONObject("weightRange");
        // Weight range bounds are read as strings here, while getPetBreed reads them as ints.
        petInfo.setMin(weightRange.optString("min", ""));
        petInfo.setMax(weightRange.optString("max", ""));
        petInfo.setWeightRange_unit(weightRange.optString("unit", ""));
        BaseJSONObject age = object.optBaseJSONObject("age");
        petInfo.setYear(age.optInt("year", 0));
        petInfo.setMonth(age.optInt("month", 0));
        petInfo.setDay(age.optInt("day", 0));
        petInfo.setIsNeutered(object.optInt("isNeutered", 0));
        petInfo.setCases(getPetCases(object.optBaseJSONArray("cases")));
        return petInfo;
    }

    public static List<PetInfo> getPetInfos(BaseJSONArray array) {
        List<PetInfo> info = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            info.add(getPetInfo(array.getJSONObject(i)));
        }
        return info;
    }

    private static PetNewFeedPlanList getPetNewFeedPlanInfo(int repeat,
                                                            BaseJSONObject object) {
        PetNewFeedPlanList list = new PetNewFeedPlanList();
        try {
            List<PetNewFeedPlanInfo> timingInfos = new ArrayList<>();
            BaseJSONArray jsonArray = new BaseJSONArray(object.optString("l"));
            for (int i = 0; i < jsonArray.length(); i++) {
                PetNewFeedPlanInfo info = new PetNewFeedPlanInfo();
                BaseJSONObject t = jsonArray.getJSONObject(i);
                info.setTime(t.optString("t", ""));
                info.setCount(t.optInt("c", 0));
                info.setMsg_enable(t.optInt("m", 0));
                timingInfos.add(info);
            }
            // Enable and repeat are set only after every entry in "l" parses. If "l" is not a JSON
            // array, the returned plan keeps its constructor defaults.
            list.setEnable(object.optInt("e", 0));
            list.setRepeat(repeat);
            list.setList(timingInfos);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Always returns seven entries, one per repeat index 0 to 6, pre-filled with empty plans, so a
     * day with no plan, or a failed Base64, zlib or JSON decode, still has an entry.
     */
    public static List<PetNewFeedPlanList> getPetNewFeedPlanList(String base64) {
        List<PetNewFeedPlanList> petNewFeedPlanInfos = new ArrayList<>();

        for (int i = 0; i <= 6; i++) {
            PetNewFeedPlanList petNewFeedPlanList = new PetNewFeedPlanList();
            petNewFeedPlanList.setRepeat(i);
            petNewFeedPlanInfos.add(petNewFeedPlanList);
        }

        try {
            byte[] array = Base64Utils.decode(base64);
            // The bytes are Base64 text of zlib-compressed JSON and must be decoded in that order.
            // The String constructor uses the platform default charset.
            String data = new String(ZlibUtil.decompress(array));
            BaseJSONArray jsonArray = new BaseJSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                BaseJSONObject object = jsonArray.getJSONObject(i);
                BaseJSONArray r = object.optBaseJSONArray("r");
                for (int j = 0; j < r.length(); j++) {
                    int repeat = r.getInt(j);
                    // Each day listed in "r" gets its own instance built from the same object. For
                    // example, r = [1, 3] yields two plans with identical times, one with repeat 1
                    // and one with repeat 3.
                    PetNewFeedPlanList info = getPetNewFeedPlanInfo(repeat, object);
                    // set() replaces by index, so each value in "r" must be 0 to 6. Any other
                    // value throws, the catch ends parsing, and days not reached keep their empty
                    // placeholder. A later object naming the same day overwrites an earlier one.
                    petNewFeedPlanInfos.set(repeat, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return petNewFeedPlanInfos;
    }

    private static PetTodayFeedPlanData getPetTodayFeedPlanData(BaseJSONObject data) {
        PetTodayFeedPlanData feedPlanData = new PetTodayFeedPlanData();
        feedPlanData.setTime(data.optString("t", ""));
        feedPlanData.setCount(data.optInt("c", 0));
        feedPlanData.setMsg_enable(data.optInt("m", 0));
        feedPlanData.setEnable(data.optInt("e", 0));
        return feedPlanData;
    }

    /**
     * Writes the same short keys t, c, m and e that getPetTodayFeedPlanData reads. An empty list
     * gives "[]".
     */
    public static String getPetTodayFeedPlanDatas(List<PetTodayFeedPlanData> feedPlanDatas) {
        BaseJSONArray jsonArray = new BaseJSONArray();
        for (PetTodayFeedPlanData planData : feedPlanDatas) {
            BaseJSONObject object = new BaseJSONObject();
            object.put("t", planData.getTime());
            object.put("c", planData.getCount());
            object.put("m", planData.getMsg_enable());
            object.put("e", planData.getEnable());
            jsonArray.put(object);
        }
        return jsonArray.toString();
    }

    /**
     * 解析回放日期  方式1
     */
    public static ArrayList<Integer> getPlaybackDays(String days) {
        ArrayList<Integer> mm = new ArrayList<>();
        try {
            BaseJSONArray array = new BaseJSONArray(days);
            for (int i = 0; i < array.length(); i++) {
                // Elements are day numbers taken as they are. A non-integer element throws
                // NumberFormatException past the catch, which only covers JSONException.
                mm.add(Integer.valueOf(array.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mm;
    }

    /**
     * 解析回放日期  方式2
     */
    public static ArrayList<Integer> getPlaybackDays2(String days) {
        ArrayList<Integer> mm = new ArrayList<>();
        try {
            BaseJSONArray array = new BaseJSONArray(days);
            for (int i = 0; i < array.length(); i++) {
                // Each element is a flag and its position is the day, counted from 1. For example,
                // [0,1,0,1] gives [2,4]. A non-numeric element throws NumberFormatException, which
                // the JSONException catch does not handle.
                if (Integer.parseInt(array.get(i).toString()) == 1) {
                    mm.add(i + 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mm;
    }
    /**
     * Returns an empty list, never null, when presetPointList is missing or empty. Entries keep
     * the order of the array.
     */
    public static ArrayList<PrefabricationPointBean> getPresetPointList(BaseJSONObject baseJSONObject) {
        ArrayList<PrefabricationPointBean> presetPointBeanArrayList = new ArrayList<>();
        BaseJSONArray presetPointJSONObjectArray = baseJSONObject.optBaseJSONArray("presetPointList");
        if (presetPointJSONObjectArray != null && presetPointJSONObjectArray.length() > 0) {
            // When the first preset has idx 0, every idx and uid in the list is shifted up by one,
            // so the list becomes 1-based. Only element 0 decides this. For example, idx values
            // 0,1,2 become 1,2,3, while 1,2,3 stay as they are. A first entry with no idx also
            // reads as 0 and triggers the shift.
            boolean dedFirstStartFlag = false;
            BaseJSONObject baseJSONOne = presetPointJSONObjectArray.getJSONObject(0);
            if(baseJSONOne.optInt("idx") == 0){
                dedFirstStartFlag = true;
            }
            for (int i = 0; i < presetPointJSONObjectArray.length(); i++) {
                BaseJSONObject presetPointObject = presetPointJSONObjectArray.getJSONObject(i);
                PrefabricationPointBean prefabricationPointBean = new PrefabricationPointBean();
                prefabricationPointBean.setImageUrl(presetPointObject.optString("imageUrl", ""));
                prefabricationPointBean.setUrl(presetPointObject.optString("url", ""));
                if(dedFirstStartFlag){
                    prefabricationPointBean.setIdx(presetPointObject.optInt("idx")+1);
                    // The shift applies to uid too. An explicit uid 4 becomes 5 in the 1-based
                    // case. Without a uid, the shifted idx is used, so uid always matches idx for
                    // such entries.
                    if(presetPointObject.has("uid")) {
                        prefabricationPointBean.setUid(presetPointObject.optInt("uid")+1);
                    }else{
                        prefabricationPointBean.setUid(presetPointObject.optInt("idx")+1);
                    }
                }else{
                    prefabricationPointBean.setIdx(presetPointObject.optInt("idx"));
                    if(presetPointObject.has("uid")) {
                        prefabricationPointBean.setUid(presetPointObject.optInt("uid"));
                    }else{
                        prefabricationPointBean.setUid(presetPointObject.optInt("idx"));
                    }
                }

                BaseJSONObject ptzBaseJSONObject = presetPointObject.optBaseJSONObject("ptz");
                PrefabricationPointBean.PtzDTO ptzDTO = new PrefabricationPointBean.PtzDTO();
                ptzDTO.setP(ptzBaseJSONObject.optInt("p"));
                ptzDTO.setT(ptzBaseJSONObject.optInt("t"));
                ptzDTO.setVId(ptzBaseJSONObject.optInt("v_id"));
                prefabricationPointBean.setPtz(ptzDTO);

                presetPointBeanArrayList.add(prefabricationPointBean);
            }
        }
        return presetPointBeanArrayList;
    }
    public static IotPropertyInfo getPropertyInfo(BaseJSONObject baseJSONObject) {

        IotPropertyInfo propertyInfo = new IotPropertyInfo();
        // Properties are keyed by numeric string ids. Every setter runs regardless of presence, so
        // absent ids take the opt defaults instead of keeping earlier values.
        propertyInfo.setUserId(baseJSONObject.optString("1"));
        propertyInfo.setDeviceKey(baseJSONObject.optString("3"));
        propertyInfo.setFirmwareCode(baseJSONObject.optString("51"));
        propertyInfo.setFirmwareVersion(baseJSONObject.optString("52"));

        propertyInfo.setCloudUploadEnable(baseJSONObject.optInt("53"));
        propertyInfo.setRotateEnable(baseJSONObject.optInt("102"));
        propertyInfo.setLedEnable(baseJSONObject.optInt("103"));

        // The Wi-Fi name goes through BaseUtils.getDecodeString before storage, as does the ONVIF
        // password below. The other strings are stored as received.
        propertyInfo.setWifiName(BaseUtils.getDecodeString(baseJSONObject.optString("100")));
        propertyInfo.setWifiStrength(baseJSONObject.optInt("1007"));
        propertyInfo.setIp(baseJSONObject.optString("126"));
        propertyInfo.setNetMode(baseJSONObject.optInt("127"));
        propertyInfo.setMac(baseJSONObject.optString("56"));

        propertyInfo.setMotionDetEnable(baseJSONObject.optInt("106"));
        propertyInfo.setMotionDetSensitivity(baseJSONObject.optInt("107"));
        propertyInfo.setSoundDetEnable(baseJSONObject.optInt("109"));
        propertyInfo.setSoundDetSensitivity(baseJSONObject.optInt("110"));
        propertyInfo.setHumanDetEnable(baseJSONObject.optInt("108"));
        propertyInfo.setHumanTrackEnable(baseJSONObject.optInt("112"));
        propertyInfo.setHumanFrameEnable(baseJSONObject.optInt("117"));
        propertyInfo.setCryDetEnable(baseJSONObject.optInt("111"));

        propertyInfo.setDayNightMode(baseJSONObject.optInt("113"));
        propertyInfo.setSdRecordType(baseJSONObject.optInt("104"));
        // The raw duration value is converted by iotToSdRecordDuration before storage.
        propertyInfo.setSdRecordDuration(iotToSdRecordDuration(baseJSONObject.optInt("105")));
        propertyInfo.setSdStatus(baseJSONObject.optInt("114"));
        propertyInfo.setSdCapacity(baseJSONObject.optString("115"));
        propertyInfo.setSdRemainingCapacity(baseJSONObject.optString("116"));

        propertyInfo.setSleepMode(baseJSONObject.optInt("118"));
        propertyInfo.setSleepTimeList(baseJSONObject.optString("119"));
        propertyInfo.setSleepWifi(baseJSONObject.optString("120"));
        propertyInfo.setAlarmPlanList(baseJSONObject.optString("125"));

        propertyInfo.setOnvifEnable(baseJSONObject.optInt("121"));
        propertyInfo.setOnvifPwd(BaseUtils.getDecodeString(baseJSONObject.optString("122")));
        propertyInfo.setOnvifPwdStatus(baseJSONObject.optInt("349"));
        propertyInfo.setOnvifUrl(baseJSONObject.optString("123"));
        propertyInfo.setH265Enable(baseJSONObject.optInt("124"));
        // Read as a double and narrowed to float, so precision beyond float is lost.
        propertyInfo.setTemperature((float) baseJSONObject.optDouble("1008"));
        propertyInfo.setHumidity(baseJSONObject.optInt("1009"));
        propertyInfo.setSnoozeInterval(baseJSONObject.optInt("136"));
        propertyInfo.setRecordSwitch(baseJSONObject.optInt("140"));
        propertyInfo.setChimeRingUri(baseJSONObject.optString("131"));
        propertyInfo.setChimeRingVolume(baseJSONObject.optInt("132"));
        propertyInfo.setChimeMotionUri(baseJSONObject.optString("133"));
        propertyInfo.setChimeMotionVolume(baseJSONObject.optInt("134"));
        propertyInfo.setChimeRingType(baseJSONObject.optInt("135"));
        propertyInfo.setOTAUpgradeStatus(baseJSONObject.optInt("128"));
        propertyInfo.setPirDetEnable(baseJSONObject.optInt("150"));
        propertyInfo.setPirDetSensitivity(baseJSONObject.optInt("151"));
        propertyInfo.setSpeakVolume(baseJSONObject.optInt("152"));
        propertyInfo.setPowerType(baseJSONObject.optInt("153"));
        propertyInfo.setPowerType(baseJSONObject.optInt("153"));
        propertyInfo.setBatteryPercent(baseJSONObject.optInt("154"));
        propertyInfo.setBatteryRemaining(baseJSONObject.optInt("155"));
        propertyInfo.setChargeStatus(baseJSONObject.optInt("156"));
        // Unlike the other int properties here, this one has an explicit fallback of -1 when the
        // id is absent, which keeps "not reported" apart from 0.
        propertyInfo.setMechanicalChimeEnable(baseJSONObject.optInt("161",-1));
        propertyInfo.setWirelessChimeEnable(baseJSONObject.optInt("157"));
        propertyInfo.setWirelessChimeVolume(baseJSONObject.optInt("158"));
        propertyInfo.setWirelessChimeSongs(baseJSONObject.optString("159"));
        propertyInfo.setWirelessChimeSelectSong(baseJSONObject.optString("160"));
        propertyInfo.setWakeAlertTime(baseJSONObject.optString("205"));
        propertyInfo.setCoverDetEnable(baseJSONObject.optInt("286"));
        propertyInfo.setDownDetEnable(baseJSONObject.optInt("287"));
        propertyInfo.setDeviceSimInfo(baseJSONObject.optString("1042"));


        return propertyInfo;
    }
    /**
     * Parses a bare ptz JSON string. Missing p, t or v_id default to 0. A parse failure prints the
     * trace and returns the DTO as filled so far.
     */
    private static PrefabricationPointBean.PtzDTO getPtzInfo(String ptzJson) {

        PrefabricationPointBean.PtzDTO ptzInfo = new PrefabricationPointBean.PtzDTO();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(ptzJson);
            ptzInfo.setVId(baseJSONObject.optInt("v_id", 0));
            ptzInfo.setP(baseJSONObject.optInt("p", 0));
            ptzInfo.setT(baseJSONObject.optInt("t", 0));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ptzInfo;
    }
    /**
     * 获取云台值
     */
    public static PrefabricationPointBean.PtzDTO getPtzPropertyValue(String str, String propertyId) {
        // The value under propertyId is itself a JSON string and is parsed a second time. If
        // propertyId is absent, the returned DTO has no fields set. On malformed JSON the trace is
        // printed and the DTO is returned as filled so far.
        PrefabricationPointBean.PtzDTO ptzDTO = new PrefabricationPointBean.PtzDTO();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(str);
            if (baseJSONObject.has(propertyId)) {
                String ptzJson = baseJSONObject.optString(propertyId, "");
                BaseJSONObject ptzBaseJSONObject = new BaseJSONObject(ptzJson);
                ptzDTO.setP(ptzBaseJSONObject.optInt("p"));
                ptzDTO.setT(ptzBaseJSONObject.optInt("t"));
                ptzDTO.setVId(ptzBaseJSONObject.optInt("v_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ptzDTO;
    }
    /**
     * Each field is set only when its key and the nested signal or state key are present. Anything
     * absent leaves the RefreshInfo field at its initial value.
     */
    public static RefreshInfo getRefreshInfoP2p(String message){
        RefreshInfo refreshInfo = new RefreshInfo();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(message);
            if(baseJSONObject.has("wlan")) {
                BaseJSONObject wlanObject = baseJSONObject.optBaseJSONObject("wlan");
                if (wlanObject.has("signal")) {
                    refreshInfo.setWifiStrength(wlanObject.optInt("signal"));
                }
            }
            if(baseJSONObject.has("4G")) {
                BaseJSONObject wlanObject = baseJSONObject.optBaseJSONObject("4G");
                if (wlanObject.has("signal")) {
                    refreshInfo.setFourGStrength(wlanObject.optInt("signal"));
                }
            }
            if(baseJSONObject.has("flight")) {
                BaseJSONObject flightObject = baseJSONObject.optBaseJSONObject("flight");
                if(flightObject.has("light_state")){
                    // The raw light_state value is mapped through SdkUtils.p2pToLightStatus rather
                    // than stored as received.
                    refreshInfo.setLightStatus(SdkUtils.p2pToLightStatus(flightObject.optInt("light_state")));
                }
                if(flightObject.has("siren_timeout")){
                    refreshInfo.setSirenTimeout(flightObject.optInt("siren_timeout"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return refreshInfo;
    }

    /**
     * Returns 0 both when percent is absent and when the message does not parse, so 0 alone does
     * not show which case occurred.
     */
    public static int getSDCardFormatPercent(String message) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(message);
            return baseJSONObject.optInt("percent", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static SDCardInfo getSDCardInfoP2p(String message){
        SDCardInfo SDCardInfo = new SDCardInfo();
        // A null or empty message means status 0, and no capacity strings are set.
        if(TextUtils.isEmpty(message)){
            SDCardInfo.setSdStatus(0);
            return SDCardInfo;
        }
        // Only the first element of the array is read. The three setters run after all reads
        // succeed, so a parse error leaves status and both capacities unset together rather than
        // half filled.
        try {
            BaseJSONArray jsonArray = new BaseJSONArray(message);
            BaseJSONObject baseJSONObject = jsonArray.getJSONObject(0);
            //sd卡状态
            int status = baseJSONObject.optInt("status");
            // sd卡总容量
            String total_space = getCapacityString(baseJSONObject.optInt("total_space"));
            // sd卡剩余容量
            String free_space = getCapacityString(baseJSONObject.optInt("free_space"));
            SDCardInfo.setSdStatus(status);
            SDCardInfo.setSdCapacity(total_space);
            SDCardInfo.setSdRemainingCapacity(free_space);
        }catch (JSONException e){

        }
        return SDCardInfo;
    }

    private static ArrayList<Integer> getRepeat(BaseJSONArray array){
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each element goes through toString and then Integer.valueOf, so both numbers and
            // numeric strings are accepted. A non-numeric element throws NumberFormatException.
            // The result is sorted ascending, so [5,1,3] becomes [1,3,5].
            int num =Integer.valueOf(array.get(i).toString());
            list.add(num);
        }
        Collections.sort(list,new IntegerComparator());
        return list;
    }

    /**
     * Orders ascending: a negative result when integer1 is smaller.
     */
    public static class IntegerComparator implements Comparator<Integer>{
        @Override
        public int compare(Integer integer1, Integer integer2) {
            return integer1-integer2;
        }
    }

    public static ResultInfo getResultInfo(BaseJSONObject baseJSONObject){

        ResultInfo resultInfo = new ResultInfo();
        resultInfo.setDescription(baseJSONObject.optString("desc",""));
        // Missing numeric fields default to 0, and a missing desc defaults to "".
        resultInfo.setLeastTime(baseJSONObject.optLong("leastTime",0));
        resultInfo.setDeviceID(baseJSONObject.optLong("deviceID",0));
        resultInfo.setMsgID(baseJSONObject.optLong("msgID",0));
        resultInfo.setDeviceID(baseJSONObject.optLong("deviceID",0));

        return resultInfo;
    }
    /**
     * Returns an empty list, never null, for a null or empty array.
     */
    public static ArrayList<FenrofenRoom> getRoomList(BaseJSONArray baseJSONArray){
        ArrayList<FenrofenRoom> roomList = new ArrayList<>();
        if(baseJSONArray != null && baseJSONArray.length() > 0){
            for(int i = 0; i < baseJSONArray.length(); i++){
                roomList.add(getRoom(baseJSONArray.getJSONObject(i)));
            }
        }
        return roomList;
    }
    public static FenrofenRoom getRoom(BaseJSONObject obj){
        FenrofenRoom room = new FenrofenRoom();

        room.setRoomId(obj.optString("roomID",""));
        room.setRoomName(obj.optString("roomName",""));
        // A literal "null" room name is normalized to an empty string. A missing roomTarget
        // defaults to 1.
        if("null".equals(room.getRoomName())){
            room.setRoomName("");
        }
        room.setRoomTarget(obj.optInt("roomTarget",1));
        ArrayList<String> deviceIdList = new ArrayList<>();
        ArrayList<DevicePartInfo> devicePartInfoList = new ArrayList<>();
        HashMap<String,Integer> devicePermissionMap = new HashMap<String,Integer>();
        HashMap<String,Integer> deviceClosePushMap = new HashMap<String,Integer>();
        HashMap<String,String> deviceShareCustomerAccessMap = new HashMap<String,String>();
        BaseJSONArray deviceArray = obj.optBaseJSONArray("devices");
        if(deviceArray != null && deviceArray.length() > 0){
            for(int i = 0; i < deviceArray.length(); i++){
                BaseJSONObject deviceobj = deviceArray.getJSONObject(i);
                DevicePartInfo deviceInfo = new DevicePartInfo();
                String deviceId = deviceobj.optString("deviceID");
                deviceInfo.setDeviceId(deviceId);
                HashMap<String,Integer> permissionMap = new HashMap<String,Integer>();
                HashMap<String,Integer> closePushMap = new HashMap<String,Integer>();
                HashMap<String,String> shareCustomerAccessMap = new HashMap<String,String>();

                // A device comes in one of two shapes. With userControl, the per-account values go
                // into this device's own maps, keyed by account, and the room-level maps get no
                // entry for the device. Without it, the room-level maps get one entry keyed by
                // deviceId, and the device's own maps stay empty.
                if(deviceobj.has("userControl")) {
                    BaseJSONObject baseJSONObject = deviceobj.optBaseJSONObject("userControl");
                    Iterator iterator = baseJSONObject.keys();
                    while(iterator.hasNext()){
                        String userAccount = (String) iterator.next();
                        BaseJSONObject userJSONObject = baseJSONObject.optBaseJSONObject(userAccount);
                        permissionMap.put(userAccount,userJSONObject.optInt("permission"));
                        closePushMap.put(userAccount,userJSONObject.optInt("closePush"));
                        shareCustomerAccessMap.put(userAccount,userJSONObject.optString("shareCustomerAccess"));
                    }
                }else{
                    // A repeated deviceID overwrites the earlier entry in the room-level maps, but
                    // both copies still appear in deviceIdList and devicePartInfoList.
                    devicePermissionMap.put(deviceId,deviceobj.optInt("permission"));
                    deviceClosePushMap.put(deviceId,deviceobj.optInt("closePush"));
                    deviceShareCustomerAccessMap.put(deviceId,deviceobj.optString("shareCustomerAccess"));
                }
                deviceInfo.setPermissionMap(permissionMap);
                deviceInfo.setClosePushMap(closePushMap);
                deviceInfo.setShareCustomerAccessMap(shareCustomerAccessMap);
                deviceIdList.add(deviceId);
                devicePartInfoList.add(deviceInfo);
            }
        }
        room.setRoomDeviceIdList(deviceIdList);
        room.setDevicePartInfoList(devicePartInfoList);
        room.setDevicePermissionMap(devicePermissionMap);
        room.setDeviceclosePushMap(deviceClosePushMap);
        room.setDeviceShareCustomerAccessMap(deviceShareCustomerAccessMap);
        return room;
    }

    /**
     * 获取服务器返回结果中的roomId
     */
    public static String getRoomId(BaseJSONObject baseJSONObject){
        // Returns "" when the response or its result object is null, so callers never get null.
        if(baseJSONObject != null){
            BaseJSONObject resultJSONObject = baseJSONObject.optBaseJSONObject("result");
            if(resultJSONObject != null){
                return resultJSONObject.optString("roomID");
            }
        }
        return "";
    }

    public static ServicePackageInfo getServicePackageInfo(BaseJSONObject baseJSONObject) {
        return getServicePackageInfo(baseJSONObject,0);
    }

    /**
     * A null object returns an empty ServicePackageBean rather than null.
     */
    public static ServicePackageBean getServicePackageBean(JSONObject object,CloudPackageInfo cloudPackageInfo,HashMap<String,Integer> productIdImeiMap,String defaultClientId,String smallClientId) {
        ServicePackageBean servicePackageBean = new ServicePackageBean();
        if (object != null) {
            object.optString("currencyCode");
            servicePackageBean.setId(object.optString("id"));
            servicePackageBean.setStorageTime(object.optInt("storageTime"));
            servicePackageBean.setMealType(object.optString("mealType"));
            servicePackageBean.setStorageType(object.optInt("storageType"));
            servicePackageBean.setPayType(object.optInt("payType"));
            // A missing, empty or literal "null" amount is replaced by "0.00" before building the
            // BigDecimal. new BigDecimal("") and new BigDecimal("null") throw
            // NumberFormatException.
            String money = object.optString("money","0.00");
            if("null".equals(money) || "".equals(money)){
                money = "0.00";
            }
            servicePackageBean.setMoney(new BigDecimal(money));
            servicePackageBean.setBindDeviceNum(object.optInt("bindDeviceNum"));
            servicePackageBean.setCurrencyCode(object.optString("currencyCode"));
            servicePackageBean.setCurrencySymbol(object.optString("currencySymbol"));
            // For USD, the symbol is always forced to "US$", whatever currencySymbol the server
            // sent.
            if("USD".equals(servicePackageBean.getCurrencyCode())){
                servicePackageBean.setCurrencySymbol("US$");
            }
            servicePackageBean.setPackageAiType((object.optString("packageAiType")));

            String groupFlag = object.optString("groupFlag");
            servicePackageBean.setGroupFlag(groupFlag);

            // Same normalization as money. An absent or "null" discount becomes a BigDecimal of
            // 0.00.
            String discountMoney = object.optString("discountMoney","0.00");
            if("null".equals(discountMoney) || "".equals(discountMoney)){
                discountMoney = "0.00";
            }
            servicePackageBean.setDiscountMoney(new BigDecimal(discountMoney));
            servicePackageBean.setProductId(object.optString("productId"));
            servicePackageBean.setDiscountProductId(object.optString("discountProductIdNew"));
            servicePackageBean.setUseState(object.optInt("useState"));

            // The package counts as a subscription only when groupFlag is non-empty and not the
            // literal string "null".
            if(!TextUtils.isEmpty(groupFlag) && !"null".equals(groupFlag)){
                servicePackageBean.setSubscribe(true);
            }
            // subState is copied from the map only when groupFlag has an entry. Otherwise it keeps
            // the bean's initial value. productIdImeiMap must be non-null here, and
            // cloudPackageInfo must be non-null further down, whenever object is non-null.
            if (!TextUtils.isEmpty(groupFlag) && productIdImeiMap.size() > 0) {
                if(productIdImeiMap.get(groupFlag) != null){
                    servicePackageBean.setSubState(productIdImeiMap.get(groupFlag));
                }
            }
            servicePackageBean.setDiscountSale(cloudPackageInfo.getDiscountSale());
            String moneyThreshold = object.optString("moneyThreshold");
            servicePackageBean.setMoneyThreshold(moneyThreshold);
            // A moneyThreshold of exactly "small" selects smallClientId. Any other value,
            // including empty, selects defaultClientId.
            if("small".equals(servicePackageBean.getMoneyThreshold())){
                servicePackageBean.setClientId(smallClientId);
            }else{
                servicePackageBean.setClientId(defaultClientId);
            }
            servicePackageBean.setOriginalPackageId(object.optString("originalPackageId"));
            servicePackageBean.setDiscount(object.optString("discount"));
            servicePackageBean.setStartTime(object.optLong("startTime"));
            servicePackageBean.setEndTime(object.optLong("endTime"));
            servicePackageBean.setLevel(object.optString("level",""));
            servicePackageBean.setAiCapabilityConfig(object.optString("aiCapabilityConfig",""));
            if(object.has("aiCapabilityList")){
                // aiCapabilityList is parsed from its string form with Gson. The bean's list is
                // replaced only when parsing yields a non-null list.
                List<Integer> aiCapabilityList = GsonUtil.fromJson(object.optString("aiCapabilityList"), new TypeToken<List<Integer>>() {});
                if(aiCapabilityList != null){
                    servicePackageBean.setAiCapabilityList(aiCapabilityList);
                }
            }
            servicePackageBean.setHintType(object.optString("hintType",""));
            servicePackageBean.setPackageName(object.optString("packageName",""));
            servicePackageBean.setFlashOffer(object.optInt("flashOffer", 0));

        }
        return servicePackageBean;
    }

    public static ServicePackageTrialInfo getServicePackageTrialInfo(BaseJSONObject baseJSONObject){

        ServicePackageTrialInfo servicePackageTrialInfo = new ServicePackageTrialInfo();

        // Each of the three lists is set only when its key is present under result. A present but
        // empty or non-array value sets an empty list. An absent key leaves that list unset.
        // Non-object elements are skipped, so list sizes can be smaller than the array lengths.
        if(baseJSONObject != null && baseJSONObject.has("result")) {
            BaseJSONObject result = baseJSONObject.optBaseJSONObject("result");
            if(result != null && result.has("packages")) {
                ArrayList<ServicePackageBean> trialPackageList = new ArrayList<>();
                BaseJSONArray packageArray = result.optBaseJSONArray("packages");
                if (packageArray != null && packageArray.length() > 0) {
                    for (int i = 0; i < packageArray.length(); i++) {
                        JSONObject packageJsonObject = packageArray.optJSONObject(i);
                        if (packageJsonObject != null) {
                            ServicePackageBean servicePackageBean = getPackageBean(packageJsonObject, null,"", "");
                            trialPackageList.add(servicePackageBean);
                        }
                    }
                }
                servicePackageTrialInfo.setTrialPackageList(trialPackageList);
            }
            if(result != null && result.has("servers")) {
                ArrayList<ServicePackageBean> serverPackageList = new ArrayList<>();
                BaseJSONArray packageArray = result.optBaseJSONArray("servers");
                if (packageArray != null && packageArray.length() > 0) {
                    for (int i = 0; i < packageArray.length(); i++) {
                        JSONObject packageJsonObject = packageArray.optJSONObject(i);
                        if (packageJsonObject != null) {
                            ServicePackageBean servicePackageBean = getPackageBean(packageJsonObject, null,"", "");
                            serverPackageList.add(servicePackageBean);
                        }
                    }
                }
                servicePackageTrialInfo.setServerPackageList(serverPackageList);
            }
            if(result != null && result.has("promotionServer")) {
                ArrayList<ServicePackageBean> serverPackageList = new ArrayList<>();
                BaseJSONArray packageArray = result.optBaseJSONArray("promotionServer");
                if (packageArray != null && packageArray.length() > 0) {
                    for (int i = 0; i < packageArray.length(); i++) {
                        JSONObject packageJsonObject = packageArray.optJSONObject(i);
                        if (packageJsonObject != null) {
                            ServicePackageBean servicePackageBean = getPackageBean(packageJsonObject, null,"", "");
                            serverPackageList.add(servicePackageBean);
                        }
                    }
                }
                servicePackageTrialInfo.setPromotionServerPackageList(serverPackageList);
            }
        }

        return servicePackageTrialInfo;


    }

    /**
     * One ShareMessage per element, in array order. The array must be non-null.
     */
    public static ArrayList<ShareMessage> getShareAcceptInfos(BaseJSONArray baseJSONArray){
        ArrayList<ShareMessage> sionarys = new ArrayList<>();
        for(int i = 0; i < baseJSONArray.length(); i++){
            sionarys.add(getShareAcceptInfo(baseJSONArray.getJSONObject(i)));
        }
        return sionarys;
    }
    private static ShareMessage getShareAcceptInfo(BaseJSONObject baseJSONObject){
        ShareMessage sianry = new ShareMessage();
        sianry.setDate(baseJSONObject.optString("date",""));
        sianry.setDeviceName(baseJSONObject.optString("deviceName",""));
        sianry.setShareName(baseJSONObject.optString("shareName",""));
        sianry.setMsgID(baseJSONObject.optString("msgID",""));
        sianry.setState(baseJSONObject.optString("state",""));
        sianry.setDeviceID(baseJSONObject.optString("deviceID",""));
        return sianry;
    }
    public static ShareUserInfo getShareContactInfo(BaseJSONObject baseJSONObject,String publicKey){
        ShareUserInfo sinfo = new ShareUserInfo();
        sinfo.setUserAccount(baseJSONObject.optString("shareAccount",""));
        // The account is decoded only when encryption is on, publicKey is non-empty and the
        // account is non-empty. serverTime defaults to "0". A non-numeric serverTime makes
        // Long.parseLong throw.
        if(SdkUtils.isEncrypt && !TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(sinfo.getUserAccount())){
            String serverTime = baseJSONObject.optString("serverTime","0");
            sinfo.setUserAccount(SdkUtils.decodeParam(sinfo.getUserAccount(),publicKey,Long.parseLong(serverTime)));
        }
        sinfo.setUserIcon(baseJSONObject.optString("shareImageUrl",""));
        sinfo.setUserName(baseJSONObject.optString("shareName",""));
        sinfo.setShareStatus(baseJSONObject.optString("state",""));
        sinfo.setShareAccessSign(baseJSONObject.optInt("shareAccessSign",0));
        sinfo.setShareUserID(baseJSONObject.optLong("shareUserID",0));
        sinfo.setShareCustomerAccess(baseJSONObject.optString("shareCustomerAccess",""));
        return sinfo;
    }
    /**
     * Keeps array order. publicKey is passed unchanged to each entry, and an empty key skips
     * decoding for all of them.
     */
    public static ArrayList<ShareUserInfo> getShareContactInfos(BaseJSONArray baseJSONArray,String publicKey){
        ArrayList<ShareUserInfo> shareContractInfoArrayList = new ArrayList<>();
        for(int i = 0; i < baseJSONArray.length(); i++){
            BaseJSONObject baseJSONObject = baseJSONArray.getJSONObject(i);
            ShareUserInfo info = getShareContactInfo(baseJSONObject,publicKey);
            shareContractInfoArrayList.add(info);
        }
        return shareContractInfoArrayList;
    }
    private static ShareDeviceInfo getShareDeviceInfo(BaseJSONObject baseJSONObject){
        ShareDeviceInfo shareDeviceInfo = new ShareDeviceInfo();
        shareDeviceInfo.setDeviceID(baseJSONObject.optLong("deviceID",-1));
        shareDeviceInfo.setDeviceName(baseJSONObject.optString("deviceName",""));
        // The icon field is filled from deviceTypeName.
        shareDeviceInfo.setDeviceIcon(baseJSONObject.optString("deviceTypeName",""));
        String serverTime = baseJSONObject.optString("serverTime","0");
        BaseJSONArray baseJSONArray = baseJSONObject.optBaseJSONArray("userAccountList");
        ArrayList<String> list = new ArrayList<>();
        for(int i = 0; i < baseJSONArray.length(); i++){
            String user = baseJSONArray.optString(i);
            // When encryption is on, each account is decoded with the request path string and
            // serverTime. Otherwise it is stored as received. A missing deviceID is stored as -1.
            if(SdkUtils.isEncrypt) {
                user = SdkUtils.decodeParam(user, "/v1/app/share/device/user", Long.parseLong(serverTime));
            }
            list.add(user);
        }
        shareDeviceInfo.setShareUserList(list);
        return shareDeviceInfo;
    }

    /**
     * Builds a new ServiceDevice holding only these eight fields of obj. Any other field of obj is
     * not carried over.
     */
    private static ServiceDevice getServiceDevice(ServiceDevice obj){
        ServiceDevice videosDTO = new ServiceDevice();
        videosDTO.setDeviceId(obj.getDeviceId());
        videosDTO.setDeviceName(obj.getDeviceName());
        videosDTO.setDeviceIcon(obj.getDeviceIcon());
        videosDTO.setEvt(obj.getEvt());
        videosDTO.setAi(obj.getAi());
        videosDTO.setBindStatus(obj.getBindStatus());
        videosDTO.setUnbindStatus(obj.getUnbindStatus());
        videosDTO.setBindAiStatus(obj.getBindAiStatus());
        return videosDTO;
    }

    /**
     * 分享设备列表
     */
    public static ArrayList<ShareDeviceInfo> getShareDeviceInfos(BaseJSONArray baseJSONArray) {
        ArrayList<ShareDeviceInfo> shareDeviceInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            ShareDeviceInfo shareDeviceInfo = getShareDeviceInfo(baseJSONArray.getJSONObject(i));
            shareDeviceInfos.add(shareDeviceInfo);
        }
        return shareDeviceInfos;
    }

    private static ShareFriendInfo getShareFriendInfo(BaseJSONObject baseJSONObject) {
        ShareFriendInfo shareFriendInfo = new ShareFriendInfo();
        shareFriendInfo.setNickName(baseJSONObject.optString("nickName",""));
        shareFriendInfo.setImageUrl(baseJSONObject.optString("imageUrl",""));
        shareFriendInfo.setUserId(baseJSONObject.optString("userIDS",""));
        shareFriendInfo.setShare(baseJSONObject.optBoolean("share",false));
        shareFriendInfo.setUserAccount(baseJSONObject.optString("userAccount",""));
        return shareFriendInfo;
    }

    /**
     * Entries whose "userIDS" is missing or empty are dropped, so the result can be shorter than
     * the input array.
     */
    public static ArrayList<ShareFriendInfo> getShareFriendInfos(BaseJSONArray baseJSONArray) {
        ArrayList<ShareFriendInfo> shareFriendInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            ShareFriendInfo shareFriendInfo = getShareFriendInfo(baseJSONArray.getJSONObject(i));
            if(shareFriendInfo.getUserId() != null && !shareFriendInfo.getUserId().isEmpty()) {
                shareFriendInfos.add(shareFriendInfo);
            }
        }
        return shareFriendInfos;
    }

    /**
     * Returns null when params is not valid JSON. The id joins ip and type as text, so ip "ab"
     * with type 3 gives "ab3".
     */
    public static NvrAddInfo getSingleNvrAddResult(String params) {
        NvrAddInfo nvrInfo = null;
        try {
            BaseJSONObject newObj = new BaseJSONObject(params);
            nvrInfo = new NvrAddInfo();
            nvrInfo.setSn(newObj.optString("sn"));
            nvrInfo.setIp(newObj.optString("ip"));
            nvrInfo.setType(newObj.optInt("type"));
            nvrInfo.setId(nvrInfo.getIp()+nvrInfo.getType());
            nvrInfo.setAddStatus(newObj.optInt("add_status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nvrInfo;
    }

    public static ArrayList<SingleTimeInfo> getSingleTimeInfos(BaseJSONArray array) {
        ArrayList<SingleTimeInfo> alarmList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            BaseJSONObject obj = array.getJSONObject(i);
            SingleTimeInfo alarmInfo = new SingleTimeInfo();
            alarmInfo.setEnable(obj.optBoolean("enable", false));
            alarmInfo.setTime(obj.optString("time", ""));
            alarmInfo.setCount(obj.optInt("count", 0));
            // Only once == 1 marks a single alarm. Single alarms never read "repeat", so their
            // repeat stays unset.
            if (obj.optInt("once", 0) == 1) {
                alarmInfo.setSingle(true);
            } else {
                alarmInfo.setSingle(false);
                alarmInfo.setRepeat(getRepeat(obj.optBaseJSONArray("repeat")));
            }
            alarmInfo.setMsg_enable(obj.optBoolean("msg_enable", false));
            alarmList.add(alarmInfo);
        }
        return alarmList;
    }

    public static ArrayList<SingleTimeInfo> getSingleTimeInfos2(BaseJSONArray array) {
        ArrayList<SingleTimeInfo> alarmList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            BaseJSONObject obj = array.getJSONObject(i);
            SingleTimeInfo alarmInfo = new SingleTimeInfo();
            alarmInfo.setEnable(obj.optBoolean("enable", false));
            alarmInfo.setTime(obj.optString("time", ""));
            // This variant fills count from the "mode" field instead of "count". Otherwise it
            // matches getSingleTimeInfos.
            alarmInfo.setCount(obj.optInt("mode", 0));
            if (obj.optInt("once", 0) == 1) {
                alarmInfo.setSingle(true);
            } else {
                alarmInfo.setSingle(false);
                alarmInfo.setRepeat(getRepeat(obj.optBaseJSONArray("repeat")));
            }
            alarmInfo.setMsg_enable(obj.optBoolean("msg_enable", false));
            alarmList.add(alarmInfo);
        }
        return alarmList;
    }

    public static ArrayList<SleepTimeInfo> getSleepTimeInfos(BaseJSONArray baseJSONArray) {
        ArrayList<SleepTimeInfo> sleepTimeInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            BaseJSONObject baseJSONObject = baseJSONArray.getJSONObject(i);
            SleepTimeInfo sleepTimeInfo = new SleepTimeInfo();
            sleepTimeInfo.setEnable(baseJSONObject.optBoolean("enable", false));
            sleepTimeInfo.setStartTime(baseJSONObject.optString("start_time", ""));
            sleepTimeInfo.setEndTime(baseJSONObject.optString("stop_time", ""));
            sleepTimeInfo.setRepeat(getRepeat(baseJSONObject.optBaseJSONArray("repeat")));
            sleepTimeInfos.add(sleepTimeInfo);
        }
        return sleepTimeInfos;
    }

    private static FenrofenMusic getSongInfo(BaseJSONObject baseJSONObject) {
        FenrofenMusic musicInfo = new FenrofenMusic();
        musicInfo.setMusicID(baseJSONObject.optString("musicID", ""));
        // -1 stands for a missing download percentage.
        musicInfo.setDownloadPercent(baseJSONObject.optInt("download_percent", -1));
        musicInfo.setMusicName(baseJSONObject.optString("musicName", ""));
        musicInfo.setPlaying(baseJSONObject.optBoolean("is_playing", false));
        musicInfo.setMusicFormat(baseJSONObject.optString("musicFormat", ""));
        musicInfo.setMusicUrl(baseJSONObject.optString("musicUrl", ""));
        return musicInfo;
    }

    private static FenrofenMusic getSongInfoIot(BaseJSONObject baseJSONObject) {
        FenrofenMusic musicInfo = new FenrofenMusic();
        musicInfo.setMusicID(baseJSONObject.optString("id", ""));
        musicInfo.setDownloadPercent(baseJSONObject.optInt("dlpct", -1));
        musicInfo.setMusicName(baseJSONObject.optString("name", ""));
        musicInfo.setPlaying(baseJSONObject.optBoolean("is_playing", false));
        musicInfo.setMusicFormat(baseJSONObject.optString("musicFormat", ""));
        musicInfo.setMusicUrl(baseJSONObject.optString("musicUrl", ""));
        return musicInfo;
    }

    public static ArrayList<FenrofenMusic> getSongList(BaseJSONArray baseJSONArray) {
        ArrayList<FenrofenMusic> musicInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            // Null array entries are skipped rather than turned into empty songs.
            if (baseJSONArray.getJSONObject(i) != null) {
                musicInfos.add(getSongInfo(baseJSONArray.getJSONObject(i)));
            }
        }
        return musicInfos;
    }

    public static ArrayList<FenrofenMusic> getSongListIot(BaseJSONArray baseJSONArray) {
        ArrayList<FenrofenMusic> musicInfos = new ArrayList<>();
        for (int i = 0; i < baseJSONArray.length(); i++) {
            if (baseJSONArray.getJSONObject(i) != null) {
                musicInfos.add(getSongInfoIot(baseJSONArray.getJSONObject(i)));
            }
        }
        return musicInfos;
    }

    /**
     * Returns "" both when the key is absent and when params cannot be parsed.
     */
    public static String getStringPropertyValue(String params, String code) {
        String resultValue = "";
        try {
            BaseJSONObject newObj = new BaseJSONObject(params);
            if (newObj.has(code)) {
                resultValue = newObj.optString(code, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultValue;
    }

    /**
     * Expects a compact timestamp of at least 14 digits in yyyyMMddHHmmss order. "12345678901234"
     * becomes "1234-56-78 90:12:34". Null or empty input returns "". A non-empty input shorter
     * than 14 characters throws StringIndexOutOfBoundsException.
     */
    public static String getTime(String time) {
        if (time != null && !time.equals("")) {
            String mTime = "";
            mTime += time.substring(0, 4);
            mTime += "-";
            mTime += time.substring(4, 6);
            mTime += "-";
            mTime += time.substring(6, 8);
            mTime += " ";
            mTime += time.substring(8, 10);
            mTime += ":";
            mTime += time.substring(10, 12);
            mTime += ":";
            mTime += time.substring(12, 14);
            return mTime;
        }
        return "";
    }

    public static int getTimeExpire(BaseJSONObject newObj) {
        // Falls back to 18000 when "expire" is absent.
        return newObj.optInt("expire", 18000);
    }

    /**
     * "eTime" takes precedence over "leastTime". 300 is used when neither key is present or the
     * value is not an int.
     */
    public static int getTimeLeft(BaseJSONObject linkInfoJson) {
        return linkInfoJson.has("eTime") ? linkInfoJson.optInt("eTime", 300)
                : linkInfoJson.has("leastTime") ? linkInfoJson.optInt("leastTime", 300)
                : 300;
    }

    /**
     * Same input rules as getTime, but puts the day first. "12345678901234" becomes "78-56-1234
     * 90:12:34".
     */
    public static String getTimeReverse(String time) {
        if (time != null && !time.equals("")) {
            String mTime = "";
            mTime += time.substring(6, 8);
            mTime += "-";
            mTime += time.substring(4, 6);
            mTime += "-";
            mTime += time.substring(0, 4);
            mTime += " ";
            mTime += time.substring(8, 10);
            mTime += ":";
            mTime += time.substring(10, 12);
            mTime += ":";
            mTime += time.substring(12, 14);
            return mTime;
        }
        return "";
    }

    /**
     * A null obj yields an empty UserInfo rather than null. clientId is a separate field from
     * clientID and is read only when multi-login is supported.
     */
    public static UserInfo getUserInfo(BaseJSONObject obj) {
        UserInfo userInfo = new UserInfo();
        if (obj != null) {
            userInfo.setUserID(obj.optLong("userID", 0));
            userInfo.setNickName(obj.optString("nickName", ""));
            userInfo.setImageUrl(obj.optString("imageUrl", ""));
            userInfo.setUserToken(obj.optString("userToken", ""));
            userInfo.setUserAccount(obj.optString("userAccount", ""));
            userInfo.setJpushAlias(obj.optString("jpushAlias", ""));
            userInfo.setSoundFlag(obj.optString("soundFlag", "0"));
            userInfo.setClientID(obj.optString("clientID", ""));
            userInfo.setCountryCode(obj.optString("countryCode", ""));
            userInfo.setPhoneCode(obj.optString("phoneCode", ""));
            userInfo.setLoginType(obj.optInt("loginType", 0));
            userInfo.setRingDuration(obj.optString("ringDuration", "40"));

            userInfo.setEmailAuthFlag(obj.optInt("emailAuthFlag", -1));
            userInfo.setServerTime(obj.optString("serverTime", "0"));

            if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
                userInfo.setClientId(obj.optString("clientId", ""));
            }
        }

        return userInfo;
    }

    /**
     * Unlike getUserInfo, this leaves emailAuthFlag and serverTime unset.
     */
    public static UserInfo getUserInfoExternal(BaseJSONObject obj) {
        UserInfo userInfo = new UserInfo();
        if (obj != null) {
            userInfo.setUserID(obj.optLong("userID", 0));
            userInfo.setUserAccount(obj.optString("userAccount", ""));
            userInfo.setUserToken(obj.optString("userToken", ""));
            userInfo.setNickName(obj.optString("nickName", ""));
            userInfo.setLoginType(obj.optInt("loginType", 0));
            userInfo.setJpushAlias(obj.optString("jpushAlias", ""));
            userInfo.setCountryCode(obj.optString("countryCode", ""));
            userInfo.setPhoneCode(obj.optString("phoneCode", ""));
            userInfo.setImageUrl(obj.optString("imageUrl", ""));
            userInfo.setSoundFlag(obj.optString("soundFlag", "0"));
            userInfo.setClientID(obj.optString("clientID", ""));
            userInfo.setRingDuration(obj.optString("ringDuration", "40"));

            if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
                userInfo.setClientId(obj.optString("clientId", ""));
            }
        }

        return userInfo;
    }

    public static VersionInfo getVersionInfo(BaseJSONObject jsonObject) {
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setUpgradeFlag(jsonObject.optInt("upgradeFlag", 0));
        versionInfo.setVersionContent(jsonObject.optString("versionContent", ""));
        versionInfo.setVersionID(jsonObject.optInt("versionCode", 0));
        versionInfo.setVersionName(jsonObject.optString("versionName", ""));
        versionInfo.setVersionUrl(jsonObject.optString("versionUrl", ""));
        return versionInfo;
    }

    public static VoiceMailInfo getVoiceMail(BaseJSONObject newObj) {
        VoiceMailInfo voiceMail = new VoiceMailInfo();
        voiceMail.setVoiceId(newObj.optString("voiceId", ""));
        // A single voice mail reads its URL from "url", while the list form reads "voiceUrl".
        voiceMail.setVoiceUrl(newObj.optString("url", ""));
        voiceMail.setVoiceName(newObj.optString("voiceName", ""));
        return voiceMail;
    }

    public static ArrayList<VoiceMailInfo> getVoiceMailList(BaseJSONObject newObj) {
        ArrayList<VoiceMailInfo> voiceMailList = new ArrayList<>();
        // A missing or empty "custom" array gives an empty list.
        BaseJSONArray array = newObj.optBaseJSONArray("custom");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                BaseJSONObject jsonObject = array.getJSONObject(i);
                VoiceMailInfo voiceMail = new VoiceMailInfo();
                voiceMail.setVoiceId(jsonObject.optString("voiceId", ""));
                voiceMail.setVoiceUrl(jsonObject.optString("voiceUrl", ""));
                voiceMail.setVoiceName(jsonObject.optString("voiceName", ""));
                voiceMailList.add(voiceMail);
            }
        }
        return voiceMailList;
    }

    /**
     * The response holds a JSON string under key "1030", and that string's "r" field holds the
     * Wi-Fi array as a string, so each level is parsed again. onSuccess is always called. A parse
     * error leaves the list empty or holding only the entries read so far.
     */
    public static void getWifiConnectState(String response, IDeviceWifiConnectStateCallback iProductConnectCallback) {
        ArrayList<WifiBean> wifiStateArrayList = new ArrayList<>();
        try {
            BaseJSONObject newObj = new BaseJSONObject(response);
            String devResponse = newObj.optString("1030");
            BaseJSONObject baseJSONObject = new BaseJSONObject(devResponse);
            if (baseJSONObject.has("r")) {
                String result = baseJSONObject.optString("r");
                BaseJSONArray baseJSONArray = new BaseJSONArray(result);
                if (baseJSONArray.length() > 0) {
                    for (int i = 0; i < baseJSONArray.length(); i++) {
                        JSONObject wifiObject = baseJSONArray.optJSONObject(i);
                        WifiBean wifiSingleInfo = new WifiBean();
                        wifiSingleInfo.setSsid(wifiObject.optString("s"));
                        wifiSingleInfo.setState(wifiObject.optInt("t"));
                        wifiStateArrayList.add(wifiSingleInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        iProductConnectCallback.onSuccess(wifiStateArrayList);
    }


    public static ArrayList<VoiceMailInfo> getleaveList(JSONArray jsonArray) {
        ArrayList<VoiceMailInfo> voiceMailInfos = new ArrayList<VoiceMailInfo>();
        try {
            // A JSONException ends the loop. Items parsed before it are still returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i) != null) {
                    voiceMailInfos.add(getleaveinfo(jsonArray.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return voiceMailInfos;
    }

    private static VoiceMailInfo getleaveinfo(JSONObject jsonObject) {
        VoiceMailInfo msgLeaveInfo = new VoiceMailInfo();
        msgLeaveInfo.setVoiceUrl(jsonObject.optString("voiceUrl", ""));
        msgLeaveInfo.setVoiceId(jsonObject.optString("voiceId", ""));
        msgLeaveInfo.setVoiceName(jsonObject.optString("voiceName", ""));
        return msgLeaveInfo;
    }

    /**
     * Maps the cloud config onto cloudType and awsCloudCompat. Type 1 gives (1, 1). Type 2 with
     * awsCompat 1 gives compat 3 and cloud 1. Type 2 with awsCompat 2 gives (2, 2). Any other
     * combination leaves both fields unchanged.
     */
    private static <DEVICE extends CameraInfo> void handleCompat(DEVICE deviceInfo) {
        VideoCloudConfig videoCloudConfig = deviceInfo.getVideoCloudConfig();
        if (null != videoCloudConfig) {
            if (videoCloudConfig.getType() == 1) {
                deviceInfo.setCloudType(1);
                deviceInfo.setAwsCloudCompat(1);
            } else if (videoCloudConfig.getType() == 2) {
                if (videoCloudConfig.getAwsCompat() == 1) {
                    deviceInfo.setAwsCloudCompat(3);
                    deviceInfo.setCloudType(1);
                } else if (videoCloudConfig.getAwsCompat() == 2) {
                    deviceInfo.setAwsCloudCompat(2);
                    deviceInfo.setCloudType(2);
                }
            }
        }
    }

    /**
     * Always replaces the cached NVR list, with an empty list when no device is an NVR or base. A
     * null result leaves the cache as it was.
     */
    public static void hasNvr(FenrofenDevice deviceResult) {
        if (deviceResult != null) {
            List<CameraInfo> cameraInfos = deviceResult.getAllList();
            ArrayList<CameraInfo> nvrList = new ArrayList<>();
            if (cameraInfos.size() > 0) {
                for(CameraInfo cameraInfo: cameraInfos) {
                    if (FenrofenDeviceUtil.isNvrOrBase(cameraInfo)) {
                        nvrList.add(cameraInfo);
                    }
                }
            }

            SdkCacheUtil.getInstance().setNvrList(nvrList);
        }
    }

    public static void initAiInfo(String response, DeviceAlarmMessage alarmMessage) {
        if (alarmMessage != null) {
            List<AiInfo> aiInfoList = getAiInfoList(response);
            alarmMessage.setAiInfoList(aiInfoList);
            // the AI type list is built against the first of the comma-separated image URLs
            String firstImgUrl = "";
            if (alarmMessage.getImgUrl() != null) {
                String[] imgUrls = alarmMessage.getImgUrl().split(",");
                if (imgUrls.length > 0) {
                    firstImgUrl = imgUrls[0];
                }
            }
            alarmMessage.setAiInfoTypeList(getAiInfoTypeList(aiInfoList, firstImgUrl));
        }
    }

    /**
     * Links each family's rooms to the devices in deviceList and writes the result back onto the
     * same family, room and CameraInfo objects it was given, then returns homeList itself. If a
     * device ID appears in rooms of several families, the last room visited sets its familyId,
     * roomId and roomName.
     */
    public static List<FenrofenFamily> matchDevice(List<FenrofenFamily> homeList, List<CameraInfo> deviceList) {
        ArrayList<String> allRoomDeviceIdListTotal = new ArrayList<>();
        FenrofenFamily defaultFamily = new FenrofenFamily();
        List<CameraInfo> extraDeviceList = new ArrayList<>();
        ArrayList<CameraInfo> nvrList = new ArrayList<>();

        for (int i = 0; i < homeList.size(); i++) {
            FenrofenFamily familyInfo = homeList.get(i);
            // Only a family that is both default and owned is picked here. When several qualify,
            // the last one in homeList wins.
            if (familyInfo.isDefault() && familyInfo.isOwner()) {
                defaultFamily = familyInfo;
            }
            List<CameraInfo> familyDeviceList = new ArrayList<>();
            List<FenrofenRoom> roomList = familyInfo.getRoomList();
            for (FenrofenRoom fenrofenRoom : roomList) {
                List<CameraInfo> roomDeviceList = new ArrayList<>();
                List<DevicePartInfo> devicePartInfoList = fenrofenRoom.getDevicePartInfoList();
                List<String> allRoomDeviceIdList = fenrofenRoom.getRoomDeviceIdList();
                // A room without device IDs still gets an empty device list, so its list is never
                // left unset.
                if (allRoomDeviceIdList == null || allRoomDeviceIdList.size() <= 0) {
                    fenrofenRoom.setRoomDeviceList(roomDeviceList);
                    continue;
                }
                // Collects the IDs of every room in every family. The second pass uses this to
                // find owned devices that sit in no room at all.
                allRoomDeviceIdListTotal.addAll(allRoomDeviceIdList);
                if (deviceList != null && deviceList.size() > 0) {
                    for (CameraInfo deviceInfo : deviceList) {
                        // Devices owned by the user get room placement and the per-device
                        // permission maps. Devices shared in (asFriend) are handled separately
                        // below and keep their own family and room fields.
                        if (!deviceInfo.isAsFriend() && allRoomDeviceIdList.contains(deviceInfo.getDeviceID())) {
                            deviceInfo.setFamilyId(familyInfo.getFamilyId());
                            deviceInfo.setRoomId(fenrofenRoom.getRoomId());
                            deviceInfo.setRoomName(fenrofenRoom.getRoomName());
                            roomDeviceList.add(deviceInfo);
                            familyDeviceList.add(deviceInfo);
                            for (DevicePartInfo devicePartInfo : devicePartInfoList) {
                                if (deviceInfo.getDeviceID().equals(devicePartInfo.getDeviceId())) {
                                    deviceInfo.setPermissionMap(devicePartInfo.getPermissionMap());
                                    deviceInfo.setShareCustomerAccessMap(devicePartInfo.getShareCustomerAccessMap());
                                }
                            }

                            Integer permission = fenrofenRoom.getDevicePermissionMap().get(deviceInfo.getDeviceID());
                            if (permission != null) {
                                deviceInfo.setPermission(permission);
                            }

                            String shareCustomerAccess = fenrofenRoom.getDeviceShareCustomerAccessMap().get(deviceInfo.getDeviceID());
                            // The string "null" is skipped as well as null and empty, so a
                            // serialized null never overwrites the access info.
                            if (shareCustomerAccess != null && !TextUtils.isEmpty(shareCustomerAccess) && !"null".equals(shareCustomerAccess)) {
                                deviceInfo.setShareCustomerAccess(shareCustomerAccess);
                                getCameraShareCustomerAccessInfo(deviceInfo, shareCustomerAccess);
                            }

                        }

                        // A shared-in device found in a family the user does not own is marked as
                        // a home-member device. Its permission and access values still come from
                        // that room.
                        if (deviceInfo.isAsFriend() && allRoomDeviceIdList.contains(deviceInfo.getDeviceID())) {
                            if (!familyInfo.isOwner()) {
                                deviceInfo.setAsHomeMember(true);
                            }
                            Integer permission = fenrofenRoom.getDevicePermissionMap().get(deviceInfo.getDeviceID());
                            if (permission != null) {
                                deviceInfo.setPermission(permission);
                            }
                            String shareCustomerAccess = fenrofenRoom.getDeviceShareCustomerAccessMap().get(deviceInfo.getDeviceID());
                            if (shareCustomerAccess != null && !TextUtils.isEmpty(shareCustomerAccess) && !"null".equals(shareCustomerAccess)) {
                                deviceInfo.setShareCustomerAccess(shareCustomerAccess);
                                getCameraShareCustomerAccessInfo(deviceInfo, shareCustomerAccess);
                            }
                        }
                    }
                }
                fenrofenRoom.setRoomDeviceList(roomDeviceList);
            }
            familyInfo.setFamilyDeviceList(familyDeviceList);
        }

        if (deviceList != null && deviceList.size() > 0) {

            // The extra list holds every shared-in device plus every owned device that appears in
            // no room. For example, owned D1 in a room, owned D2 in none and shared S1 give the
            // extra list [D2, S1].
            for (CameraInfo deviceInfo : deviceList) {
                if (deviceInfo.isAsFriend()) {
                    extraDeviceList.add(deviceInfo);
                } else if (!allRoomDeviceIdListTotal.contains(deviceInfo.getDeviceID())) {
                    extraDeviceList.add(deviceInfo);
                }

                if (FenrofenDeviceUtil.isNvrOrBase(deviceInfo)) {
                    nvrList.add(deviceInfo);
                }
            }
            // The same extra devices are appended to every owned family's list, so with two owned
            // families each shows them once. This runs after the room pass, so these lists already
            // hold the room devices.
            for (FenrofenFamily familyInfo : homeList) {
                if (familyInfo.isOwner()) {
                    familyInfo.getFamilyDeviceList().addAll(extraDeviceList);
                }
            }
        }
        // Runs even when deviceList is null or empty. The cached NVR list is then replaced by an
        // empty list.
        SdkCacheUtil.getInstance().setNvrList(nvrList);
        return homeList;
    }

    /**
     * 显示有效套餐
     */
    private static List<ServicePackageBean> matchDiscount(List<ServicePackageBean> familyList, List<ServicePackageBean> deviceList) {
        // Family packages replace matching device packages only when both lists are non-empty and
        // every family package is currently active. Otherwise deviceList is returned unchanged, as
        // the same list object.
        if (familyList != null && familyList.size() > 0 && deviceList != null && deviceList.size() > 0) {
            //如果有不在有效期内的套餐  保持原来样子
            int f = 1;
            for(ServicePackageBean servicePackageBean: familyList) {
                if (!isDiscountsActive(servicePackageBean)) {
                    f = 0;
                    break;
                }
            }

            if (f == 1) { //all active
                List<ServicePackageBean> rightsPackageRsListNew = new ArrayList<>();
                int index = -1;
                for (ServicePackageBean servicePackageBean : deviceList) {
                    boolean remove = false;
                    for(ServicePackageBean rights : familyList) {
                        // Pay type 3 packages match on productId. All other packages match the
                        // family package's originalPackageId against the device package's id.
                        if (servicePackageBean.getPayType() == 3) {
                            if(rights.getProductId().equals(servicePackageBean.getProductId())) {
                                remove = true;
                                // Matched family packages go to the front, in match order.
                                // Unmatched device packages are appended after them. Example:
                                // device [A, B, C] where family B2 matches B gives [B2, A, C]. Two
                                // family packages matching one device package are both inserted.
                                rightsPackageRsListNew.add(++index, rights);
                            }
                        } else {
                            if(rights.getOriginalPackageId().equals(servicePackageBean.getId())) {
                                remove = true;
                                rightsPackageRsListNew.add(++index, rights);
                            }
                        }
                    }
                    if (!remove) {
                        rightsPackageRsListNew.add(servicePackageBean);
                    }
                }

                return rightsPackageRsListNew;
            } else {
                return deviceList;
            }
        } else {
            return deviceList;
        }
    }

    public static boolean isDiscountsActive(ServicePackageBean bean) {
        // Both bounds are strict, so a package is inactive at exactly its start or end
        // millisecond. A null bean is inactive.
        return bean != null && System.currentTimeMillis() < bean.getEndTime() && System.currentTimeMillis() > bean.getStartTime();
    }


    /**
     * 修改nvr子机通道
     */
    public static void matchNvrChannel(List<DeviceParams> channelInfoList) {
        // Channels are keyed by serial number, so a later entry with the same serial replaces an
        // earlier one. A null or empty list leaves the cached NVRs untouched.
        if (channelInfoList != null && channelInfoList.size() > 0) {
            Map<String, DeviceParams> paramsMap = new HashMap<>();

            for (DeviceParams channelInfo: channelInfoList) {
                paramsMap.put(channelInfo.getSnNum(), channelInfo);
            }
            if (SdkCacheUtil.getInstance().getNvrList().size() > 0) {
                for (CameraInfo deviceInfo : SdkCacheUtil.getInstance().getNvrList()) {
                    // A cached NVR with no matching serial gets null params, and that null is
                    // passed on to dealNvrChannel.
                    deviceInfo.setDeviceParams(paramsMap.get(deviceInfo.getSnNum()));
                    FenrofenDeviceUtil.dealNvrChannel(deviceInfo, deviceInfo.getDeviceParams());
                }
            }
        }
    }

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
            List<Integer> mergeNotSupportTabList = new ArrayList<>();
            if (resultObject != null && resultObject.has("notSupportTabList")) {
                BaseJSONArray notSupportTabArray = resultObject.optBaseJSONArray("notSupportTabList");
                List<Integer> notSupportTabList = new ArrayList<>();
                if (notSupportTabArray != null && notSupportTabArray.length() > 0) {
                    for (int i = 0; i < notSupportTabArray.length(); i++) {
                        notSupportTabList.add(notSupportTabArray.optInt(i));
                        mergeNotSupportTabList.add(notSupportTabArray.optInt(i));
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
                        mergeNotSupportTabList.add(deviceNotSupportTabListArray.optInt(i));
                    }
                }
                // When both keys are present, this later call replaces the list set from
                // notSupportTabList. Only the merged list keeps both.
                servicePackageInfo.setNotSupportTabList(deviceNotSupportTabList);
            }
            servicePackageInfo.setMergeNotSupportTabList(mergeNotSupportTabList);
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
                String unquotedCaps = caps.replace("\"caps\":\"", "\"caps\":");
                String fixedCaps = unquotedCaps.replace("\"}", "}");
                try {
                    Logger.d("capability----2", fixedCaps);
                    getCameraCapabilityInternal(cameraInfo, fixedCaps);
                } catch (JSONException retryError) {
                    retryError.printStackTrace();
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

}
