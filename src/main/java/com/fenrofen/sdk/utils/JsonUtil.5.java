package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.ChimeInfo;
import com.fenrofen.sdk.bean.CloudCouponInfo;
import com.fenrofen.sdk.bean.CloudPackageInfo;
import com.fenrofen.sdk.bean.CloudPriceInfo;
import com.fenrofen.sdk.bean.CloudServiceInfo;
import com.fenrofen.sdk.bean.CloudServicePackage;
import com.fenrofen.sdk.bean.DealFriendResultInfo;
import com.fenrofen.sdk.bean.DeviceAiType;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.NvrNeutralChannel;
import com.fenrofen.sdk.bean.ServiceDeviceCanBePurchased;
import com.fenrofen.sdk.bean.ServicePackageBean;
import com.fenrofen.sdk.bean.SubscriptionStatus;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

//这段作用：用于将 JSON 数据转换为 Java 对象，以便应用程序读取和处理 JSON 数据
public class JsonUtil {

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
}
