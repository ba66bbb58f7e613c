package com.fenrofen.sdk;
import android.util.Log;
import com.fenrofen.sdk.bean.AppUpdateVersion1;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.DevicePermission;
import com.fenrofen.sdk.bean.HuntSignLIstBean;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.NVRInfo;
import com.fenrofen.sdk.bean.PetInfoBean;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.WifiData;
import com.fenrofen.sdk.ble.FenrofenBleCommon;
import com.fenrofen.sdk.callback.CheckVerification;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IBindDeviceCallback;
import com.fenrofen.sdk.callback.ICheckAppVersionCallback;
import com.fenrofen.sdk.callback.ICheckDeviceOnlineCallback;
import com.fenrofen.sdk.callback.ICheckNewFirmwareForDevCallback;
import com.fenrofen.sdk.callback.IDealSystemCallback;
import com.fenrofen.sdk.callback.IDeviceStatusCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IMqttLogCallback;
import com.fenrofen.sdk.callback.INVRStatusCallback;
import com.fenrofen.sdk.callback.IPushStatusCallback;
import com.fenrofen.sdk.callback.IRecommendAiListCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IShareForDevCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IThitdLoginStatusCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import app.http.HttpManager;
import httpclient.HttpManagerHolder;
import httpclient.ResponseCallback;
import httprequest.BaseRequest;
import httprequest.PostRequest;
import okhttp3.Call;

/**
 * Process-wide singleton. Most methods hand `this` to CloudRecordManager or set it as the request
 * tag, so cancelRequest() can cancel whatever was started through this facade.
 */
public class FenrofenUser {

    private static FenrofenUser mInstance = null;

    final String TAG = getClass().getSimpleName();
    private final TimerTask timerTask;
    private final Timer timer;
    private FenrofenDeviceController controller;
    private FenrofenDeviceController bellController;
    CameraInfo cameraInfo;
    DeviceParams mDeviceParams;
    PrtpDeviceController prtpDeviceController;
    boolean isError = false;
    FenrofenDevice fenrofenDevice;
    private PetInfoBean petInfoBean;
    private WifiData wifiData;
    private final String getIotInfoTag = "getIotInfoTag";

    private  FenrofenUser() {
        // The timer starts as soon as the singleton is built. It runs ConnectionCheckTimerTask
        // every 10 s, with the first run 10 s after creation. Only one instance is ever built, so
        // there is only one such timer.
        this.timer = new Timer();
        this.timerTask = new ConnectionCheckTimerTask(this);
        this.timer.schedule(timerTask, 10000, 10000);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each build an instance and
     * start a second timer.
     */
    public synchronized static FenrofenUser getInstance() {
        if (mInstance == null) {
            mInstance = new FenrofenUser();
        }
        return mInstance;
    }

    /**
     * 获取token
     * @param type
     * @param callback
     */
    private void getTokenOld(int type, IGetTokenCallback callback) {
        CloudRecordManager.getInstance().getToken(type,callback,this);
    }

    /**
     * 获取DP
     *
     * @param type 0=prtp,1=ble
     */
    private void getDp(int type, String ip, IGetDeviceParamsCallback callback) {
        // type 0 goes to the PRTP controller and type 1 to BLE. Any other type returns without
        // invoking the callback.
        if (type == 0) {
            if (prtpDeviceController == null) {
                callback.onFailed(0, "PrtpDeviceController is null");
                return;
            }
            prtpDeviceController.getDpImpl(ip, callback);
        } else if (type == 1) {
            FenrofenBleCommon.getDpImpl(callback);
        }
    }

    /**
     * 设置DP
     *
     * @param type 0=prtp,1=ble
     */
    private void setDp(int type, String dp, ISetDeviceParamsCallback callback) {
        if (type == 0) {
            if (prtpDeviceController == null) {
                callback.onFailed(0, "PrtpDeviceController is null");
                return;
            }
            prtpDeviceController.setDpImpl(dp, callback);
        } else if (type == 1) {
            FenrofenBleCommon.setDpImpl(dp, callback);
        }
    }

    /**
     * 设置智能侦测启用禁用
     *
     * @param type
     * @param enable
     * @param callback
     */
    private void setSmartDetectionEnable(int type, int enable, ISetDeviceParamsCallback callback) {
        BaseJSONObject jsonObject = JsonHelper.buildIntJson(enable, "enable");
        BaseJSONObject jsonObject2 = new BaseJSONObject();
        if (type == 0) {
            int aid = cameraInfo.getAid();
            // aid is a capability bitmask: 0x02 person, 0x04 pet, 0x08 car, 0x10 package. For
            // example, aid 0x06 adds only "person" and "pet". The -1 check matters because -1 has
            // every bit set, so without it all four keys would be added.
            if (aid != -1 && 1 << 1 == (aid & 0x0002)) {
                jsonObject2.put("person", mDeviceParams.getSmartDetFrontPersonEnable());
            }
            if (aid != -1 && 1 << 2 == (aid & 0x0004)) {
                jsonObject2.put("pet", mDeviceParams.getSmartDetFrontPetEnable());
            }
            if (aid != -1 && 1 << 3 == (aid & 0x0008)) {
                jsonObject2.put("car", mDeviceParams.getSmartDetFrontCarEnable());
            }
            if (aid != -1 && 1 << 4 == (aid & 0x0010)) {
                jsonObject2.put("package", mDeviceParams.getSmartDetFrontPackageEnable());
            }
        } else {
            // Same bit layout as aid, but read from idt and paired with the normal (not front)
            // detection flags.
            int idt = cameraInfo.getIdt();
            if (idt != -1 && 1 << 1 == (idt & 0x0002)) {
                jsonObject2.put("person", mDeviceParams.getSmartDetPersonEnable());
            }
            if (idt != -1 && 1 << 2 == (idt & 0x0004)) {
                jsonObject2.put("pet", mDeviceParams.getSmartDetPetEnable());
            }
            if (idt != -1 && 1 << 3 == (idt & 0x0008)) {
                jsonObject2.put("car", mDeviceParams.getSmartDetCarEnable());
            }
            if (idt != -1 && 1 << 4 == (idt & 0x0010)) {
                jsonObject2.put("package", mDeviceParams.getSmartDetPackageEnable());
            }
        }
        // The payload becomes the enable object with a "type" object nested under it, holding only
        // the categories the device reports.
        jsonObject.put("type", jsonObject2);

        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        UserSmartDetectCallback sub=new UserSmartDetectCallback(this,type, enable, callback);
        // Only iotType 3 devices send anything. For every other type the callback is never
        // invoked.
        if (iotType == 3) {
            // 299: front detection, 141: normal detection
            BaseJSONObject dpJson = new BaseJSONObject();
            // type 0 writes DP 299 (front detection) and any other type writes DP 141, matching
            // the aid/idt split above.
            if (type == 0) {
                dpJson.put("299", jsonObject);
            } else {
                dpJson.put("141", jsonObject);
            }
            IotDeviceRequests requests = IotDeviceRequests.getInstance();
            IotDpCallback dpCallback = new IotDpCallback(sub);
            requests.setDeviceIotDp(getInstance().getCameraInfo(), dpCallback, dpJson, snNum);
        }
    }

    /**
     * 切换设备播放速度
     *
     * @param speed
     * @param callback
     */
    private void setDevicePlaybackSpeed(double speed, IStringResultCallback callback) {
        if (controller == null) {
            callback.onError(-1, "controller=null!");
            return;
        }
        if(cameraInfo==null){
            callback.onError(-1, "CameraInfo is null");
            return;
        }
        // A channel id of zero or less is sent as channel 0.
        int nvrChannel = 0;
        if (cameraInfo.getNvrChannelId() > 0) {
            nvrChannel = cameraInfo.getNvrChannelId();
        }
        controller.setDevicePlaybackSpeed(nvrChannel, speed, callback);
    }

    /**
     * 取消本对象发起的网络请求
     */
    public void cancelRequest() {
        CloudRecordManager.getInstance();
        // Only requests tagged with this singleton are cancelled. Requests started elsewhere keep
        // running.
        HttpManagerHolder.INSTANCE.cancelTag(this);
    }

    /**
     * 取消发起的所有网络请求
     */
    public void cancelAllRequest(){
        CloudRecordManager.getInstance();
        HttpManager manager = HttpManagerHolder.INSTANCE;
        // Cancels every queued and running call on the shared OkHttp client, including calls that
        // were not started through this class.
        for (Call call : manager.getOkHttpClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : manager.getOkHttpClient().dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    private boolean isIothub() {
        return isIothub(cameraInfo);
    }

    public void checkDeviceOnline(String snnum, ICheckDeviceOnlineCallback callback) {
        CloudRecordManager.getInstance().getDeviceOnline(snnum, callback,this);
    }

    public void cancelOrFinishRecording(String id ,ISetDeviceParamsCallback callback ){
        BaseJSONObject jsonObject =new BaseJSONObject();
        BaseJSONObject data =new BaseJSONObject();
        data.put("id",id);
        // DP 328 carries the JSON text of {"id": id} as a string value, not as a nested object.
        jsonObject.put("328",data.toString());
        IotDeviceRequests requests = IotDeviceRequests.getInstance();
        // Requires cameraInfo to be set; a null cameraInfo throws here.
        String snNum = cameraInfo.getSnNum();
        RecordingDpCallback dpCallback = new RecordingDpCallback(callback);
        requests.setDeviceIotDp(getInstance().getCameraInfo(), dpCallback, jsonObject, snNum);
    }

    /**
     * 检查APP版本
     *
     * @param version  当前app版本号
     * @param callback
     */
    public void checkAppVersion(String version,ICheckAppVersionCallback callback )
    {
        CloudRecordManager.getInstance().checkAppVersion(version,this,callback);
    }

    @Deprecated
    public void agreeShareDevice(long userId, long friendId, long sn, IDealSystemCallback callback) {
        CloudRecordManager.getInstance().dealShareFriend(userId, friendId, sn, callback,this);

    }

    /**
     * 取消分享
     */
    public void cancelShareDevice(String userID, String snnum, IResultCallback callback) {
        // The user id is lower-cased before sending, so a null userID throws before any request
        // goes out.
        CloudRecordManager.getInstance().cancelShare(this, callback, userID.toLowerCase(), snnum);

    }

    @Deprecated
    public void agreeFriend(long userId, long friendId, IDealSystemCallback callback) {
        CloudRecordManager.getInstance().dealFriendShip(userId, friendId, true, callback,this);
    }

    @Deprecated
    public void addFriend(String userId, IResultCallback callback) {
        CloudRecordManager.getInstance().addFriend(this, callback, userId.toLowerCase());
    }

    public void add4GDevice(String sessionId, final IAddDeviceCallback callback) {
        CloudRecordManager.getInstance().add4GDevice(sessionId, callback,this);
    }

    public void checkThirdLoginEmailPwd(String email, String pwd, IStringResultCallback callback) {
        CloudRecordManager.getInstance().checkThirdLoginEmailPassword(this, callback, email, pwd);
    }

    public void changeEmailVerificationStatus(String email, IStringResultCallback callback) {
        CloudRecordManager.getInstance().changeEmailVerificationStatus(this, callback, email);
    }

    public void checkPrivacyPolicyCode(String code, String email, IStringResultCallback callback) {
        CloudRecordManager.getInstance().checkPrivacyPolicyCode(this, callback, code, email);
    }

    public void bindThirdLoginEmail(String email, String sourceApp, String pwd, IStringResultCallback callback) {
        CloudRecordManager.getInstance().bindThirdLoginEmail(this, callback, email, sourceApp, pwd);
    }

    public void checkThirdLoginEmailCode(String email, String code, IStringResultCallback callback) {
        CloudRecordManager.getInstance().checkThirdLoginEmailCode(this, callback, email, code);
    }

    public void checkThirdLoginEmailStatus(String email, IThitdLoginStatusCallback callback) {
        CloudRecordManager.getInstance().checkThirdLoginEmailStatus(email, this, callback);
    }

    public void cancelPaypalSubscription(int cancelType, String orderId, String subscriptionId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().cancelPaypalSubscription(cancelType, orderId, subscriptionId, callback,this);
    }

    public void closeOrder(int serviceId, int aId, String orderId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().closeOrder(serviceId, aId, this, callback, orderId);
    }

    /**
     * 订阅设备列表中的IoT设备
     */
    final void subscribeDevice(FenrofenDevice device) {
        // Collects the serial numbers of iotType 3 devices only. If there are none, no subscribe
        // call is made.
        List<CameraInfo> allList = device.getAllList();
        ArrayList<String> list = new ArrayList<>();
        Iterator<CameraInfo> iterator = allList.iterator();
        while (iterator.hasNext()) {
            CameraInfo info = iterator.next();
            if (info.getIotType() == 3) {
                list.add(info.getSnNum());
            }
        }
        if (list.size() > 0) {
            FenrofenIotController.getInstance().subscribeDevice(list);
        }
    }

    public void IoTDeviceBindDevice(String snNum, String key, IStringResultCallback callback) {
        CloudRecordManager.getInstance().bindIotDevice(this, callback, snNum, key);
    }

    public void add4GDeviceNew(String snNum, IStringResultCallback callback) {
        CloudRecordManager.getInstance().add4GDeviceNew(this, callback, snNum);
    }

    public void addCustomAiType(String snNum, String aiType, IStringResultCallback callback) {
        CloudRecordManager.getInstance().addCustomAiType(this, callback, snNum, aiType);
    }

    public void addDevice(CameraInfo info, int deviceType, IAddDeviceCallback callback) {
        CloudRecordManager.getInstance().addDevice(info, deviceType, callback, this);
    }

    public void addDeviceServerSendToken(String token, IStringResultCallback callback) {
        // The last argument is passed as an empty string.
        CloudRecordManager.getInstance().addDeviceServerSendToken(this, callback, token, "");
    }

    public void addDeviceToRoom(String homeId, String roomId, List<CameraInfo> list, IStringResultCallback callback) {
        CloudRecordManager.getInstance().addDeviceToRoom(homeId, roomId, list, callback, this);
    }

    public void addHuntList(String snNum, HuntSignLIstBean.ListDTO item, IStringResultCallback callback) {
        CloudRecordManager.getInstance().addHuntList(snNum, item, this, callback);
    }

    public void addMemberToFamily(String homeId, String memberAccount, List<DevicePermission> permissions, IResultCallback callback) {
        CloudRecordManager.getInstance().addMemberToFamily(homeId, memberAccount, permissions, this, callback);
    }

    public void addMqttLogCallback(IMqttLogCallback callback) {
        MqttMangerUtils.getInstance().setLogCallBack(callback);
    }

    public void addNvrDevice(NVRInfo info, IAddDeviceCallback callback) {
        CloudRecordManager.getInstance();
        Object[] timeArgs = new Object[2];
        TimeZone zone = TimeZone.getDefault();
        int rawOffset = zone.getRawOffset();
        String id = zone.getID();
        // rawOffset is in milliseconds and excludes daylight saving. For example, +5:30 gives
        // 19800000 ms, then 19800 s, then hours 5 and minutes 30, formatted as "UTC5:30".
        int offsetSeconds = rawOffset / 1000;
        Locale locale = Locale.CHINA;
        // UTC<hours>:<minutes>
        timeArgs[0] = offsetSeconds / 3600;
        // Java's % keeps the sign, so -3:30 gives -210 % 60 = -30. abs() turns that into
        // "UTC-3:30". Minutes are not zero-padded, so +1:00 is written as "UTC1:0".
        timeArgs[1] = Math.abs((offsetSeconds / 60) % 60);
        // A fixed locale keeps the digits ASCII whatever the device's default locale is.
        String timeZone = String.format(locale, "UTC%d:%d", timeArgs);
        HashMap map = new HashMap<>();
        UserInfo userInfo = CloudRecordManager.getInstance().getUserInfo();
        // User credential fields are added only for a logged-in user.
        if (getInstance().isLogin()) {
            map.put("phoneCode", UserParamsHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", map));
        }
        map.put("t", AppParamsHelper.putAppParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        String deviceUUID = info.getDeviceUUID();
        // Null NVR fields are left out of the request rather than sent as empty values.
        if (deviceUUID != null) {
            map.put("nvrUUID", deviceUUID);
        }
        String snNum = info.getSnNum();
        if (snNum != null) {
            map.put("nvrNum", snNum);
        }
        String hostKey = info.getHostKey();
        if (hostKey != null) {
            map.put("nvrKey", hostKey);
        }
        map.put("timeZone", timeZone);
        if (id != null) {
            map.put("region", id);
        }
        String tp = info.getTp();
        if (tp != null) {
            map.put("tp", tp);
        }
        String url = UrlHelper.append(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/putNVR.action");
        BaseRequest request = (PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/putNVR.action"));
        // keep credentials out of the log
        HashMap logParams = new HashMap(map);
        logParams.remove("userToken");
        logParams.remove("nvrKey");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        BaseRequest paramsRequest = (PostRequest) request.params(map, new boolean[0]);
        // The tag lets cancelRequest() cancel this request, the same as the requests made through
        // CloudRecordManager.
        paramsRequest.tag = this;
        paramsRequest.execute(new ResponseCallback(new AddNvrDeviceCallback(callback)));
    }

    public void addRoom(String homeId, String roomName, IStringResultCallback callback) {
        CloudRecordManager.getInstance().addRoom(this, callback, homeId, roomName);
    }

    @Deprecated
    public void addShareUserForDev(int type, String userAccount, String deviceId, String snNum, IShareForDevCallback callback) {
        CloudRecordManager.getInstance().addShareUserForDev(type, userAccount, deviceId, snNum, callback, this);
    }

    public void authorizedLogin(String code, IStringResultCallback callback) {
        CloudRecordManager.getInstance().authorizedLogin(this, callback, code);
    }

    public void bindChimeSubDevices(Object devices, IStringResultCallback callback) {
        CloudRecordManager.getInstance().bindChimeSubDevices(devices, callback);
    }

    public void bindDevice(String snNum, String token, IBindDeviceCallback callback) {
        CloudRecordManager.getInstance().bindDevice(snNum, token, callback, this);
    }

    public void bindGeofenceWifi(String snNum, String ssid, IStringResultCallback callback) {
        CloudRecordManager.getInstance().bindGeofenceWifi(snNum, ssid, callback);
    }

    public void bindWirelessChime(ISetDeviceParamsCallback callback) {
        // IoT-hub devices bind the chime through the cloud. Other devices need a live local
        // controller and otherwise fail with code 101.
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.bindWirelessChime(iotType, this, new WirelessChimeIotCallback(callback), snNum);
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.bindWirelessChime(new WirelessChimeCallback(callback));
    }

    public void bindWirelessChime2(ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = this.cameraInfo.getIotType();
        String awsThingName = this.cameraInfo.getAwsThingName();
        String snNum = this.cameraInfo.getSnNum();
        WirelessChimeBindCallback bindCallback = new WirelessChimeBindCallback(callback);
        BaseDeviceInfo currentInfo = getInstance().getCameraInfo();
        // Binds through the cloud directly when the device is not connected, unless its type id is
        // 20. A type 20 device, or any connected device, first has its current connection stopped.
        if (!IotDeviceRequests.getInstance().isConnected(snNum) && currentInfo.getDevTypeID() != 20) {
            manager.bindWirelessChime(iotType, this, bindCallback, snNum);
            return;
        }
        // stop the current connection first, then bind in online mode
        HashMap map = new HashMap<>();
        // The stop callback receives these flags and performs the bind once the connection has
        // been stopped.
        map.put("online_mode", "1");
        map.put("without_connect", "1");
        getInstance().getController().stopConnect(new BindChimeStopConnectCallback(manager, map, iotType, awsThingName, snNum, this, bindCallback));
    }

    public void cancelDisposal() {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        Disposable statusDisposable = manager.statusDisposable;
        // Each subscription is disposed and then nulled, so calling this again is a no-op and
        // later checks see no active task.
        if (statusDisposable != null) {
            statusDisposable.dispose();
            manager.statusDisposable = null;
        }
        Disposable pollingDisposable = manager.pollingDisposable;
        if (pollingDisposable != null) {
            pollingDisposable.dispose();
            manager.pollingDisposable = null;
        }
        Disposable timeoutDisposable = manager.timeoutDisposable;
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
            manager.timeoutDisposable = null;
        }
    }

    public void cancelTrialCloudService(String snNum, IResultCallback callback) {
        CloudRecordManager.getInstance().cancelTrialCloudService(this, callback, snNum);
    }

    public void capturePaymentOrder(int type, String orderId, int serviceType, String snNum, IStringResultCallback callback) {
        CloudRecordManager.getInstance().capturePaymentOrder(type, orderId, serviceType, snNum, callback, this);
    }

    public void check1023(IStringResultCallback callback) {
        CloudRecordManager.getInstance().check1023(this, callback);
    }

    public void checkAppVersion1(IBaseModelCallback<AppUpdateVersion1> callback) {
        CloudRecordManager.getInstance().checkAppVersion1(this, callback);
    }

    public void checkCustomAiTag(String snNum, String tag, IRecommendAiListCallback callback) {
        CloudRecordManager.getInstance().checkCustomAiTag(snNum, tag, this, callback);
    }

    public void checkDeviceStatus(List<CameraInfo> list, int type, IDeviceStatusCallback callback) {
        CloudRecordManager.getInstance().checkDeviceStatus(list, type, callback, this);
    }

    public void checkDeviceStatusNew(List<CameraInfo> list, int type, IDeviceStatusCallback callback) {
        CloudRecordManager.getInstance().checkDeviceStatusNew(list, type, callback, this);
    }

    public void checkNewFirmwareForDev(String snNum, String version, String tp, ICheckNewFirmwareForDevCallback callback) {
        CloudRecordManager.getInstance().checkNewFirmwareForDev(snNum, version, tp, callback, this);
    }

    public void checkNvrStatus(List<NVRInfo> list, INVRStatusCallback callback) {
        CloudRecordManager.getInstance().checkNvrStatus(list, callback, this);
    }

    public void checkVerification(String userAccount, String sourceApp, String phoneCode, String verificationCode, CheckVerification verification) {
        CloudRecordManager.getInstance().checkVerification(userAccount, sourceApp, phoneCode, verificationCode, verification, this);
        // The verification code is masked in the log. The other request fields are logged as they
        // are.
        Log.i("\u8bf7\u6c42\u7684\u53c2\u6570 \u9a8c\u8bc1\u9a8c\u8bc1\u7801",
                "userAccount:" + userAccount + "     sourceApp:" + sourceApp + "     phoneCode:" + phoneCode + "     verificationCode:***"
                + "     ");
    }

    public void checkVerificationByToken(String token, IValidateCallback callback) {
        CloudRecordManager.getInstance().checkVerificationByToken(this, callback, token);
    }

    public void clearMqttLogCallback() {
        MqttMangerUtils.getInstance().setLogCallBack(null);
    }

    public void clearRedirectAndFenrofenIotCache() {
        CloudRecordManager.getInstance().clearRedirectAndFenrofenIotCache();
    }

    public void clearRefreshableInfoCallback() {
        // The refresh and SD-card callbacks are cleared only when the current device is on the IoT
        // hub. Other devices keep theirs.
        if (isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshInfoCallback(null);
            FenrofenSdk.getInstance().getMqttMessageHandler().setSDCardInfoCallback(null);
        }
    }

    public void closeDeviceAlarmPush(String deviceId, int type, IPushStatusCallback callback) {
        // Delegates to the four-argument overload, with null as the third argument.
        closeDeviceAlarmPush(deviceId, type, null, callback);
    }

}
