package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CustomerMessage;
import com.fenrofen.sdk.bean.DeviceJingleMsg;
import com.fenrofen.sdk.bean.FamilyShareMsg;
import com.fenrofen.sdk.bean.IoTDeviceBindingInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.NewDeviceBindingInfo;
import com.fenrofen.sdk.bean.TopicCanBean;
import com.fenrofen.sdk.bean.iot.NewIoTDeviceInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IBatchIotInfoCallback;
import com.fenrofen.sdk.callback.IDevListCallback;
import com.fenrofen.sdk.callback.IDeviceMessageStatusCallback;
import com.fenrofen.sdk.callback.IDeviceSavedWifiListCallback;
import com.fenrofen.sdk.callback.IDeviceScanWifiListCallback;
import com.fenrofen.sdk.callback.IDeviceServiceStatusInfoCallback;
import com.fenrofen.sdk.callback.IDeviceUpgradePercentCallback;
import com.fenrofen.sdk.callback.IDiscountCouponCallback;
import com.fenrofen.sdk.callback.IEnjoyInfoCallback;
import com.fenrofen.sdk.callback.IFamilyListCallback;
import com.fenrofen.sdk.callback.IFamilyMemberListCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetDeviceStatusCallback;
import com.fenrofen.sdk.callback.IGetFaceListCallback;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.IGetLockConfigCallback;
import com.fenrofen.sdk.callback.IGetLockControlInfoCallback;
import com.fenrofen.sdk.callback.IGetLockUserCallback;
import com.fenrofen.sdk.callback.IGetLockUserDetailCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IGetMusicVolumeCallback;
import com.fenrofen.sdk.callback.IHunting4gInfoCallback;
import com.fenrofen.sdk.callback.INonCoreInfoCallback;
import com.fenrofen.sdk.callback.IProduct2Callback;
import com.fenrofen.sdk.callback.IPropertyCallback;
import com.fenrofen.sdk.callback.IRefreshFlightCallback;
import com.fenrofen.sdk.callback.IRefreshLaserAndTeaseModeCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IShareFamilyDeviceListCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import app.session.SessionCache;

/**
 * Facade over several request paths: CloudRecordManager for account and cloud data,
 * IotRequestManager and the MQTT handler for IoT devices, and the controller for devices that are
 * not on the IoT hub. Most device calls read cameraInfo directly, so it must be set before they
 * are used; otherwise they throw a NullPointerException.
 */
public class FenrofenUser {

    CameraInfo cameraInfo;
    FenrofenDevice fenrofenDevice;
     private FenrofenDeviceController controller;

    /**
     * Returns "" rather than null when no API server is configured, so callers can use the result
     * without a null check.
     */
    public String getDeviceImageUrl(String name) {
        if (FenrofenSmartSdk.apiServer != null) {
            String str = "/deviceInfo/" + name + ".png";
            // Avoids a double slash when joining. With apiServer "api/" and name "cam", the result
            // is "api/deviceInfo/cam.png"; with "api", it is the same. The name is inserted as
            // given, with no encoding.
            if (FenrofenSmartSdk.apiServer.endsWith("/")) {
                return FenrofenSmartSdk.apiServer + str.substring(1);
            }
            return FenrofenSmartSdk.apiServer + str;
        }
        return "";
    }

    /**
     * zip emits only after both sources have emitted, pairing their first items. An error from
     * either source ends the whole stream, so the callback gets no partial list. subscribeOn
     * applies to the sources wherever it sits in the chain, so both requests run on the io
     * scheduler.
     */
    public void getDeviceList(IDevListCallback iDevListCallback) {
        CloudRecordManager cloudRecordManager = CloudRecordManager.getInstance();
        DeviceListResultCallback resultCallback = new DeviceListResultCallback(this, iDevListCallback);
        // Combines two requests and delivers the merged result on the main thread.
        Observable.zip(Observable.create(new DeviceListSource(cloudRecordManager, this)), Observable.create(new DeviceListDetailSource(cloudRecordManager, this)), new DeviceListZipper())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new DeviceListObserver(cloudRecordManager, resultCallback));
    }

    public void getDeviceMessageStatusList(IDeviceMessageStatusCallback iDeviceMessageStatusCallback) {
        CloudRecordManager.getInstance().getDeviceMessageStatusList(iDeviceMessageStatusCallback, this);
    }

    public void getDeviceNewestMsg(String str, IBaseModelCallback<DeviceJingleMsg> iBaseModelCallback) {
        CloudRecordManager.getInstance().getDeviceNewestMsg(this, iBaseModelCallback, str);
    }

    /**
     * Returns without calling the callback when cameraInfo or the user info is missing. Callers
     * must not wait on a reply in that case.
     */
    public void getDeviceParams(IGetDeviceParamsCallback iGetDeviceParamsCallback) {
        if (cameraInfo == null || getUserInfo() == null) {
            return;
        }
        boolean isLowPowerDevice = FenrofenDeviceUtil.isLowPowerDevice(cameraInfo);
        // Low-power devices without a relay licence get a wake-up first. Its result is ignored and
        // the parameter query is sent right away, without waiting for the device to wake.
        if (isLowPowerDevice && cameraInfo.getRelayLicenseID().isEmpty()) {
            getInstance().remoteWakeUp(cameraInfo.getDeviceID(), new EmptyResultCallback4());
        }
        // IoT hub devices go through the cloud query and never reach the controller branch below.
        if (isIothub()) {
            CloudRecordManager.getInstance().getIotDeviceParams(this.cameraInfo.getIotType(), this.cameraInfo.getAwsThingName(), this.cameraInfo.getSnNum(), this, new DeviceParamsFetchCallback(this, iGetDeviceParamsCallback));
            return;
        }
        FenrofenDeviceController fenrofenDeviceController = this.controller;
        if (fenrofenDeviceController == null) {
            iGetDeviceParamsCallback.onFailed(101, "FenrofenDeviceController is null");
        } else {
            fenrofenDeviceController.getDeviceParams(new DeviceParamsCallbackAdapter(this, iGetDeviceParamsCallback));
        }
    }

    /**
     * Same flow as getDeviceParams, but for the device passed in rather than this.cameraInfo.
     * isIothub() takes no argument, so the branch choice does not depend on cameraInfo2.
     */
    public void getDeviceParams2(CameraInfo cameraInfo2, IGetDeviceParamsCallback iGetDeviceParamsCallback) {
        if (cameraInfo2 == null || getUserInfo() == null) {
            return;
        }
        boolean isLowPowerDevice = FenrofenDeviceUtil.isLowPowerDevice(cameraInfo2);
        if (isLowPowerDevice && cameraInfo2.getRelayLicenseID().isEmpty()) {
            getInstance().remoteWakeUp(cameraInfo2.getDeviceID(), new NoOpResultCallback());
        }
        if (isIothub()) {
            int iotType = cameraInfo2.getIotType();
            String snNum = cameraInfo2.getSnNum();
            DeviceParamsFetchCallback2 paramsCallback = new DeviceParamsFetchCallback2(this, iGetDeviceParamsCallback);
            // Only iotType 3 sends a request. For any other type, or when isIothub() is false,
            // nothing is sent and the callback is never called.
            if (iotType == 3) {
                // NVR and base stations are queried per channel; other devices as a whole
                if (FenrofenDeviceUtil.isNvrOrBase(cameraInfo2)) {
                    // A positive channel id asks for that NVR channel, and channel 0 asks for the
                    // NVR or base as a whole. These two calls pass false as the second argument,
                    // while the non-NVR call below passes true.
                    if (cameraInfo2.getNvrChannelId() > 0) {
                        IotRequestManager.getInstance().getDeviceParams(snNum, false, cameraInfo2.getNvrChannelId(), paramsCallback);
                        return;
                    }
                    IotRequestManager.getInstance().getDeviceParams(snNum, false, 0, paramsCallback);
                    return;
                }
                IotRequestManager.getInstance().getDeviceParams(snNum, true, 0, paramsCallback);
            }
        }
    }

    /**
     * Reads a single property by key from the device identified by this.cameraInfo's serial
     * number.
     */
    public void getDeviceSavedWifiList(IDeviceSavedWifiListCallback iDeviceSavedWifiListCallback) {
        IotRequestManager.getInstance().getProperties(this.cameraInfo.getSnNum(), Collections.singletonList("246"), false, 0, new SavedWifiListCallback(iDeviceSavedWifiListCallback));
    }

    public void getDeviceScanWifiList(IDeviceScanWifiListCallback iDeviceScanWifiListCallback) {
        IotRequestManager.getInstance().getProperties(this.cameraInfo.getSnNum(), Collections.singletonList("804"), false, 0, new ScanWifiListCallback(iDeviceScanWifiListCallback));
    }

    public void getDeviceServiceStatusInfo(List<String> list, IDeviceServiceStatusInfoCallback iDeviceServiceStatusInfoCallback) {
        CloudRecordManager.getInstance().getDeviceServiceStatusInfo(list, iDeviceServiceStatusInfoCallback, this);
    }

    public void getDeviceShadow(String str, String str2, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceShadow(this, iStringResultCallback, str, str2);
    }

    public void getDeviceStatus(String str, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceStatus(this, iStringResultCallback, str);
    }

    public void getDeviceStatusGet(String str, IGetDeviceStatusCallback iGetDeviceStatusCallback) {
        IotRequestManager.getInstance().getDeviceStatus(str, iGetDeviceStatusCallback);
    }

    public void getDeviceToken(Object obj, String str, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceToken(obj, str, iStringResultCallback);
    }

    public void getDeviceTransfer(String str, String str2, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceTransfer(this, iStringResultCallback, str, str2);
    }

    public void getDeviceTypeIconByDeviceId(Object obj, String str, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceTypeIconByDeviceId(obj, str, iStringResultCallback);
    }

    /**
     * The MQTT handler holds one upgrade-progress callback for all devices, so the latest caller
     * replaces any earlier one. It is only reset when it differs, so repeated polling with the
     * same callback leaves it in place.
     */
    public void getDeviceUpgradePercent(IDeviceUpgradePercentCallback iDeviceUpgradePercentCallback) {
        if (isIothub()) {
            if (FenrofenSdk.getInstance().getMqttMessageHandler().getDeviceUpgradePercentCallback() != iDeviceUpgradePercentCallback) {
                FenrofenSdk.getInstance().getMqttMessageHandler().setDeviceUpgradePercentCallback(iDeviceUpgradePercentCallback);
            }
            // Only iotType 3 gets an explicit progress query. Other IoT hub devices rely only on
            // progress pushed through the MQTT handler callback set above.
            if (this.cameraInfo.getIotType() == 3) {
                FenrofenIotController.getInstance().getUpgradeFirmwarePercent(this.cameraInfo.getSnNum(), iDeviceUpgradePercentCallback);
                return;
            }
            return;
        }
        FenrofenDeviceController fenrofenDeviceController = this.controller;
        if (fenrofenDeviceController == null) {
            iDeviceUpgradePercentCallback.onFailed(101, "FenrofenDeviceController is null");
        } else {
            fenrofenDeviceController.getDeviceUpgradePercent(new DeviceUpgradePercentCallbackAdapter(iDeviceUpgradePercentCallback));
        }
    }

    public void getDeviceWeather(String str, String str2, double d, double d2, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceWeather(str, str2, d, d2, this, iStringResultCallback);
    }

    public void getDeviceWeatherMore(String str, String str2, double d, double d2, int i, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceWeatherMore(str, str2, d, d2, i, this, iStringResultCallback);
    }

    public void getDiscountsCouponList(String str, IDiscountCouponCallback iDiscountCouponCallback) {
        CloudRecordManager.getInstance().getDiscountsCouponList(str, iDiscountCouponCallback);
    }

    public void getDiscountsInfo(IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDiscountsInfo((Set<String>) null, iStringResultCallback);
    }

    public void getEleZoomSize(IStringResultCallback iStringResultCallback) {
        // Passes true as the second argument, where the Wi-Fi list reads pass false.
        IotRequestManager.getInstance().getProperties(this.cameraInfo.getSnNum(), Collections.singletonList("371"), true, 0, new StringResultForwarder3(iStringResultCallback));
    }

    public void getEmailSign(String str, String str2, String str3, IStringResultCallback iStringResultCallback) {
        CloudRecordManager cloudRecordManager = CloudRecordManager.getInstance();
        // prepareRequest runs before the redirect. The callback keeps the original arguments so it
        // can send the follow-up once the redirect completes.
        CloudRecordManager.getInstance().prepareRequest();
        getInstance().redirect(this, str2, str3, "a", new EmailStatusCheckCallback(cloudRecordManager, str, str2, str3, this, iStringResultCallback));
    }

    public void getEnjoyOrderInfo(IEnjoyInfoCallback iEnjoyInfoCallback) {
        CloudRecordManager.getInstance().getEnjoyOrderInfo(iEnjoyInfoCallback, this);
    }

    public void getFaceList(IGetFaceListCallback iGetFaceListCallback) {
        CloudRecordManager.getInstance().getFaceList(this, iGetFaceListCallback);
    }

    public void getFaceOssToken(IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getFaceOssToken(this, iStringResultCallback);
    }

    public void getFamilyList(IFamilyListCallback iFamilyListCallback) {
        CloudRecordManager.getInstance().getFamilyList(null, iFamilyListCallback, this);
    }

    public void getFamilyMemberList(String str, IFamilyMemberListCallback iFamilyMemberListCallback) {
        CloudRecordManager.getInstance().getFamilyMemberList(str, iFamilyMemberListCallback, this);
    }

    public void getFamilyShareMessages(IBaseModelCallback<List<FamilyShareMsg>> iBaseModelCallback) {
        CloudRecordManager.getInstance().getFamilyShareMessages(this, iBaseModelCallback);
    }

    public void getFileNameFromTp(String str, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getFileNameFromTp(this, iStringResultCallback, str);
    }

    /**
     * The MQTT connection checked depends on aliIotEnable: 1 when it equals 1, otherwise 3. When
     * that connection is down, the method returns without calling the callback.
     */
    public void getFlightLightStatus(IRefreshFlightCallback iRefreshFlightCallback) {
        int i;
        if (FenrofenSmartSdk.aliIotEnable == 1) {
            i = 1;
        } else {
            i = 3;
        }
        if (!isMqttConnected(i)) {
            return;
        }
        if (isIothub()) {
            // The MQTT handler callback is set before the refresh request, so a reply that arrives
            // at once is not missed. The request's own callback only handles its failure path.
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshFlightCallback(iRefreshFlightCallback);
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add("1010");
            getInstance().refreshProperty(this.cameraInfo, arrayList, this, new RefreshFlightErrorCallback(iRefreshFlightCallback));
            return;
        }
        FenrofenDeviceController fenrofenDeviceController = this.controller;
        if (fenrofenDeviceController == null) {
            iRefreshFlightCallback.onFailed(101, "FenrofenDeviceController is null");
        } else {
            fenrofenDeviceController.getRefreshInfo(new RefreshInfoCallback(iRefreshFlightCallback));
        }
    }

    @Deprecated
    public void getFriendList(IGetFriendCallback iGetFriendCallback) {
        CloudRecordManager.getInstance().getFriendList(iGetFriendCallback, this);
    }

    public void getGoogleCloudStoragePackageInfo(IServicePackageCallback iServicePackageCallback) {
        CloudRecordManager.getInstance().getServicePackageInfo("3", iServicePackageCallback, this);
    }

    public void getHistoryShare(String str, IShareUserListCallback iShareUserListCallback) {
        CloudRecordManager.getInstance().getHistoryShare(this, str, iShareUserListCallback);
    }

    public void getHomeInvitedContactList(String str, IShareUserListCallback iShareUserListCallback) {
        CloudRecordManager.getInstance().getHomeInvitedContactList(this, str, iShareUserListCallback);
    }

    public void getHuntAlbDelete(String str, String str2, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getHuntAlbDelete(this, iStringResultCallback, str, str2);
    }

    public void getHuntAlbListInfo(String str, String str2, String str3, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getHuntAlbListInfo(this, iStringResultCallback, str, str2, str3);
    }

    public void getHuntList(String str, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getHuntList(this, iStringResultCallback, str);
    }

    public void getHunting4gAddValueInfo(String str, IHunting4gInfoCallback iHunting4gInfoCallback) {
        CloudRecordManager.getInstance().getHunting4gAddValueInfo(str, iHunting4gInfoCallback, this);
    }

    public void getICCIDStatus(String str, String str2, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getICCIDStatus(this, iStringResultCallback, str, str2);
    }

    public void getIntercomOssToken(String str, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getIntercomOssToken(this, iStringResultCallback, str);
    }

    public void getIoTDeviceBindingInfo(String str, IBaseModelCallback<IoTDeviceBindingInfo> iBaseModelCallback) {
        CloudRecordManager.getInstance().getIoTDeviceBindingInfo(this, iBaseModelCallback, str);
    }

    /**
     * Always succeeds at once, on the calling thread, with an empty immutable list. No request is
     * made.
     */
    public void getIoTDeviceList(IBaseModelCallback<List<NewIoTDeviceInfo>> iBaseModelCallback) {
        iBaseModelCallback.onSuccess(Collections.emptyList());
    }

    public void getIotInfo(IResultCallback iResultCallback) {
        CloudRecordManager.getInstance().getIotInfo(iResultCallback, this);
    }

    public void getIotInfoBatch(List<String> list, List<String> list2, IBatchIotInfoCallback iBatchIotInfoCallback) {
        CloudRecordManager.getInstance().getIotInfoBatch(list, list2, iBatchIotInfoCallback, this);
    }

    /**
     * Unlike getIotInfo, this variant does not pass this. Instead it uses the fixed tag
     * "getIotInfoTag".
     */
    public void getIotInfoV2(IResultCallback iResultCallback, int i) {
        CloudRecordManager.getInstance().getIotInfoV2(iResultCallback, i, "getIotInfoTag");
    }

    public void getIotProperty(String str, Object obj, IPropertyCallback iPropertyCallback) {
        CloudRecordManager.getInstance().getIotProperty(this.cameraInfo.getIotType(), this.cameraInfo.getAwsThingName(), str, obj, iPropertyCallback);
    }

    public void getIotToken(IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getIotToken(this, iStringResultCallback);
    }

    public void getJingleInfo(String str, IStringResultCallback iStringResultCallback) {
        // Takes the serial number as an argument instead of reading cameraInfo, so it works for
        // any device. Both keys are requested in one call.
        IotRequestManager.getInstance().getProperties(str, Arrays.asList("827", "828"), false, 0, new JsonFixStringCallback(iStringResultCallback));
    }

    public void getJinglePlan(String str, IStringResultCallback iStringResultCallback) {
        // Requests only the first of the two keys used by getJingleInfo.
        IotRequestManager.getInstance().getProperties(str, Collections.singletonList("827"), false, 0, new JsonFieldStringCallback(iStringResultCallback));
    }

    public void getJoinFamilyDeviceList(String str, IShareFamilyDeviceListCallback iShareFamilyDeviceListCallback) {
        CloudRecordManager.getInstance().getJoinFamilyDeviceList(str, this, iShareFamilyDeviceListCallback);
    }

    public void getJudge(String str, String str2, IBaseModelCallback<TopicCanBean> iBaseModelCallback) {
        CloudRecordManager.getInstance().getJudge(this, iBaseModelCallback, str, str2);
    }

    /**
     * Unlike the other IoT hub paths, this one also requires the controller to be non-null. Both
     * failures report code 101 and differ only in the message.
     */
    public void getLaserAndTeaseMode(IRefreshLaserAndTeaseModeCallback iRefreshLaserAndTeaseModeCallback) {
        if (this.controller != null) {
            if (isIothub()) {
                // Set before the refresh so replies pushed over MQTT reach the current caller. The
                // handler keeps one such callback, shared across calls.
                FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshLaserAndTeaseModeCallback(iRefreshLaserAndTeaseModeCallback);
                CloudRecordManager.getInstance().refreshLaserAndTeaseMode(this.cameraInfo.getIotType(), this.cameraInfo.getSnNum(), this, new LaserAndTeaseModeParser(iRefreshLaserAndTeaseModeCallback));
            } else {
                iRefreshLaserAndTeaseModeCallback.onFailed(101, "isIothub is false");
            }
        } else {
            iRefreshLaserAndTeaseModeCallback.onFailed(101, "FenrofenDeviceController is null");
        }
    }

    public void getLatestHistoryList(String str, String str2, String str3, String str4, String str5, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestHistoryList(str, str2, str3, str4, str5, obj, iStringResultCallback);
    }

    public void getLatestLocation(String str, String str2, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestLocation(str, str2, obj, iStringResultCallback);
    }

    public void getLatestLocationFenceList(String str, String str2, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestLocationFenceList(str, str2, obj, iStringResultCallback);
    }

    public void getLatestPetInfo(String str, String str2, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestPetInfo(str, str2, obj, iStringResultCallback);
    }

    public void getLatestSportList(String str, String str2, String str3, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestSportList(str, str2, str3, obj, iStringResultCallback);
    }

    public void getLatestWifiFenceList(String str, String str2, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestWifiFenceList(str, str2, obj, iStringResultCallback);
    }

    public void getLockCalibrationStatus(IStringResultCallback iStringResultCallback) {
        IotRequestManager.getInstance().requestProperties(this.cameraInfo.getSnNum(), Collections.singletonList("5010"), null, iStringResultCallback);
    }

    /**
     * All six keys are read in one request, and the wrapper parses the combined answer.
     */
    public void getLockCommonConfig(IGetLockConfigCallback iGetLockConfigCallback) {
        ArrayList arrayList = new ArrayList();
        arrayList.add("5007");
        arrayList.add("5002");
        arrayList.add("5004");
        arrayList.add("5005");
        arrayList.add("5006");
        arrayList.add("5008");
        IotRequestManager.getInstance().requestProperties(this.cameraInfo.getSnNum(), arrayList, null, new LockConfigCallback(iGetLockConfigCallback));
    }

    public void getLockControlInfo(String str, IGetLockControlInfoCallback iGetLockControlInfoCallback) {
        IotRequestManager.getInstance().requestProperties(this.cameraInfo.getSnNum(), Collections.singletonList(str), null, new LockControlInfoCallback(iGetLockControlInfoCallback));
    }

    public void getLockControlStatus(IStringResultCallback iStringResultCallback) {
        IotRequestManager.getInstance().requestProperties(this.cameraInfo.getSnNum(), Collections.singletonList("5000"), null, iStringResultCallback);
    }

    public void getLockLogListRed(String str, String str2, IBaseModelCallback iBaseModelCallback) {
        CloudRecordManager.getInstance().getLockLogListRed(this, iBaseModelCallback, str, str2);
    }

    /**
     * Payload form of requestProperties: the key list is null and the caller's object travels
     * under a single key. The key-list calls above pass a null payload instead.
     */
    public void getLockPassword(BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {
        BaseJSONObject baseJSONObject2 = new BaseJSONObject();
        baseJSONObject2.put("5051", baseJSONObject);
        IotRequestManager.getInstance().requestProperties(this.cameraInfo.getSnNum(), (List<String>) null, baseJSONObject2, iStringResultCallback);
    }

    public void getLockPin(String str, IStringResultCallback iStringResultCallback) {
        IotRequestManager.getInstance().requestProperties(this.cameraInfo.getSnNum(), Collections.singletonList(str), null, iStringResultCallback);
    }

    public void getLockUser(String str, IGetLockUserCallback iGetLockUserCallback) {
        IotRequestManager.getInstance().requestProperties(this.cameraInfo.getSnNum(), Collections.singletonList(str), null, new LockUserListCallback(iGetLockUserCallback));
    }

    /**
     * Same payload form as getLockPassword, under a different key, with the reply parsed into user
     * details.
     */
    public void getLockUserDetail(BaseJSONObject baseJSONObject, IGetLockUserDetailCallback iGetLockUserDetailCallback) {
        BaseJSONObject baseJSONObject2 = new BaseJSONObject();
        baseJSONObject2.put("5050", baseJSONObject);
        IotRequestManager.getInstance().requestProperties(this.cameraInfo.getSnNum(), (List<String>) null, baseJSONObject2, (IStringResultCallback) new LockUserDetailCallback(iGetLockUserDetailCallback));
    }

    public void getMainAddProductList(IProduct2Callback iProduct2Callback) {
        CloudRecordManager.getInstance().getMainAddProductList(iProduct2Callback, this);
    }

    public FenrofenDevice getFenrofenDevice() {
        return this.fenrofenDevice;
    }

    public void getMessageRedDot(IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMessageRedDot(this, iStringResultCallback);
    }

    /**
     * Returns null when the shared HTTP session has not been created yet.
     */
    public MqttInfo getMqttInfo() {
        SessionCache sessionCache = CloudRecordManager.getInstance().httpClient;
        if (sessionCache != null) {
            return sessionCache.getMqttInfo();
        }
        return null;
    }

    public MqttIotInfo getMqttIotInfo() {
        return CloudRecordManager.getInstance().getMqttIotInfo2();
    }

    public void getMrdaMonitorData(String str, String str2, String str3, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaMonitorData(str, str2, str3, obj, iStringResultCallback);
    }

    public void getMrdaMovementData(String str, String str2, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaMovementData(str, str2, obj, iStringResultCallback);
    }

    public void getMrdaMovementWeekData(String str, String str2, String str3, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaMovementWeekData(str, str2, str3, obj, iStringResultCallback);
    }

    public void getMrdaOverviewData(String str, String str2, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaOverviewData(str, str2, obj, iStringResultCallback);
    }

    public void getMrdaOverviewWeekData(String str, String str2, String str3, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaOverviewWeekData(str, str2, str3, obj, iStringResultCallback);
    }

    public void getMrdaSleepWeekData(String str, String str2, String str3, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaSleepWeekData(str, str2, str3, obj, iStringResultCallback);
    }

    public void getMusicList(IGetMusicListCallback iGetMusicListCallback) {
        CloudRecordManager.getInstance().getMusicList(iGetMusicListCallback, this);
    }

    public void getMusicListNew(IGetMusicListCallback iGetMusicListCallback) {
        CloudRecordManager.getInstance().getMusicListNew(iGetMusicListCallback, this);
    }

    /**
     * An IoT hub device gets the volume from the full parameter set, which the wrapper narrows
     * down. Other devices ask the controller directly.
     */
    public void getMusicVolume(IGetMusicVolumeCallback iGetMusicVolumeCallback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().getIotDeviceParams(this.cameraInfo.getIotType(), this.cameraInfo.getAwsThingName(), this.cameraInfo.getSnNum(), this, new MusicVolumeParamsCallback(this, iGetMusicVolumeCallback));
            return;
        }
        FenrofenDeviceController fenrofenDeviceController = this.controller;
        if (fenrofenDeviceController == null) {
            iGetMusicVolumeCallback.onFailed(101, "FenrofenDeviceController is null");
        } else {
            fenrofenDeviceController.getMusicVolume(iGetMusicVolumeCallback);
        }
    }

    public void getNewCustomerMsgList(IBaseModelCallback<List<CustomerMessage>> iBaseModelCallback) {
        CloudRecordManager.getInstance().getNewCustomerMsgList(this, iBaseModelCallback);
    }

    public void getNewDeviceBindingInfo(String str, IBaseModelCallback<NewDeviceBindingInfo> iBaseModelCallback) {
        CloudRecordManager.getInstance().getNewDeviceBindingInfo(this, iBaseModelCallback, str);
    }

    public void getNewSearchHas(IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getNewSearchHas(this, iStringResultCallback);
    }

    public void getNewSearchMark(String str, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getNewSearchMark(this, iStringResultCallback, str);
    }

    public void getNonCoreInfo(INonCoreInfoCallback iNonCoreInfoCallback) {
        CloudRecordManager.getInstance().getNonCoreInfo(iNonCoreInfoCallback, this);
    }

    /**
     * The channel is passed through unchanged. Channel 0 gives the same request as getNrvParams.
     */
    public void getNrvChannelParams(int i, IGetDeviceParamsCallback iGetDeviceParamsCallback) {
        IotRequestManager.getInstance().getDeviceParams(this.cameraInfo.getSnNum(), false, i, iGetDeviceParamsCallback);
    }

    public void getNrvParams(IGetDeviceParamsCallback iGetDeviceParamsCallback) {
        IotRequestManager.getInstance().getDeviceParams(this.cameraInfo.getSnNum(), false, 0, iGetDeviceParamsCallback);
    }

}
