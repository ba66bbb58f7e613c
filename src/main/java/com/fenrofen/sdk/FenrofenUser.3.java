package com.fenrofen.sdk;
import com.fenrofen.sdk.bean.AlexaInfo;
import com.fenrofen.sdk.bean.Announcement;
import com.fenrofen.sdk.bean.AppConfigInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.CustomerInfo;
import com.fenrofen.sdk.bean.CustomerMessage;
import com.fenrofen.sdk.bean.DeviceJingleMsg;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.DevicesWithNewestMsg;
import com.fenrofen.sdk.bean.TopicCanBean;
import com.fenrofen.sdk.ble.FenrofenBleCommon;
import com.fenrofen.sdk.callback.CheckVerification;
import com.fenrofen.sdk.callback.IAdvertGet;
import com.fenrofen.sdk.callback.IAdvertMark;
import com.fenrofen.sdk.callback.IAiSearchStatusCallback;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICanBindDeviceCallback;
import com.fenrofen.sdk.callback.ICloudAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.ICloudDeviceIdListCallback;
import com.fenrofen.sdk.callback.ICloudGetShortVideoCallback;
import com.fenrofen.sdk.callback.ICloudGetVideoCallback;
import com.fenrofen.sdk.callback.ICloudHaveVideoDaysCallback;
import com.fenrofen.sdk.callback.ICloudPackageCallback;
import com.fenrofen.sdk.callback.ICloudServiceCallback;
import com.fenrofen.sdk.callback.ICloudServicePackageCallback;
import com.fenrofen.sdk.callback.ICloudShortVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.ICouponCallback;
import com.fenrofen.sdk.callback.ICustomAiListCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessageTimeCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessageTimeCallbackNew;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IGetBindDeviceList;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IOrderInfoCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IRefreshBabyStatusCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IServiceDeviceListCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IShareDeviceListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ITraffic4gInfoCallback;
import com.fenrofen.sdk.utils.SdkUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry point for per-user and per-camera requests. Most methods forward straight to the
 * CloudRecordManager singleton and pass this object along with the caller's callback. Results
 * arrive only through that callback.
 */
public class FenrofenUser {
    /**
     * Current camera. Many methods read it without a null check (iot type, serial, cloud compat
     * mode, bsi), so it must be set before they are called or they throw NullPointerException.
     */
    CameraInfo cameraInfo;
    private FenrofenDeviceController controller;
    PrtpDeviceController prtpDeviceController;
    /**
     * Returned unchanged by getCachedDeviceParams; no request is made there, so it reflects
     * whatever was last stored.
     */
    DeviceParams mDeviceParams;
    private FenrofenDeviceController bellController;

    public void get4GDeviceFlow(String dId, String sn, IStringResultCallback callback) {
        CloudRecordManager.getInstance().get4GDeviceFlow(this, callback, dId, sn);
    }

    public void get4GDeviceFlowV2(String dId, String sn, String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().get4GDeviceFlowV2(this, callback, dId, sn, productId);
    }

    public void get4GDeviceFlowV3(String dId, String sn, String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().get4GDeviceFlowV3(this, callback, dId, sn, productId);
    }

    /**
     * Get 4G SIM card information.
     */
    public void get4GSimInfo(IStringResultCallback callback) {
        // A one-element code list for refreshProperty. The result is repackaged by
        // StringCallbackForwarder before it reaches the caller's callback.
        List<String> codes = new ArrayList<>();
        codes.add("1042");
        CloudRecordManager manager = CloudRecordManager.getInstance();
        // Iot type and serial are read from this object's camera, so cameraInfo must be non-null.
        // The final false is passed to refreshProperty for every call from this method.
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        String snNum = cameraInfo.getSnNum();
        StringCallbackForwarder forwarder = new StringCallbackForwarder(callback);
        manager.refreshProperty(getInstance().getCameraInfo(), iotType, snNum, codes, this, forwarder, false);
    }

    /**
     * Get 4G device status.
     */
    public void get4GStatus(List<String> tCodes, IStringResultCallback callback) {
        CloudRecordManager.getInstance().get4GStatus(this, callback, tCodes);
    }

    /**
     * Get 4G device traffic information.
     */
    public void get4gTrafficInfo(String iccid, String productId, ITraffic4gInfoCallback callback) {
        CloudRecordManager.getInstance().get4gTrafficInfo(iccid, productId, callback, this);
    }

    public void getAccountMoveStatus(IStringResultCallback callback) {
        CloudRecordManager.getInstance().getMigrationStatus(this, callback);
    }

    /**
     * Get the device distribution network video URL.
     */
    public void getAddDeviceVideoUrl(IStringResultCallback callback) {
        CloudRecordManager.getInstance().getDistributeNetwork(this, callback);
    }

    public void getAdvertGet(IAdvertGet callback) {
        CloudRecordManager.getInstance().getAdvert(callback, this);
    }

    public void getAdvertMark(String baseStationId, String orderId, IAdvertMark callback) {
        CloudRecordManager.getInstance().markAdvert(baseStationId, orderId, callback, this);
    }

    /**
     * Get A.I. information.
     */
    public void getAiInfo(String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getAiInfo(this, callback, productId);
    }

    /**
     * Get A.I. order list.
     */
    public void getAiOrderInfo(String deviceId, IOrderInfoCallback callback) {
        CloudRecordManager.getInstance().getAiOrderList(deviceId, callback, this);
    }

    public void getAiProjects(String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getAiProjects(this, callback, productId);
    }

    public void getAiSearchStatus(IAiSearchStatusCallback callback) {
        CloudRecordManager.getInstance().getAiSearchStatus(callback, this);
    }

    public void getAiTrial(String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().triggerAiTrial(this, callback, productId);
    }

    /**
     * Get alarm-frequently page information.
     */
    public void getAlarmFrequentlyInfo(IStringResultCallback callback) {
        CloudRecordManager.getInstance().getNotifyList(this, callback);
    }

    /**
     * Takes the base station id as a long, while the voice-list methods below take it as a String.
     */
    public void getAlarmMessagesForDev(long baseStationId, IDeviceAlarmMessagesCallback callback) {
        CloudRecordManager.getInstance().getAlarmMessagesForDev(baseStationId, callback, this);
    }

    public void getAlarmVoiceList(String baseStationId, Object productId, IStringResultCallback callback) {
        // The user object is not passed here, unlike most forwards in this class.
        CloudRecordManager.getInstance().getAlarmVoiceList(baseStationId, productId, callback);
    }

    public void getAlertListRed(String productIds, String year, IBaseModelCallback callback) {
        CloudRecordManager.getInstance().getWarnEventList(this, callback, productIds, year);
    }

    public void getAlertMsg(long millis, int productId, String sn, IDeviceAlarmMessagesCallback callback) {
        CloudRecordManager.getInstance().getAlertMsg(this, millis, productId, sn, callback);
    }

    /**
     * Get device alarm messages by event time.
     */
    public void getAlertMsgByEventTime(String eventTime, String productIds, IDeviceAlarmMessagesCallback callback) {
        CloudRecordManager.getInstance().getAlertMsgByEventTime(this, eventTime, productIds, callback);
    }

    public void getAlertMsgHas(long millis, IBaseModelCallback<List<String>> callback) {
        // The second argument is fixed at 0, so callers cannot choose it through this method.
        CloudRecordManager.getInstance().getAlertMsgHas(millis, 0, callback, this);
    }

    public void getAlertMsgNew(IBaseModelCallback<List<DevicesWithNewestMsg>> callback) {
        CloudRecordManager.getInstance().getNewEvent(this, callback);
    }

    public void getAlertMsgWithVideo(boolean type, long millis, String code, String sn, int productId, int month, int[] reserve, IDeviceAlarmMessagesCallback callback) {
        // The three trailing manager parameters are always sent as null, null and 0 from this
        // entry point.
        CloudRecordManager.getInstance().getAlertMsgWithVideo(type, millis, code, sn, productId, month, reserve, null, null, 0, callback, this);
    }

    public void getAlertRed(IStringResultCallback callback) {
        CloudRecordManager.getInstance().getWarnEvents(this, callback);
    }

    public void getAlexaInfo(IBaseModelCallback<AlexaInfo> callback) {
        CloudRecordManager.getInstance().getAlexaUrl(this, callback);
    }

    public void getAlipaySign(String productId, String number, String price, String subject, String desc, String currency, IPayCallback callback) {
        // The two arguments after currency are fixed ("1" and an empty string); only the listed
        // order fields come from the caller.
        CloudRecordManager.getInstance().createPayOrder(productId, number, price, subject, desc, currency, "1", "", callback, this);
    }

    public void getAllDeviceAiInfo(IAllDeviceServiceCallback callback) {
        CloudRecordManager.getInstance().getAiOrderStatus(callback, this);
    }

    public void getAllDeviceAiInfoNew(String productIds, IAllDeviceServiceCallback callback) {
        CloudRecordManager.getInstance().getAiOrderStatusByDevice(productIds, callback, this);
    }

    public void getAllDeviceAlarmListWithNewestMsg(IBaseModelCallback<List<DevicesWithNewestMsg>> callback) {
        CloudRecordManager.getInstance().getLatestAlertList(this, callback);
    }

    public void getAllDeviceAlarmListWithNewestMsgNew(IBaseModelCallback<List<DevicesWithNewestMsg>> callback) {
        CloudRecordManager.getInstance().getNewEvents(this, callback);
    }

    public void getAllDeviceCloudStorageInfo(IAllDeviceServiceCallback callback) {
        CloudRecordManager.getInstance().getAllDeviceInfo(callback, this);
    }

    public void getAllDeviceCloudStorageInfoNew(String productIds, IAllDeviceServiceCallback callback) {
        CloudRecordManager.getInstance().getAllDeviceInfoV4(productIds, callback, this);
    }

    public void getAllDeviceServiceInfo(IAllDeviceServiceCallback callback) {
        CloudRecordManager.getInstance().getUserServiceInfo(callback, this);
    }

    public void getAllDeviceShare(IShareDeviceListCallback callback) {
        CloudRecordManager.getInstance().getShareDeviceList(this, callback);
    }

    /**
     * Get all service packages.
     */
    @Deprecated
    public void getAllServerPackageInfo(int brandId, IServicePackageCallback callback) {
        CloudRecordManager.getInstance().getAllServerPackageInfo(brandId, "", 0, "", "", "", callback, this);
    }

    /**
     * Get all service packages.
     */
    public void getAllServerPackageInfo2(int brandId, String thingName, int source, String sn, String productId, String featureVersion, IServicePackageCallback callback) {
        // An extra 0 is inserted after source when forwarding; the caller's other values go
        // through in order.
        CloudRecordManager.getInstance().getAllServerPackageInfo2(brandId, thingName, source, 0, sn, productId, featureVersion, callback, this);
    }

    /**
     * Get APN information.
     */
    public void getApnInfo(String productId, String sn, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getApnInfo(productId, sn, callback);
    }

    /**
     * Get app config.
     */
    public void getAppConfig(Object o, int type, IBaseModelCallback<AppConfigInfo> callback) {
        // Forwards only the caller's object, type and callback; this object is not included.
        CloudRecordManager.getInstance().getAppConfig(o, type, callback);
    }

    public String getAppStoreChannel() {
        // Read from the SDK's application context on every call; nothing is cached, and the SDK
        // context must already be available. The same applies to the version code and name getters
        // below.
        String sourceName = SdkUtils.getAppStoreChannel(FenrofenSdk.getInstance().getContext());
        return sourceName;
    }

    public String getAppVersionCode() {
        String versionCode = SdkUtils.getAppVersionCode(FenrofenSdk.getInstance().getContext());
        return versionCode;
    }

    public String getAppVersionName() {
        String versionName = SdkUtils.getAppVersionName(FenrofenSdk.getInstance().getContext());
        return versionName;
    }

    public void getAuditCheck(String sn, String token, String transactionId, CheckVerification callback) {
        CloudRecordManager.getInstance().getAuditCheck(sn, token, transactionId, callback, this);
    }

    public void getAutoConfig(String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getAutoUpgradeConfig(this, callback, productId);
    }

    public void getAvatarOssImageToken(IStringResultCallback callback) {
        CloudRecordManager.getInstance().getStsUserToken(this, callback);
    }

    /**
     * Get baby information.
     */
    public void getBabyInfoList(IStringResultCallback callback) {
        CloudRecordManager.getInstance().getBabyInfoList(this, callback);
    }

    /**
     * Get the baby monitor calendar.
     */
    public void getBabyMonitorCalendar(String productId, String date, Object oMsg, IBaseModelCallback<List<String>> callback) {
        CloudRecordManager.getInstance().getBabyMonitorCalendar(productId, date, oMsg, callback);
    }

    public void getBabyMusicList(String productId, Object oMsg, IGetMusicListCallback callback) {
        CloudRecordManager.getInstance().getBabyMusicList(productId, oMsg, callback);
    }

    /**
     * Get baby soothing music list.
     */
    public void getBabySoothingMusic(String onlyFlag, Object oMsg, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getBabySootheMusic(onlyFlag, oMsg, callback);
    }

    /**
     * Get baby status; the result is also delivered through the MQTT message handler.
     */
    public void getBabyStatus(IRefreshBabyStatusCallback callback) {
        // The checks run in order, and each failure returns code 101 without going further. The
        // MQTT link type checked is 1 when aliIotEnable is 1 and 3 otherwise.
        if (!isMqttConnected(FenrofenSmartSdk.aliIotEnable == 1 ? 1 : 3)) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // A bsi of zero or less is treated as missing, and the request is not sent.
        if (cameraInfo.getBsi() <= 0) {
            callback.onFailed(101, "bsi is null");
            return;
        }
        if (isIothub()) {
            // The callback is registered with the MQTT handler before the desired state is sent,
            // so a status report that arrives quickly already has a receiver.
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshBabyStatusCallback(callback);
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setIotDesiredState(iotType, cameraInfo.getSnNum(), this, new BabyStatusCallback(callback));
            return;
        }
        // Only the iothub path can fetch baby status; every other path reports failure here.
        callback.onFailed(101, "isIothub is false");
    }

    public void getBabyVoiceList(String baseStationId, Object productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getBabyVoiceList(baseStationId, productId, callback);
    }

    public void getBatteryWifi(String productId, String saveTime, String imeiList, IBaseModelCallback<TopicCanBean> callback) {
        CloudRecordManager.getInstance().getBatteryWifiList(this, productId, saveTime, imeiList, callback);
    }

    public FenrofenDeviceController getBellController() {
        return bellController;
    }

    /**
     * Get the list of devices bound under this device.
     */
    public void getBindDeviceList(String productId, IGetBindDeviceList callback) {
        CloudRecordManager.getInstance().getNvrDeviceList(productId, callback, this);
    }

    public DeviceParams getCachedDeviceParams() {
        return mDeviceParams;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Batch query the IoT information of cameras.
     */
    public void getCamerasIots(Object value, List<CameraIotsInfo> iotCameraInfo, IStringResultCallback callback) {
        // The caller's value object and camera list go to the manager as given; this object is not
        // passed.
        CloudRecordManager.getInstance().queryCamerasIots(value, iotCameraInfo, callback);
    }

    public void getCanBindDevice(ICanBindDeviceCallback callback) {
        CloudRecordManager.getInstance().getCloudDeviceBindInfo(callback, this);
    }

    /**
     * Get the list of devices that can be bound to a service.
     */
    @Deprecated
    public void getCanBindDeviceList(IServiceDeviceListCallback callback) {
        CloudRecordManager.getInstance().getCanBindDeviceList(0, "", 0, "", 0, callback, this);
    }

    public void getCanBindOrder(String orderNo, int productId, ICloudDeviceIdListCallback callback) {
        CloudRecordManager.getInstance().getBindDeviceIdList(orderNo, productId, callback, this);
    }

    /**
     * Get the capability set of a device.
     *
     * @param deviceType device type; 0 = device reached through the PRTP controller, 1 = BLE device
     */
    public void getCapability(int deviceType, IGetCapabilityCallback callback) {
        // Only 0 and 1 are handled. For any other deviceType nothing is sent and the callback is
        // never invoked.
        if (deviceType == 0) {
            if (prtpDeviceController == null) {
                // Reports failure with code 0, unlike the 101 used by getBabyStatus.
                callback.onFailed(0, "PrtpDeviceController is null");
                return;
            }
            prtpDeviceController.getCapabilityImpl(callback);
        } else if (deviceType == 1) {
            FenrofenBleCommon.getCapabilityImpl(callback);
        }
    }

    /**
     * Get the list of sub-devices for the Chime.
     */
    public void getChimeAddedSubDevices(String productId, IBaseModelCallback<List<CameraInfo>> callback) {
        CloudRecordManager.getInstance().getRelayDeviceList(this, callback, productId);
    }

    public void getChimeAdditableSubDevices(IStringResultCallback callback) {
        CloudRecordManager.getInstance().getChimeAdditableSubDevices(this, callback);
    }

    /**
     * Get Chime ringtone list.
     */
    public void getChimeRings(String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getChimeRings(this, callback, productId);
    }

    public void getChimeStatus(String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getDeviceOnlineStatus(this, callback, productId);
    }

    /**
     * Get cloud package information.
     */
    public void getCloud1PackageInfo(int type, String productId, ICloudPackageCallback callback) {
        CloudRecordManager.getInstance().getCloud1PackageInfo(type, productId, callback, this);
    }

    public void getCloudAlarmMessageTimeForDate(String onlyFlag, String timeZone, String date, ICloudAlarmMessageTimeCallback callback) {
        CloudRecordManager.getInstance().getCloudAlarmMessageTimeForDate(onlyFlag, timeZone, date, callback, this);
    }

    /**
     * Get cloud coupon information.
     */
    public void getCloudCouponInfo(int count, String dIds, ICouponCallback callback) {
        CloudRecordManager.getInstance().getCloudCouponInfo(dIds, callback, this);
    }

    public void getCloudHaveShortVideoDaysInMonth(String year, int month, int day, ICloudHaveVideoDaysCallback callback) {
        CloudRecordManager.getInstance().getCloudHaveShortVideoDaysInMonth(year, month, day, this, callback);
    }

    public void getCloudHaveVideoDaysInMonth(String onlyFlag, int cloudType, int month, String timeZone, ICloudHaveVideoDaysCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int awsCloudCompat = cameraInfo.getAwsCloudCompat();
        // The cloud compat mode chooses the backend. Mode 1 uses the separate Ali call with a null
        // first argument, while modes 2 and 3 pass the mode number through. Any other value sends
        // nothing and never calls the callback.
        if (awsCloudCompat == 1) {
            manager.getCloudHaveVideoDaysInMonthAli(null, onlyFlag, cloudType, month, timeZone, this, callback);
        } else if (awsCloudCompat == 2) {
            manager.getCloudHaveVideoDaysInMonth(2, onlyFlag, cloudType, month, timeZone, this, callback);
        } else if (awsCloudCompat == 3) {
            manager.getCloudHaveVideoDaysInMonth(3, onlyFlag, cloudType, month, timeZone, this, callback);
        }
    }

    public void getCloudResourceOssToken(IStringResultCallback callback) {
        CloudRecordManager.getInstance().getFaceStsToken(this, callback);
    }

    /**
     * Get cloud service package list.
     */
    public void getCloudServerPackageList(ICloudServicePackageCallback callback) {
        CloudRecordManager.getInstance().getCloudPackageInfo(callback, this);
    }

    public void getCloudServiceInfo(String productId, ICloudServiceCallback callback) {
        CloudRecordManager.getInstance().getCloudService(productId, callback, this);
    }

    public void getCloudShortVideo(String deviceId, int cloudType, int month, int day, int timeZone, ICloudGetShortVideoCallback callback) {
        CloudRecordManager.getInstance().getCloudShortVideo(deviceId, cloudType, month, day, timeZone, this, callback);
    }

    public void getCloudShortVideoTimeRecordInDay(String deviceId, int cloudType, int month, int day, ICloudShortVideoTimeRecordCallback callback) {
        CloudRecordManager.getInstance().getCloudShortVideoTimeRecordInDay(deviceId, cloudType, month, day, this, callback);
    }

    /**
     * Get cloud storage package info.
     */
    public void getCloudStoragePackageInfo(IServicePackageCallback callback) {
        // Asks for the storage package info with an empty first argument.
        CloudRecordManager.getInstance().getCloudStoragePackageInfo("", callback, this);
    }

    public void getCloudVideo(String onlyFlag, int cloudType, int month, int day, int timeZone, String timeZoneId, ICloudGetVideoCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int awsCloudCompat = cameraInfo.getAwsCloudCompat();
        // Same dispatch on cloud compat mode as getCloudHaveVideoDaysInMonth, but mode 1 goes to
        // queryCloudVideoList. Unknown modes leave the callback uncalled.
        if (awsCloudCompat == 1) {
            manager.queryCloudVideoList(onlyFlag, cloudType, month, day, timeZone, timeZoneId, this, callback);
        } else if (awsCloudCompat == 2) {
            manager.getCloudVideo(2, onlyFlag, cloudType, month, day, timeZone, timeZoneId, this, callback);
        } else if (awsCloudCompat == 3) {
            manager.getCloudVideo(3, onlyFlag, cloudType, month, day, timeZone, timeZoneId, this, callback);
        }
    }

    public void getCloudVideoTimeRecordInDay(String onlyFlag, int cloudType, int month, int day, String timeZone, ICloudVideoTimeRecordCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int awsCloudCompat = cameraInfo.getAwsCloudCompat();
        // Same three-way dispatch. Mode 1 uses the Ali variant with a null first argument, and
        // unknown modes never call back.
        if (awsCloudCompat == 1) {
            manager.getCloudVideoTimeRecordInDayAli(null, onlyFlag, cloudType, month, day, timeZone, this, callback);
        } else if (awsCloudCompat == 2) {
            manager.getCloudVideoTimeRecordInDay(2, onlyFlag, cloudType, month, day, timeZone, this, callback);
        } else if (awsCloudCompat == 3) {
            manager.getCloudVideoTimeRecordInDay(3, onlyFlag, cloudType, month, day, timeZone, this, callback);
        }
    }

    /**
     * Query a single data point value of a device.
     */
    public void getCommonDpValue(String productId, String sn, boolean isPrivate, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        List<String> codes = new ArrayList<>();
        // The productId argument becomes the single entry of the code list sent to
        // getDeviceConfig. It is not sent separately as a product.
        codes.add(productId);
        // The offset argument is fixed at 0, and isPrivate is passed through unchanged.
        IotDeviceRequests.getInstance().getDeviceConfig(sn, codes, isPrivate, 0, new StringResultForwarder4(callback));
    }

    public void getConfigurations(int productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getConfigurations(productId, this, callback);
    }

    public FenrofenDeviceController getController() {
        return controller;
    }

    public void getCrySootheMusicStatus(IRefreshMusicStatusCallback callback) {
        // Uses whatever camera this object currently holds; changing cameraInfo first changes the
        // target.
        getCrySootheMusicStatus(cameraInfo, callback);
    }

    public void getCurrentAnnouncement(IBaseModelCallback<Announcement> callback) {
        CloudRecordManager.getInstance().getCurrentAnnouncement(this, callback);
    }

    /**
     * Get the currently playing soothing music.
     */
    public void getCurrentSootheMusic(ISetDeviceParamsCallback callback) {
        // Same refresh pattern as get4GSimInfo with a different single code. SootheMusicCallback
        // receives this object together with the caller's callback.
        List<String> codes = new ArrayList<>();
        codes.add("385");
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        String snNum = cameraInfo.getSnNum();
        SootheMusicCallback sootheMusicCallback = new SootheMusicCallback(this, callback);
        manager.refreshProperty(getInstance().getCameraInfo(), iotType, snNum, codes, this, sootheMusicCallback, false);
    }

    public void getCustomAiTagList(String productId, final ICustomAiListCallback callback) {
        CloudRecordManager.getInstance().getCustomAiList(productId, this, callback);
    }

    public void getCustomerAdvert(String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getAdvertInfo(this, callback, productId);
    }

    public void getCustomerAdvertChat(IStringResultCallback callback) {
        CloudRecordManager.getInstance().getCustomerAdvertChat(this, callback);
    }

    public void getCustomerAdvertNoInterest(String key, String dId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().submitFeedback(this, callback, key, dId);
    }

    public void getCustomerAdvertTransfer(String dId, String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().transferAdvert(this, callback, productId);
    }

    /**
     * Get customer service messages.
     */
    public void getCustomerMsgList(IBaseModelCallback<List<CustomerMessage>> callback) {
        CloudRecordManager.getInstance().getWorkOrderList(this, callback);
    }

    public void getCustomerServiceInfo(String productId, String sn, IBaseModelCallback<CustomerInfo> callback) {
        // Same request as getCustomerServiceInfo2 with onlyFlag fixed to false.
        CloudRecordManager.getInstance().getCustomerServiceInfo(this, productId, sn, false, callback);
    }

    public void getCustomerServiceInfo2(String productId, String sn, boolean onlyFlag, IBaseModelCallback<CustomerInfo> callback) {
        CloudRecordManager.getInstance().getCustomerServiceInfo(this, productId, sn, onlyFlag, callback);
    }

    /**
     * Get device capability - batch.
     */
    public void getDeviceAbility(String productId, String sn, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getDeviceAbility(this, callback, productId, sn);
    }

    /**
     * Get device alarm message time for the specified date.
     */
    public void getDeviceAlarmMessageTimeForDate(String year, String month, IDeviceAlarmMessageTimeCallback callback) {
        int nvrChannelId = 0;
        // Tolerates a null camera, unlike most methods here. The channel stays 0 unless the camera
        // reports a positive NVR channel id, so 0 and negative ids are both sent as 0.
        if (cameraInfo != null && cameraInfo.getNvrChannelId() > 0) {
            nvrChannelId = cameraInfo.getNvrChannelId();
        }

        CloudRecordManager.getInstance().getAlarmEvent(year, month, nvrChannelId, callback, this);
    }

    /**
     * Get device alarm message time for the specified date.
     */
    public void getDeviceAlarmMessageTimeForDate2(String year, String month, IDeviceAlarmMessageTimeCallbackNew callback) {
        int nvrChannelId = 0;
        // Same channel rule as getDeviceAlarmMessageTimeForDate: a missing camera or a
        // non-positive id sends 0.
        if (cameraInfo != null && cameraInfo.getNvrChannelId() > 0) {
            nvrChannelId = cameraInfo.getNvrChannelId();
        }
        CloudRecordManager.getInstance().getAlarmEventNew(year, month, nvrChannelId, callback, this);
    }

    public void getDeviceAlarmPush(String sn, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getDeviceAlarmPush(this, callback, sn);
    }

    public void getDeviceAllDayMsgList(String id, String sn, IBaseModelCallback<List<DeviceJingleMsg>> callback) {
        CloudRecordManager.getInstance().getHistoryMessageList(this, callback, id, sn);
    }

    /**
     * Get device firmware version.
     */
    public void getDeviceFirmwareVersion(String sn, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getDeviceFirmwareVersion(this, callback, sn);
    }

    public void getDeviceHdState(IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        // Serial comes from the current camera, so cameraInfo must be set.
        String snNum = cameraInfo.getSnNum();
        StringCallbackForwarder2 forwarder2 = new StringCallbackForwarder2(callback);
        // singletonList is immutable, so getDeviceConfig receives a one-element list it cannot
        // modify. The config query is always marked private (true) here.
        List<String> mdids = Collections.singletonList("1046");
        IotDeviceRequests.getInstance().getDeviceConfig(snNum, mdids, true, 0, forwarder2);
    }

}
