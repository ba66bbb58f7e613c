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
        int astart = app.http.StartHour * 3600 + app.http.StartMinute * 60 + app.http.StartSecond;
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
                                    BaseJSONObject jsonObject1 = childArray.getJSONObject(j);
                                    if (jsonObject1 != null) {
                                        aiVideoInfo.name = jsonObject1.optString("name");
                                        aiVideoInfo.event = jsonObject1.optString("event");
                                        BaseJSONObject baseJSONObject = jsonObject1.optBaseJSONObject("location");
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

}
