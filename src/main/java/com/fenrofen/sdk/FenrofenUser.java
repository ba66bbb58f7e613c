package com.fenrofen.sdk;
import app.http.HttpRequest;
import app.http.PostRequest;
import app.http.StringResponseCallback;
import android.util.Log;
import com.fenrofen.sdk.bean.AppUpdateVersion;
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
import okhttp3.Call;
import app.http.GetRequest;
import app.http.RequestParams;
import android.app.Application;
import android.text.TextUtils;
import com.fenrofen.sdk.bean.FenrofenRoom;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.callback.ICreateQRCodeCallback;
import com.fenrofen.sdk.callback.IDownloadFileCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.dormelin.utils.FenrofenQRUtil;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import app.util.QrCodeUtils;
import org.json.JSONArray;
import com.fenrofen.sdk.bean.AlexaInfo;
import com.fenrofen.sdk.bean.Announcement;
import com.fenrofen.sdk.bean.AppConfigInfo;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.CustomerInfo;
import com.fenrofen.sdk.bean.CustomerMessage;
import com.fenrofen.sdk.bean.DeviceJingleMsg;
import com.fenrofen.sdk.bean.DevicesWithNewestMsg;
import com.fenrofen.sdk.bean.TopicCanBean;
import com.fenrofen.sdk.callback.IAdvertGet;
import com.fenrofen.sdk.callback.IAdvertMark;
import com.fenrofen.sdk.callback.IAiSearchStatusCallback;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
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
import com.fenrofen.sdk.callback.IRefreshBabyStatusCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IServiceDeviceListCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IShareDeviceListCallback;
import com.fenrofen.sdk.callback.ITraffic4gInfoCallback;
import java.util.Collections;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.FamilyShareMsg;
import com.fenrofen.sdk.bean.IoTDeviceBindingInfo;
import com.fenrofen.sdk.bean.NewDeviceBindingInfo;
import com.fenrofen.sdk.bean.iot.NewIoTDeviceInfo;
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
import com.fenrofen.sdk.callback.IGetDeviceStatusCallback;
import com.fenrofen.sdk.callback.IGetFaceListCallback;
import com.fenrofen.sdk.callback.IGetFriendCallback;
import com.fenrofen.sdk.callback.IGetLockConfigCallback;
import com.fenrofen.sdk.callback.IGetLockControlInfoCallback;
import com.fenrofen.sdk.callback.IGetLockUserCallback;
import com.fenrofen.sdk.callback.IGetLockUserDetailCallback;
import com.fenrofen.sdk.callback.IGetMusicVolumeCallback;
import com.fenrofen.sdk.callback.IHunting4gInfoCallback;
import com.fenrofen.sdk.callback.INonCoreInfoCallback;
import com.fenrofen.sdk.callback.IProduct2Callback;
import com.fenrofen.sdk.callback.IPropertyCallback;
import com.fenrofen.sdk.callback.IRefreshFlightCallback;
import com.fenrofen.sdk.callback.IRefreshLaserAndTeaseModeCallback;
import com.fenrofen.sdk.callback.IShareFamilyDeviceListCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Set;
import com.fenrofen.sdk.bean.SceneData;
import com.fenrofen.sdk.bean.TopicDetailBean;
import com.fenrofen.sdk.bean.TopicMsgListBean;
import com.fenrofen.sdk.callback.IDeviceWifiConnectStateCallback;
import com.fenrofen.sdk.callback.IGetPresetListListCallback;
import com.fenrofen.sdk.callback.IGetRefreshInfoCallback;
import com.fenrofen.sdk.callback.IGetVoiceMailListCallback;
import com.fenrofen.sdk.callback.IIntegerPropertyCallback;
import com.fenrofen.sdk.callback.INvrConnectableCallback;
import com.fenrofen.sdk.callback.IOnlineHelpCallback;
import com.fenrofen.sdk.callback.IOrderStatusCallback;
import com.fenrofen.sdk.callback.IProductCallback;
import com.fenrofen.sdk.callback.IProgressCallback;
import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.IRefreshVitalSignDataCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.IServicePackageTrialCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.fenrofen.sdk.callback.ISystemMessageCallback;
import com.fenrofen.sdk.callback.ITimeLapseRecordingCallback;
import com.fenrofen.sdk.callback.ITrialStatusCallback;
import com.fenrofen.sdk.callback.IVisitorMessageCallback;
import java.io.PrintStream;
import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.ILogoutCallback;
import com.fenrofen.sdk.callback.INVRAddCallback;
import com.fenrofen.sdk.callback.INVRGetAddResultCallback;
import com.fenrofen.sdk.callback.INVRSearchCallback;
import com.fenrofen.sdk.callback.IPtzPropertyCallback;
import com.fenrofen.sdk.callback.IQueryDeviceListForFriendCallback;
import com.fenrofen.sdk.callback.IQueryFriendListForDeviceCallback;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IRefreshWifiCallback;
import com.fenrofen.sdk.callback.IRegisterCallback;
import com.fenrofen.sdk.callback.IUploadFaceInfoCallback;
import com.fenrofen.sdk.utils.DeviceUuidFactory;
import com.fenrofen.sdk.utils.JsonUtil;
import org.json.JSONException;
import com.fenrofen.sdk.bean.FamilyMemberToAdd;
import com.fenrofen.sdk.bean.FenrofenFamilyToJoin;
import com.fenrofen.sdk.bean.ResetSceneData;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.callback.IAiSearchMessagesCallback;
import com.fenrofen.sdk.callback.IRequestDeviceShareCallback;
import com.fenrofen.sdk.callback.IResetPasswordCallback;
import com.fenrofen.sdk.callback.ISearchUserCallback;
import com.fenrofen.sdk.utils.MMKVUtil;
import com.fenrofen.sdk.bean.CrySootheSetting;
import android.os.Handler;
import android.os.Looper;
import com.fenrofen.sdk.bean.FoodShortageDetectionData;
import com.fenrofen.sdk.bean.AiModel;
import com.fenrofen.sdk.bean.TimeLapseRecordingInfo;
import com.fenrofen.sdk.bean.WatchPosition;
import com.fenrofen.sdk.bean.WifiBean;
import com.fenrofen.sdk.callback.IDeviceUpgradeCallback;
import com.fenrofen.sdk.callback.IRemoveBindDeviceCallback;
import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.bean.PetWarningBean;
import com.fenrofen.sdk.bean.ScenarioTable;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import java.io.File;
import java.util.Map;
import com.fenrofen.sdk.callback.IDeviceUpgradeAllPercentCallback;
import com.fenrofen.sdk.callback.IStringPropertyCallback;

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
        BaseJSONObject jsonObject = JsonHelper.of(enable, "enable");
        BaseJSONObject types = new BaseJSONObject();
        if (type == 0) {
            int aid = cameraInfo.getAid();
            // aid is a capability bitmask: 0x02 person, 0x04 pet, 0x08 car, 0x10 package. For
            // example, aid 0x06 adds only "person" and "pet". The -1 check matters because -1 has
            // every bit set, so without it all four keys would be added.
            if (aid != -1 && 1 << 1 == (aid & 0x0002)) {
                types.put("person", mDeviceParams.getSmartDetFrontPersonEnable());
            }
            if (aid != -1 && 1 << 2 == (aid & 0x0004)) {
                types.put("pet", mDeviceParams.getSmartDetFrontPetEnable());
            }
            if (aid != -1 && 1 << 3 == (aid & 0x0008)) {
                types.put("car", mDeviceParams.getSmartDetFrontCarEnable());
            }
            if (aid != -1 && 1 << 4 == (aid & 0x0010)) {
                types.put("package", mDeviceParams.getSmartDetFrontPackageEnable());
            }
        } else {
            // Same bit layout as aid, but read from idt and paired with the normal (not front)
            // detection flags.
            int idt = cameraInfo.getIdt();
            if (idt != -1 && 1 << 1 == (idt & 0x0002)) {
                types.put("person", mDeviceParams.getSmartDetPersonEnable());
            }
            if (idt != -1 && 1 << 2 == (idt & 0x0004)) {
                types.put("pet", mDeviceParams.getSmartDetPetEnable());
            }
            if (idt != -1 && 1 << 3 == (idt & 0x0008)) {
                types.put("car", mDeviceParams.getSmartDetCarEnable());
            }
            if (idt != -1 && 1 << 4 == (idt & 0x0010)) {
                types.put("package", mDeviceParams.getSmartDetPackageEnable());
            }
        }
        // The payload becomes the enable object with a "type" object nested under it, holding only
        // the categories the device reports.
        jsonObject.put("type", types);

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
            requests.setDeviceConfigForCamera(getInstance().getCameraInfo(), dpCallback, dpJson, snNum);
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
        HttpManager.INSTANCE.cancelByTag(this);
    }

    /**
     * 取消发起的所有网络请求
     */
    public void cancelAllRequest(){
        CloudRecordManager.getInstance();
        HttpManager manager = HttpManager.INSTANCE;
        // Cancels every queued and running call on the shared OkHttp client, including calls that
        // were not started through this class.
        for (Call call : manager.getClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : manager.getClient().dispatcher().runningCalls()) {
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
        CallbackAdapter dpCallback = new CallbackAdapter(callback);
        requests.setDeviceConfigForCamera(getInstance().getCameraInfo(), dpCallback, jsonObject, snNum);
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
        CloudRecordManager.getInstance().bindIoTDevice(this, callback, snNum, key);
    }

    public void add4GDeviceNew(String snNum, IStringResultCallback callback) {
        CloudRecordManager.getInstance().add4GDeviceNew(this, callback, snNum);
    }

    public void addCustomAiTag(String snNum, String aiType, IStringResultCallback callback) {
        CloudRecordManager.getInstance().addCustomAiTag(this, callback, snNum, aiType);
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
            map.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", map));
        }
        map.put("t", CommonParamsFiller.fillCommonParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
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
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/putNVR.action");
        HttpRequest request = new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/putNVR.action"));
        // keep credentials out of the log
        HashMap logParams = new HashMap(map);
        logParams.remove("userToken");
        logParams.remove("nvrKey");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logParams));
        HttpRequest paramsRequest = request.params(map, new boolean[0]);
        // The tag lets cancelRequest() cancel this request, the same as the requests made through
        // CloudRecordManager.
        paramsRequest.tag = this;
        paramsRequest.execute(new StringResponseCallback(new AddDeviceResponseHandler(callback)));
    }

    public void addRoom(String homeId, String roomName, IStringResultCallback callback) {
        CloudRecordManager.getInstance().addRoom(this, callback, homeId, roomName);
    }

    @Deprecated
    public void addShareUserForDev(int type, String userAccount, String deviceId, String snNum, IShareForDevCallback callback) {
        CloudRecordManager.getInstance().addShareUserForDev(type, userAccount, deviceId, snNum, callback, this);
    }

    public void authorizeQrLogin(String code, IStringResultCallback callback) {
        CloudRecordManager.getInstance().authorizeQrLogin(this, callback, code);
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
            manager.bindWirelessChime(iotType, this, new CallbackAdapter(callback), snNum);
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.bindWirelessChime(new DelegatingSetParamsCallback(callback));
    }

    public void bindWirelessChime2(ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = this.cameraInfo.getIotType();
        String awsThingName = this.cameraInfo.getAwsThingName();
        String snNum = this.cameraInfo.getSnNum();
        SetDeviceParamsForwarder bindCallback = new SetDeviceParamsForwarder(callback);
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
        getInstance().getController().stopConnect(new ConnectListener(manager, map, iotType, awsThingName, snNum, this, bindCallback));
    }

    public void cancelDisposal() {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        Disposable statusDisposable = manager.requestDisposable;
        // Each subscription is disposed and then nulled, so calling this again is a no-op and
        // later checks see no active task.
        if (statusDisposable != null) {
            statusDisposable.dispose();
            manager.requestDisposable = null;
        }
        Disposable pollingDisposable = manager.pollingDisposable;
        if (pollingDisposable != null) {
            pollingDisposable.dispose();
            manager.pollingDisposable = null;
        }
        Disposable timeoutDisposable = manager.timerDisposable;
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
            manager.timerDisposable = null;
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

    public void checkAppVersion1(IBaseModelCallback<AppUpdateVersion> callback) {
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

    /**
     * Starts the MQTT connections that match the login type from FenrofenSdk. Each branch connects
     * only when a user with a non-zero ID is present and that connection is not already up, so
     * repeated calls do not open duplicate connections. Login types other than 0, 1 and 2 do
     * nothing.
     */
    public void connectMqttServer(Application application) {
        int loginType = FenrofenSdk.getInstance().getLoginType();
        if (loginType == 0) {
            if (getUserInfo() != null && getUserInfo().getUserID() != 0
                    && (MqttMangerUtils.getInstance().getConnection() == null
                    || !MqttMangerUtils.getInstance().getConnection().isConnected())) {
                MqttMangerUtils.getInstance().addConnect(1, getUserInfo(), null, application);
            }
        } else if (loginType == 1){
            MqttInfo mqttInfo = FenrofenUser.getInstance().getMqttInfo();
            // Besides a logged-in user, type 1 needs stored MQTT info with a non-empty host name.
            // Type 0 passes null info instead.
            if (mqttInfo != null && getUserInfo() != null && getUserInfo().getUserID() != 0&& !mqttInfo.getHostname().equals("")
                    && (MqttMangerUtils.getInstance().getConnection() == null
                    || !MqttMangerUtils.getInstance().getConnection().isConnected())) {
                MqttMangerUtils.getInstance().addConnect(1, getUserInfo(), mqttInfo, application);
            }
        }else if (loginType ==2){
            // Slot 1 is opened only when aliIotEnable is 1. Otherwise an existing slot-1
            // connection is closed, so turning the flag off tears it down on the next call.
            if (FenrofenSmartSdk.aliIotEnable == 1) {
                boolean isLoginErrorFlag = false;
                if (getUserInfo() == null || getUserInfo().getUserID() <= 0) {
                    isLoginErrorFlag = true;
                    Logger.i(TAG, "mqttIot服务--停止登录--UserInfo为空");

                }

                MqttIotInfo mqttIotInfo = getMqttIotInfo();
                // The flags chain so each check runs only when the earlier ones passed. This
                // guarantees mqttIotInfo is non-null before getHost() is read below.
                if (!isLoginErrorFlag && mqttIotInfo == null) {
                    isLoginErrorFlag = true;
                    Logger.i(TAG, "mqttIot服务--停止登录--MqttIotInfo为空");
                }

                // A host equal to the literal text "null" is treated the same as an empty host.
                if (!isLoginErrorFlag && (TextUtils.isEmpty(mqttIotInfo.getHost())||mqttIotInfo.getHost().equals("null"))) {
                    isLoginErrorFlag = true;
                    Logger.i(TAG, "mqttIot服务--停止登录--阿里IOT信息为空");
                }

                if (!isLoginErrorFlag) {
                    if (!isMqttConnected(1)) {
                        MqttMangerUtils.getInstance().addConnectIot(1, getUserInfo(), mqttIotInfo, application);
                    } else {
                        Logger.i(TAG, "mqttIot服务--停止登录--阿里IOT已连接");
                    }
                }
            }else{
                if(isMqttConnected(1)){
                    MqttMangerUtils.getInstance().disConnectService(1);
                }
            }

            // This second check runs whatever happened with slot 1, so slot 3 can connect even
            // when slot 1 is disabled or failed its checks.
            if (getUserInfo() != null && getUserInfo().getUserID() > 0) {
                MqttIotInfo mqttIotInfo = getMqttIotInfo();
                boolean isFailFlag  =false;
                if (mqttIotInfo != null) {
                    // All four FenrofenSmartSdk values must be non-empty. If any is missing,
                    // userLogoutFreeLogin is called and slot 3 is not connected.
                    if (TextUtils.isEmpty(FenrofenSmartSdk.fenrofenMqttHost) ||
                            TextUtils.isEmpty(FenrofenSmartSdk.fenrofenMqttPort) ||
                            TextUtils.isEmpty(FenrofenSmartSdk.fenrofenMqttSignature ) ||
                            TextUtils.isEmpty(FenrofenSmartSdk.fenrofenPlatAccessId) ) {
                        isFailFlag = true;
                        CloudRecordManager.getInstance().userLogoutFreeLogin();
                        Logger.i(TAG, "fenrofen mqttIot服务--停止登录--自研IOT信息为空");
                    }
                } else {
                    isFailFlag = true;
                    Logger.i(TAG, "fenrofen mqttIot服务--停止登录--MqttIotInfo为空");
                }

                if(!isFailFlag){
                    if (!isMqttConnected(3)) {
                        MqttMangerUtils.getInstance().addConnectIot(3,getUserInfo(), mqttIotInfo, application);
                    } else  {
                        Logger.i(TAG, "fenrofen mqttIot服务--停止登录--自研IOT已连接" );
                    }
                }

            } else {
                Logger.i(TAG, "fenrofen mqttIot服务--停止登录--UserInfo为空");
            }
        }
    }

    @Deprecated
    public void createAiAliPayOrder(int goodType, List<String> device_ids, String productType, String productId, String price, int productNum, IPayCallback payCallback){
        CloudRecordManager.getInstance().createOrder(goodType,device_ids, "",1,productType,productId,productNum,"","","",1,price,"","","",payCallback,this);
    }

    @Deprecated
    public void createAiGooglePayOrder(int goodType, List<String> device_ids, String productType, String productId, int productNum, String receipt, String signature, String orderId, String price, String purchaseToken, IPayCallback payCallback){
        CloudRecordManager.getInstance().createOrder(goodType,device_ids, "",3,productType,productId,
                productNum,receipt,signature,orderId,1,price,purchaseToken,"","",payCallback,this);
    }

    public void createAliPayOrder(int payWay, int goodType, List<String> device_ids, String goodGroup, String goodId, String goodName,String price, int goodNum, String couponId, IPayCallback payCallback){
        // payWay 2 goes to the traffic order endpoint, which ignores goodType and goodNum and
        // always sends a quantity of "1". Every other payWay goes through createOrder.
        if (payWay == 2){
            CloudRecordManager.getInstance().postTrafficPayOrderV2(device_ids, goodGroup, goodId, goodName, price, "1",couponId,payCallback,this);
        }else{
            CloudRecordManager.getInstance().createOrder(goodType,device_ids, "",1,goodId,goodName,goodNum,"","","",payWay,price,"",couponId,"",payCallback,this);
        }

    }

    @Deprecated
    public void createCloudAliPayOrder(int goodType, List<String> device_ids, String goodId, String goodName,String price,int goodNum, IPayCallback paymentCallback){
        CloudRecordManager.getInstance().createOrder(goodType,device_ids, "",1,goodId,goodName,goodNum,"","","",0,price,"","","",paymentCallback,this);
    }

    @Deprecated
    public void createCloudGooglePayOrder(int goodType, List<String> device_ids, String goodId, String goodName,int goodNum, String receipt,String signature,String orderId,String price,String purchaseToken, IPayCallback paymentCallback){
        CloudRecordManager.getInstance().createOrder(goodType,device_ids,"",3,goodId,goodName,goodNum,receipt,signature,orderId,0,price,purchaseToken,"","",paymentCallback,this);
    }

    public void createFamily(String homeName, String adminObjectid, List<FenrofenRoom> rooms, IStringResultCallback bc){
        CloudRecordManager.getInstance().createFamily(homeName,adminObjectid,rooms,bc,this);
    }

    public void createGooglePayOrder(int payWay, int type, List<String> device_ids, String goodGroup, String goodId, String goodName,int goodNum,String receipt,String signature,String orderId,String price, String purchaseToken, String couponId, IPayCallback payCallback){
        CloudRecordManager.getInstance().createOrder(type,device_ids, goodGroup,3,goodId,goodName,goodNum,receipt,signature,orderId,payWay,price,purchaseToken,couponId,"",payCallback,this);

    }

    /**
     * Sends a device config first, through a callback that ignores the outcome, then builds the QR
     * code at once. onSuccess does not wait for the config request. snNum comes from this
     * instance's cameraInfo field, which must be set, while the camera passed comes from
     * getInstance().getCameraInfo().
     */
    public void createNvrKeyQRCode(String codeStr, String s, String pw, ICreateQRCodeCallback bc) {
        final BaseJSONObject params = JsonHelper.of(1, "836");
        IotDeviceRequests requests = IotDeviceRequests.getInstance();
        String snNum = cameraInfo.getSnNum();
        EmptyStringResultCallback emptyCallback = new EmptyStringResultCallback();
        requests.setDeviceConfigForCamera(getInstance().getCameraInfo(), emptyCallback, params, snNum);

        // Values are inserted between the double quotes as they are. For example, codeStr "A1", s
        // "B2" and pw "C3" give s:"A1",p:"B2",t:"nvr",k:"C3".
        String content = "s:\"" + codeStr + "\",p:\"" + s + "\",t:\"nvr\",k:\"" + pw + "\"";
        Logger.i("UserRequestManager", "--->createNvrKeyQRCode");
        bc.onSuccess(QrCodeUtils.createQRCode(content));
    }

    public void createNvrTokenQRCode(String s, ICreateQRCodeCallback bc) {
        Logger.i("UserRequestManager", "--->createNvrTokenQRCode");
        Logger.i("UserRequestManager", "--->createNvrTokenQRCode: decoded");
        // The text encoded in the QR code is the result of BaseUtils.getDecodeString, not s
        // itself.
        bc.onSuccess(QrCodeUtils.createQRCode(BaseUtils.getDecodeString(s)));
    }

    @Deprecated
    public void createPayPalOrder(String goodsType, String objectId,
                            String doorbellPlan, String payId, String productNum, String moneyFlag, String currencyFlag,String couponId, IPayCallback paymentCallback){
        CloudRecordManager.getInstance().createPayOrder(goodsType, objectId, doorbellPlan, payId, productNum, moneyFlag, currencyFlag,couponId,paymentCallback,this);
    }

    public void createPaymentCreditCardOrder(int payGroup,String payGateWay,int goodNum,int sourceApp,String deviceId,List<String> contactIds,String goodsId,String marketId, String currencyParam, IStringResultCallback paymentCallback){
        CloudRecordManager.getInstance().createPaymentOrder(payGroup,payGateWay,goodNum,sourceApp,deviceId,contactIds,goodsId,"","1","",marketId,currencyParam,paymentCallback,this);
    }

    @Deprecated
    public void createPaymentOrder(int payGroup,String payGateWay,int goodNum,int sourceApp,String deviceId,List<String> contactIds,String goodsId, IStringResultCallback paymentCallback){
        CloudRecordManager.getInstance().createPaymentOrder(payGroup,payGateWay,goodNum,sourceApp,deviceId,contactIds,goodsId,"","","","","",paymentCallback,this);
    }

    public void createQRCode(String account,String pwd,String token, ICreateQRCodeCallback params) {
        createQRCode(  account,  pwd,  token,  params,  false);
    }

    public void createSecretAPNQRCode(String s, ICreateQRCodeCallback bitmapCallback) {
        Logger.i("UserRequestManager", "--->createQRCode: 1" + s);
        byte[] bs = FenrofenQRUtil.encryptQR(s);
        String encrypted;
        try {
            // ISO-8859-1 maps every byte 0–255 to exactly one char, so the binary QR code receives
            // the encrypted bytes unchanged. Java requires every platform to support this charset,
            // so the catch is not reached in practice.
            encrypted = new String(bs, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encrypted = "";
        }
        Logger.i("UserRequestManager", "--->createQRCode: ".concat(encrypted));
        bitmapCallback.onSuccess(QrCodeUtils.createBinaryQRCode(encrypted));
    }

    /**
     * Unlike createSecretQRCode, this variant builds a code even when s is empty. For example, s
     * "net", key "k" and token "t" on an old device give "net\nk\nt\n1" before encryption; other
     * devices end in "\n0".
     */
    public void createSecretCanNullQRCode(String s, String key,String token,ICreateQRCodeCallback bitmapCallback,boolean isOldDevice) {
        String content;
        if (isOldDevice) {
            content = s + "\n" + key + "\n" + token + "\n1";
        } else {
            content = s + "\n" + key + "\n" + token + "\n0";
        }
        byte[] bs = FenrofenQRUtil.encryptQR(content);
        try {
            content = new String(bs, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.i("UserRequestManager", "--->createQRCode: " + content);
        bitmapCallback.onSuccess(QrCodeUtils.createBinaryQRCode(content));
    }

    public void createSecretQRCode(String s, String key,String token,ICreateQRCodeCallback bitmapCallback,boolean isOldDevice) {
        // An empty or null s skips everything, including the callback, so the caller gets no
        // result at all.
        if (!TextUtils.isEmpty(s)) {
            String content;
            if (isOldDevice) {
                content = s + "\n" + key + "\n" + token + "\n1";
            } else {
                content = s + "\n" + key + "\n" + token + "\n0";
            }
            Log.e("UserRequestManager", "createSecretQRCode");
            byte[] bs = FenrofenQRUtil.encryptQR(content);
            try {
                content = new String(bs, "ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.e("UserRequestManager", "createSecretQRCode: end:" + Arrays.toString(bs));
            try {
                // Turns the ISO-8859-1 string back into bytes only for logging, to compare with
                // the array logged above.
                Log.e("UserRequestManager", "createSecretQRCode: new-end:" + Arrays.toString(CloudRecordManager.stringToBytes(content)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            Logger.i("UserRequestManager", "--->createQRCode: " + content);
            bitmapCallback.onSuccess(QrCodeUtils.createBinaryQRCode(content));
        }
    }

    public void createWebOrder(String channelType, String goodGroup, String goodId, String goodType, String price,
                                      String gooodsId, String payment,String currency,String amount,String orderType,String payGroup, IBaseModelCallback payCallback, Object tag){
        CloudRecordManager.getInstance().createWebOrder(channelType, goodGroup, goodId, goodType, price,
                gooodsId, payment,currency,amount,orderType,payGroup,payCallback,this);
    }

    public void dealFamilyShareMessage(List<String> adminObjectid, int reply ,IResultCallback bc){
        CloudRecordManager.getInstance().dealHomeShareMessage(reply,this, bc, adminObjectid);
    }

    /**
     * The numeric message ID is sent as its decimal string.
     */
    public void dealShareMessage(long msgId, int reply, IResultCallback callback) {
        CloudRecordManager.getInstance().dealShareMessage(this, String.valueOf(msgId), reply, callback);
    }

    public void deleteEventByDay(String deviceId, String day, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteEventByDay(this, callback, deviceId, day);
    }

    public void deleteEventsByDevice(String deviceId, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteEventsByDevice(this, callback, deviceId);
    }

    public void deleteEventsByIndex(String deviceId, List<String> indexes, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteEventsByIndex(deviceId, indexes, callback, this);
    }

    public void deleteEventPart(String deviceId, String startTime, String endTime, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteEventPart(this, callback, deviceId, startTime, endTime);
    }

    public void deleteAccount(Object tag, IStringResultCallback callback) {
        CloudRecordManager.getInstance().deleteAccount(tag, callback);
    }

    public void deleteAiSearch(String searchId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().deleteAiSearch(this, callback, searchId);
    }

    public void deleteAlarmVoice(String deviceId, String voiceId, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteAlarmVoice(this, callback, deviceId, voiceId);
    }

    public void deleteAllVoiceMessages(String deviceId, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteAllVoiceMessages(this, callback, deviceId);
    }

    public void deleteAudioWord(String wordId, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteAudioWord(this, callback, wordId);
    }

    public void deleteCloudVideo(String deviceId, String startTime, String endTime, IStringResultCallback callback) {
        CloudRecordManager.getInstance().deleteCloudVideo(this, callback, deviceId, startTime, endTime);
    }

    public void deleteCloudVideoByDay(String deviceId, String day, IStringResultCallback callback) {
        CloudRecordManager.getInstance().deleteCloudVideoByDay(this, callback, deviceId, day);
    }

    public void deleteDevice(CameraInfo info, IResultCallback callback) {
        // NVR devices are removed through their own endpoint
        if (info.getDevTypeID() == 1) {
            HashMap map = new HashMap<>();
            UserInfo userInfo = CloudRecordManager.getInstance().getUserInfo();
            // phoneCode is added only for a logged-in user; the other parameters are sent either
            // way.
            if (getInstance().isLogin()) {
                map.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", map));
            }
            map.put("t", CommonParamsFiller.fillCommonParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
            map.put("sourceApp", FenrofenSmartSdk.partnerId);
            map.put("nvrID", String.valueOf(info.getDeviceID()));
            String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/deleteNVR.action");
            HttpRequest request = new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteNVR.action"));
            Logger.i("请求参数:", GsonUtil.toJson(map));
            HttpRequest paramsRequest = request.params(map, new boolean[0]);
            paramsRequest.retryCount = 1;
            paramsRequest.tag = this;
            paramsRequest.execute(new StringResponseCallback(new ResponseCallbackAdapter(callback)));
            // The NVR branch returns here, so the low-power cleanup and the generic delete below
            // never run for type 1 devices.
            return;
        }
        // For low-power devices with a positive sfi, the stored device config is removed before
        // the server request is sent, so it is gone even if the server delete fails.
        if (info.getSfi() > 0 && FenrofenDeviceUtil.isLowPowerDevice(info)) {
            IotDeviceRequests.getInstance().removeDeviceConfig(info.getSnNum());
        }
        RequestParams params = new RequestParams(5);
        // Kept so DeleteDeviceCallback knows which device the response refers to.
        String deviceID = info.getDeviceID();
        params.put("deviceID", String.valueOf(info.getDeviceID()));
        Logger.i("tag", "--->deleteDevice:" + info.getDeviceID());
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/delete");
        HttpRequest request = new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/device/delete")).params(params.build());
        request.retryCount = 1;
        request.tag = this;
        request.execute(new StringResponseCallback(new DeleteDeviceResponseHandler(deviceID, callback)));
    }

    public void deleteDeviceBatch(List<String> deviceIds, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteDeviceBatch(this, callback, deviceIds);
    }

    public void deleteDevicesAlarmMessage(List<Long> deviceIds, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteDevicesAlarmMessage(this, callback, deviceIds);
    }

    public void deleteFamily(String homeId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().deleteFamily(this, callback, homeId);
    }

    public void deleteFamilyShareMessage(List<String> msgIds, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteFamilyShareMessage(this, callback, msgIds);
    }

    @Deprecated
    public void deleteFriend(String userId, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteFriend(this, callback, userId);
    }

    public void deleteHistoryShare(String account, String deviceId, IResultCallback callback) {
        // The account is lower-cased with the default locale before it is sent; a null account
        // throws NullPointerException.
        CloudRecordManager.getInstance().deleteHistoryShare(this, callback, account.toLowerCase(), deviceId);
    }

    public void deleteHuntSign(String deviceId, String huntBoardId, IStringResultCallback bc){
        CloudRecordManager.getInstance().deleteHuntSign(this,bc,deviceId,huntBoardId);
    }

    public void deleteLockLogByIndex(String deviceId, List<String> indexes, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteLockLogByIndex(deviceId, indexes, callback, this);
    }

    public void deletePetVoiceMail(String deviceId, String voiceId, int type, IResultCallback callback) {
        CloudRecordManager.getInstance().deletePetVoiceMail(type, this, callback, deviceId, voiceId);
    }

    public void deleteRoom(String homeId, List<String> roomIds, IStringResultCallback bc){
        CloudRecordManager.getInstance().deleteRoom(this, bc, homeId, roomIds);
    }

    /**
     * The file names are serialized to text and stored as a string under "71", so the device
     * receives a JSON string rather than a nested array. An empty list sends "[]".
     */
    public void deleteSdFiles(List<String> fileNames, int type, ISetDeviceParamsCallback callback) {
        BaseJSONArray array = new BaseJSONArray();
        for (int i = 0; i < fileNames.size(); i++) {
            array.put(fileNames.get(i));
        }
        BaseJSONObject object = new BaseJSONObject();
        object.put("71", array.toString());
        setDp(type, object.toString(), callback);
    }

    public void deleteShareMessage(List<String> msgIds, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteShareMessage(this, callback, msgIds);
    }

    public void deleteSingleVoiceMessage(String msgId, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteSingleVoiceMessage(this, callback, msgId);
    }

    /**
     * Each message ID is parsed with Long.valueOf, so the server receives numbers: ["12","34"]
     * becomes [12,34]. A non-numeric ID throws NumberFormatException before any request is made.
     */
    public void deleteSystemMessage(List<String> msgIds, IResultCallback callback) {
        RequestParams params = new RequestParams(5);
        JSONArray array = new JSONArray();
        for (int i = 0; i < msgIds.size(); i++) {
            array.put(Long.valueOf(msgIds.get(i)));
        }
        params.put("alertMsgAndDeviceMsgID", array.toString());
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/system/msg/remove");
        HttpRequest request = new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/system/msg/remove")).params(params.build());
        request.tag = this;
        request.execute(new StringResponseCallback(new ResponseCallbackAdapter(callback)));
    }

    public void deleteVoiceMail(String deviceId, int type, String voiceId, IResultCallback callback) {
        CloudRecordManager.getInstance().deleteVoiceMail(type, this, callback, deviceId, voiceId);
    }

    public void deviceBindOrder(String orderId, List<String> deviceIds, int type, IResultCallback callback) {
        CloudRecordManager.getInstance().deviceBindOrder(orderId, deviceIds, type, callback, this);
    }

    /**
     * Closes every MQTT connection first, then logs out of the Fenrofen IoT service.
     */
    public void disConnectMqttService() {
        MqttMangerUtils.getInstance().disConnectService();
        FenrofenIotController.getInstance().logoutFenrofenIot();
    }

    public void downloadFile(String url, String saveDir, String fileName, IDownloadFileCallback callback) {
        RequestParams params = new RequestParams(5);
        HttpRequest request = new GetRequest(url);
        request.tag = this;
        request.params(params.build()).execute(new DownloadFileCallback(saveDir, fileName, callback));
    }

    public void downloadSignatureFile(String url, String saveDir, String fileName, IDownloadFileCallback callback) {
        RequestParams params = new RequestParams(5);
        HttpRequest request = new GetRequest(url);
        request.tag = this;
        request.params(params.build()).execute(new DelegatingFileDownloadCallback(saveDir, fileName, callback));
    }

    public void faceRecognition(String deviceId, String communityServerUrl, IStringResultCallback bitmapCallback) {
        CloudRecordManager.getInstance().faceRecognition(this, bitmapCallback, deviceId, communityServerUrl);
    }

    public void feedbackAlarmImage(String deviceId, String msgId, String imageUrl, String content, IStringResultCallback callback) {
        CloudRecordManager.getInstance().feedbackAlarmImage(this, callback, deviceId, msgId, imageUrl, content);
    }

    /**
     * The iot type comes from this instance's cameraInfo, not from deviceId, so the field must
     * hold the device being formatted and must not be null.
     */
    public void formatSdcard2(String deviceId, Object tag, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.formatSdcard2(deviceId, iotType, tag, callback);
    }

    public void freeTrialCloudService(String deviceId, IResultCallback callback) {
        CloudRecordManager.getInstance().freeTrialCloudService(this, callback, deviceId);
    }

    public void get4GDeviceBindUser(String deviceId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().get4GDeviceBindUser(this, callback, deviceId);
    }

    public void get4GDeviceDisCountFlowV3(String deviceId, String iccid, String type, IStringResultCallback callback) {
        CloudRecordManager.getInstance().get4GDeviceDisCountFlowV3(this, callback, deviceId, iccid, type);
    }

    /**
     * true selects the Arenti endpoint; otherwise this behaves exactly like
     * get4GDeviceDisCountFlowV3.
     */
    public void get4GDeviceDisCountFlowV3IsArenti(boolean isArenti, String deviceId, String iccid, String type,
            IStringResultCallback callback) {
        if (isArenti) {
            CloudRecordManager.getInstance().get4GDeviceDisCountFlowV3Arenti(this, callback, deviceId, iccid, type);
            return;
        }
        CloudRecordManager.getInstance().get4GDeviceDisCountFlowV3(this, callback, deviceId, iccid, type);
    }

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
        CloudRecordManager.getInstance().getBabySoothingMusic(onlyFlag, oMsg, callback);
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
        CloudRecordManager.getInstance().getCloudServiceInfo(productId, callback, this);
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
        IotDeviceRequests.getInstance().getDeviceConfig(sn, codes, isPrivate, 0, new StringCallbackForwarder(callback));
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

    public void getAnnouncement(IBaseModelCallback<Announcement> callback) {
        CloudRecordManager.getInstance().getAnnouncement(this, callback);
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
        StringCallbackForwarder forwarder = new StringCallbackForwarder(callback);
        // singletonList is immutable, so getDeviceConfig receives a one-element list it cannot
        // modify. The config query is always marked private (true) here.
        List<String> mdids = Collections.singletonList("1046");
        IotDeviceRequests.getInstance().getDeviceConfig(snNum, mdids, true, 0, forwarder);
    }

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
        DevListCallbackWrapper resultCallback = new DevListCallbackWrapper(this, iDevListCallback);
        // Combines two requests and delivers the merged result on the main thread.
        Observable.zip(Observable.create(new DeviceListSubscriber(cloudRecordManager, this)), Observable.create(new EmptyDeviceListObservable(cloudRecordManager, this)), new DeviceListMerger())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new DeviceBindConsumer(cloudRecordManager, resultCallback));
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
            getInstance().remoteWakeUp(cameraInfo.getDeviceID(), new EmptyResultCallback());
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
            fenrofenDeviceController.getDeviceParams(new GetDeviceParamsCallbackAdapter(this, iGetDeviceParamsCallback));
        }
    }

    /**
     * Same flow as getDeviceParams, but for the device passed in rather than this.cameraInfo.
     * isIothub() takes no argument, so the branch choice does not depend on cameraInfo.
     */
    public void getDeviceParams2(CameraInfo cameraInfo, IGetDeviceParamsCallback iGetDeviceParamsCallback) {
        if (cameraInfo == null || getUserInfo() == null) {
            return;
        }
        boolean isLowPowerDevice = FenrofenDeviceUtil.isLowPowerDevice(cameraInfo);
        if (isLowPowerDevice && cameraInfo.getRelayLicenseID().isEmpty()) {
            getInstance().remoteWakeUp(cameraInfo.getDeviceID(), new NoOpResultCallback());
        }
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String snNum = cameraInfo.getSnNum();
            CachedDeviceParamsCallback paramsCallback = new CachedDeviceParamsCallback(this, iGetDeviceParamsCallback);
            // Only iotType 3 sends a request. For any other type, or when isIothub() is false,
            // nothing is sent and the callback is never called.
            if (iotType == 3) {
                // NVR and base stations are queried per channel; other devices as a whole
                if (FenrofenDeviceUtil.isNvrOrBase(cameraInfo)) {
                    // A positive channel id asks for that NVR channel, and channel 0 asks for the
                    // NVR or base as a whole. These two calls pass false as the second argument,
                    // while the non-NVR call below passes true.
                    if (cameraInfo.getNvrChannelId() > 0) {
                        IotDeviceRequests.getInstance().getDeviceAllConfig(snNum, false, cameraInfo.getNvrChannelId(), paramsCallback);
                        return;
                    }
                    IotDeviceRequests.getInstance().getDeviceAllConfig(snNum, false, 0, paramsCallback);
                    return;
                }
                IotDeviceRequests.getInstance().getDeviceAllConfig(snNum, true, 0, paramsCallback);
            }
        }
    }

    /**
     * Reads a single property by key from the device identified by this.cameraInfo's serial
     * number.
     */
    public void getDeviceSavedWifiList(IDeviceSavedWifiListCallback iDeviceSavedWifiListCallback) {
        IotDeviceRequests.getInstance().getDeviceConfig(this.cameraInfo.getSnNum(), Collections.singletonList("246"), false, 0, new SavedWifiListCallback(iDeviceSavedWifiListCallback));
    }

    public void getDeviceScanWifiList(IDeviceScanWifiListCallback iDeviceScanWifiListCallback) {
        IotDeviceRequests.getInstance().getDeviceConfig(this.cameraInfo.getSnNum(), Collections.singletonList("804"), false, 0, new ScanWifiListCallback(iDeviceScanWifiListCallback));
    }

    public void getDeviceServiceStatusInfo(List<String> list, IDeviceServiceStatusInfoCallback iDeviceServiceStatusInfoCallback) {
        CloudRecordManager.getInstance().getDeviceServiceStatusInfo(list, iDeviceServiceStatusInfoCallback, this);
    }

    public void getDeviceShadow(String productKey, String deviceName, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceShadow(this, iStringResultCallback, productKey, deviceName);
    }

    public void getDeviceStatus(String str, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceStatus(this, iStringResultCallback, str);
    }

    public void getDeviceStatusGet(String str, IGetDeviceStatusCallback iGetDeviceStatusCallback) {
        IotDeviceRequests.getInstance().getDeviceStatus(str, iGetDeviceStatusCallback);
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

    public void getDeviceWeather(String deviceId, String snNum, double lon, double lat, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceWeather(deviceId, snNum, lon, lat, this, iStringResultCallback);
    }

    public void getDeviceWeatherForecast(String deviceId, String snNum, double lon, double lat, int forecastDays, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDeviceWeatherForecast(deviceId, snNum, lon, lat, forecastDays, this, iStringResultCallback);
    }

    public void getDiscountsCouponList(String str, IDiscountCouponCallback iDiscountCouponCallback) {
        CloudRecordManager.getInstance().getDiscountsCouponList(str, iDiscountCouponCallback);
    }

    public void getDiscountsInfo(IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getDiscountsInfo((Set<String>) null, iStringResultCallback);
    }

    public void getEleZoomSize(IStringResultCallback iStringResultCallback) {
        // Passes true as the second argument, where the Wi-Fi list reads pass false.
        IotDeviceRequests.getInstance().getDeviceConfig(this.cameraInfo.getSnNum(), Collections.singletonList("371"), true, 0, new StringCallbackForwarder(iStringResultCallback));
    }

    public void getEmailSign(String str, String countryCode, String phoneCode, IStringResultCallback iStringResultCallback) {
        CloudRecordManager cloudRecordManager = CloudRecordManager.getInstance();
        // prepareRequest runs before the redirect. The callback keeps the original arguments so it
        // can send the follow-up once the redirect completes.
        CloudRecordManager.getInstance().prepareRequest();
        getInstance().redirect(this, countryCode, phoneCode, "a", new EmailStatusCheckCallback(cloudRecordManager, str, countryCode, phoneCode, this, iStringResultCallback));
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

    public void getHomeMessages(IBaseModelCallback<List<FamilyShareMsg>> iBaseModelCallback) {
        CloudRecordManager.getInstance().getHomeMessages(this, iBaseModelCallback);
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
    public void getFriends(IGetFriendCallback iGetFriendCallback) {
        CloudRecordManager.getInstance().getFriends(iGetFriendCallback, this);
    }

    public void getGoogleCloudStoragePackageInfo(IServicePackageCallback iServicePackageCallback) {
        CloudRecordManager.getInstance().getCloudStoragePackageInfo("3", iServicePackageCallback, this);
    }

    public void getHistoryShare(String str, IShareUserListCallback iShareUserListCallback) {
        CloudRecordManager.getInstance().getHistoryShare(this, str, iShareUserListCallback);
    }

    public void getHomeInvitedContactList(String str, IShareUserListCallback iShareUserListCallback) {
        CloudRecordManager.getInstance().getHomeInvitedContactList(this, str, iShareUserListCallback);
    }

    public void getHuntAlbDelete(String deviceId, String batchDeleteIndex, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getHuntAlbDelete(this, iStringResultCallback, deviceId, batchDeleteIndex);
    }

    public void getHuntAlbListInfo(String deviceId, String index, String directCommand, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getHuntAlbListInfo(this, iStringResultCallback, deviceId, index, directCommand);
    }

    public void getHuntList(String str, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getHuntList(this, iStringResultCallback, str);
    }

    public void get4gHuntingAddValueInfo(String str, IHunting4gInfoCallback iHunting4gInfoCallback) {
        CloudRecordManager.getInstance().get4gHuntingAddValueInfo(str, iHunting4gInfoCallback, this);
    }

    public void getIccidStatus(String iccid, String licenseId, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getIccidStatus(this, iStringResultCallback, iccid, licenseId);
    }

    public void getIntercomOssToken(String str, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getIntercomOssToken(this, iStringResultCallback, str);
    }

    public void getDeviceBindInfo(String str, IBaseModelCallback<IoTDeviceBindingInfo> iBaseModelCallback) {
        CloudRecordManager.getInstance().getDeviceBindInfo(this, iBaseModelCallback, str);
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

    public void getIotInfoBatch(List<String> list, List<String> iotTypes, IBatchIotInfoCallback iBatchIotInfoCallback) {
        CloudRecordManager.getInstance().getIotInfoBatch(list, iotTypes, iBatchIotInfoCallback, this);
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
        IotDeviceRequests.getInstance().getDeviceConfig(str, Arrays.asList("827", "828"), false, 0, new JsonFixStringCallback(iStringResultCallback));
    }

    public void getJinglePlan(String str, IStringResultCallback iStringResultCallback) {
        // Requests only the first of the two keys used by getJingleInfo.
        IotDeviceRequests.getInstance().getDeviceConfig(str, Collections.singletonList("827"), false, 0, new JsonFieldStringCallback(iStringResultCallback));
    }

    public void getJoinFamilyDeviceList(String str, IShareFamilyDeviceListCallback iShareFamilyDeviceListCallback) {
        CloudRecordManager.getInstance().getJoinFamilyDeviceList(str, this, iShareFamilyDeviceListCallback);
    }

    public void getLeaveJudge(String licenseId, String tp, IBaseModelCallback<TopicCanBean> iBaseModelCallback) {
        CloudRecordManager.getInstance().getLeaveJudge(this, iBaseModelCallback, licenseId, tp);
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

    public void getLatestHistoryList(String deviceId, String snNum, String date, String beginTime, String endTime, Object requestData, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestHistoryList(deviceId, snNum, date, beginTime, endTime, requestData, iStringResultCallback);
    }

    public void getLatestLocation(String deviceId, String snNum, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestLocation(deviceId, snNum, obj, iStringResultCallback);
    }

    public void getLatestLocationFenceList(String deviceId, String snNum, Object tag, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestLocationFenceList(deviceId, snNum, tag, iStringResultCallback);
    }

    public void getLatestPetInfo(String deviceID, String snNum, Object tag, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestPetInfo(deviceID, snNum, tag, iStringResultCallback);
    }

    public void getLatestSportList(String deviceId, String snNum, String yearMonth, Object tag, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestSportList(deviceId, snNum, yearMonth, tag, iStringResultCallback);
    }

    public void getLatestWifiFenceList(String deviceID, String snNum, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getLatestWifiFenceList(deviceID, snNum, obj, iStringResultCallback);
    }

    public void getLockCalibrationStatus(IStringResultCallback iStringResultCallback) {
        IotDeviceRequests.getInstance().getDeviceConfigDormancy(this.cameraInfo.getSnNum(), Collections.singletonList("5010"), null, iStringResultCallback);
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
        IotDeviceRequests.getInstance().getDeviceConfigDormancy(this.cameraInfo.getSnNum(), arrayList, null, new LockConfigCallback(iGetLockConfigCallback));
    }

    public void getLockControlInfo(String str, IGetLockControlInfoCallback iGetLockControlInfoCallback) {
        IotDeviceRequests.getInstance().getDeviceConfigDormancy(this.cameraInfo.getSnNum(), Collections.singletonList(str), null, new LockControlInfoCallback(iGetLockControlInfoCallback));
    }

    public void getLockControlStatus(IStringResultCallback iStringResultCallback) {
        IotDeviceRequests.getInstance().getDeviceConfigDormancy(this.cameraInfo.getSnNum(), Collections.singletonList("5000"), null, iStringResultCallback);
    }

    public void getLockLogListRed(String str, String str2, IBaseModelCallback iBaseModelCallback) {
        CloudRecordManager.getInstance().getLockLogListRed(this, iBaseModelCallback, str, str2);
    }

    /**
     * Payload form of requestProperties: the key list is null and the caller's object travels
     * under a single key. The key-list calls above pass a null payload instead.
     */
    public void getLockPassword(BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {
        BaseJSONObject properties = new BaseJSONObject();
        properties.put("5051", baseJSONObject);
        IotDeviceRequests.getInstance().getDeviceConfigDormancy(this.cameraInfo.getSnNum(), (List<String>) null, properties, iStringResultCallback);
    }

    public void getLockPin(String str, IStringResultCallback iStringResultCallback) {
        IotDeviceRequests.getInstance().getDeviceConfigDormancy(this.cameraInfo.getSnNum(), Collections.singletonList(str), null, iStringResultCallback);
    }

    public void getLockUser(String str, IGetLockUserCallback iGetLockUserCallback) {
        IotDeviceRequests.getInstance().getDeviceConfigDormancy(this.cameraInfo.getSnNum(), Collections.singletonList(str), null, new LockUserListCallback(iGetLockUserCallback));
    }

    /**
     * Same payload form as getLockPassword, under a different key, with the reply parsed into user
     * details.
     */
    public void getLockUserDetail(BaseJSONObject baseJSONObject, IGetLockUserDetailCallback iGetLockUserDetailCallback) {
        BaseJSONObject properties = new BaseJSONObject();
        properties.put("5050", baseJSONObject);
        IotDeviceRequests.getInstance().getDeviceConfigDormancy(this.cameraInfo.getSnNum(), (List<String>) null, properties, (IStringResultCallback) new LockUserDetailCallback(iGetLockUserDetailCallback));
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
        return CloudRecordManager.getInstance().getMqttIotInfo();
    }

    public void getMrdaMonitorData(String deviceID, String day, String typeNameBS, Object tag, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaMonitorData(deviceID, day, typeNameBS, tag, iStringResultCallback);
    }

    public void getMrdaMovementData(String deviceID, String day, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaMovementData(deviceID, day, obj, iStringResultCallback);
    }

    public void getMrdaMovementWeekData(String deviceID, String startDay, String endDay, Object tag, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaMovementWeekData(deviceID, startDay, endDay, tag, iStringResultCallback);
    }

    public void getMrdaOverviewData(String deviceID, String day, Object obj, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaOverviewData(deviceID, day, obj, iStringResultCallback);
    }

    public void getMrdaOverviewWeekData(String deviceId, String startDay, String endDay, Object tag, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaOverviewWeekData(deviceId, startDay, endDay, tag, iStringResultCallback);
    }

    public void getMrdaSleepWeekData(String deviceId, String startDay, String endDay, Object tag, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance().getMrdaSleepWeekData(deviceId, startDay, endDay, tag, iStringResultCallback);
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
        IotDeviceRequests.getInstance().getDeviceAllConfig(this.cameraInfo.getSnNum(), false, i, iGetDeviceParamsCallback);
    }

    public void getNrvParams(IGetDeviceParamsCallback iGetDeviceParamsCallback) {
        IotDeviceRequests.getInstance().getDeviceAllConfig(this.cameraInfo.getSnNum(), false, 0, iGetDeviceParamsCallback);
    }


    public PrtpDeviceController getPrtpDeviceController() {
        return prtpDeviceController;
    }


    /**
     * Asks for the single property "831", which NvrConnectableParser turns into the callback
     * result. The final false is passed the same way as in most other single refreshes here.
     */
    public void getNvrConnectableStatus(INvrConnectableCallback nvrConnectableCallback) {
        List<String> list = new ArrayList<>();
        list.add("831");
        cameraInfo.getAwsThingName();
        CloudRecordManager.getInstance().refreshProperty(getInstance().getCameraInfo(), cameraInfo.getIotType(), cameraInfo.getSnNum(), list, this, new NvrConnectableParser(nvrConnectableCallback), false);
    }

    /**
     * Same request shape as getNvrConnectableStatus, but for property "1018", read as an integer.
     */
    public void getNvrConnectableTimeLeft(IIntegerPropertyCallback nvrConnectableTimeLeftCallback) {
        List<String> list = new ArrayList<>();
        list.add("1018");
        cameraInfo.getAwsThingName();
        CloudRecordManager.getInstance().refreshProperty(getInstance().getCameraInfo(), cameraInfo.getIotType(), cameraInfo.getSnNum(), list, this, new IntegerPropertyParser(nvrConnectableTimeLeftCallback), false);
    }

    public void getOnlineHelpUrl(String type, Object tag, IOnlineHelpCallback onlineHelpCallback) {
        CloudRecordManager.getInstance().getOnlineHelpUrl(type, tag, onlineHelpCallback);
    }

    public void getOrderDealStatus(List<CameraInfo> list, IOrderStatusCallback res) {
        CloudRecordManager.getInstance().getOrderDealStatus(list, res, this);
    }

    public void getOrderInfo(String orderId, IOrderInfoCallback res) {
        CloudRecordManager.getInstance().getCloudOrderList(orderId, res, this);
    }


    public void getOssImageToken(String type, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getOssImageToken(this, callback, type);
    }


    public void getPaypalClientToken(IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPaypalClientToken(this, stringResultCallback);
    }

    public void getPetBreedInfoList(int type, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetBreedInfoList(type, this, stringResultCallback);
    }

    public void getPetEatDay(String date, String id, Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetEatDay(date, id, tag, stringResultCallback);
    }

    public void getPetEatOverview(String id, Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetEatOverview(id, tag, stringResultCallback);
    }


    public void getPetEatPeriod(String deviceID, String startDay, String endDay, Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetEatPeriod(deviceID, startDay, endDay, tag, stringResultCallback);
    }

    public void getPetEatYear(String id, Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetEatYear(id, tag, stringResultCallback);
    }

    /**
     * Issues up to two property refreshes, each only if at least one matching feature flag is
     * positive. With food=1, uvd=1 and the rest 0, the first request carries "331" and "344" and
     * the second carries "338". With every flag 0, nothing is sent and the callback is never
     * called.
     */
    public void getPetFeedData(ISetDeviceParamsCallback setDeviceParamsCallback) {
        List<String> filterFeedingList = new ArrayList<>();
        int temp = 0;
        if (cameraInfo.getFood() > 0) {
            temp = 1;
            filterFeedingList.add("331");
        }
        if (cameraInfo.getFprm() > 0) {
            temp++;
            filterFeedingList.add("343");
        }
        if (cameraInfo.getUvd() > 0) {
            temp++;
            filterFeedingList.add("344");
        }
        // One flag adds three properties at once, so the list can hold up to six entries.
        if (cameraInfo.getMmn() > 0) {
            temp++;
            filterFeedingList.add("353");
            filterFeedingList.add("354");
            filterFeedingList.add("355");
        }
        // temp only counts the flags that matched. Any value above zero means the list is
        // non-empty.
        if (temp > 0) {
            cameraInfo.getAwsThingName();
            CloudRecordManager.getInstance().refreshProperty(getInstance().getCameraInfo(), cameraInfo.getIotType(), cameraInfo.getSnNum(), filterFeedingList, this, new FoodShortageParamsCallback(this, setDeviceParamsCallback), false);
        }
        // The list and counter are reset so the feed-plan request below carries only its own
        // property.
        filterFeedingList.clear();
        temp = 0;
        if (cameraInfo.getUvd() > 0) {
            temp = 1;
            filterFeedingList.add("338");
        }
        if (temp > 0) {
            cameraInfo.getAwsThingName();
            // This is the only refresh in the method that passes true as the last argument, and
            // its result goes to FeedPlanCallback, not the shortage handler. Both handlers report
            // to the same caller callback.
            CloudRecordManager.getInstance().refreshProperty(getInstance().getCameraInfo(), cameraInfo.getIotType(), cameraInfo.getSnNum(), filterFeedingList, this, new FeedPlanCallback(this, setDeviceParamsCallback), true);
        }
    }

    public void getPetFoodDeliveryDay(String date, String id, Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetFoodDeliveryDay(date, id, tag, stringResultCallback);
    }

    public void getPetFoodDeliveryOverview(String id, Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetFoodDeliveryOverview(id, tag, stringResultCallback);
    }

    public void getPetFoodDeliveryPeriod(String deviceID, String startDay, String endDay, Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetFoodDeliveryPeriod(deviceID, startDay, endDay, tag, stringResultCallback);
    }

    public void getPetFoodDeliveryYear(String id, Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetFoodDeliveryYear(id, tag, stringResultCallback);
    }

    public PetInfoBean getPetInfoBean() {
        return petInfoBean;
    }

    public void getPetInfoList(IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetInfoList(this, stringResultCallback);
    }

    public String getPhoneType() {
        SdkUtils.isPad(FenrofenSdk.getInstance().getContext());
        return "a";
    }

    public void getPlayMusicStatus(IRefreshMusicStatusCallback musicStatusCallback) {
        getPlayMusicStatus(cameraInfo, musicStatusCallback);
    }


    public void getPresetPointList(String id, int deviceType, IGetPresetListListCallback callback) {
        CloudRecordManager.getInstance().getPresetPointList(id, deviceType, this, callback);
    }

    public void getPresetPointOssToken(String type, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getPresetPointOssToken(this, callback, type);
    }

    public void getPrivacyPolicyCode(String email, IValidateCallback callback) {
        CloudRecordManager.getInstance().getPrivacyPolicyCode(this, callback, email);
    }

    public void getProductList(IProductCallback productCallback) {
        CloudRecordManager.getInstance().getProductList(productCallback, this);
    }

    public void getProductList2(IProduct2Callback productCallback) {
        CloudRecordManager.getInstance().getProductList2(productCallback, this);
    }


    public void getPromotion(List<String> codeList, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getPromotionList(this, callback, codeList);
    }


    /**
     * Uses the serial number given by the caller, not cameraInfo, so this works without a current
     * camera. It reads "827" and "828" in one request.
     */
    public void getReceptacleInfo(String snNum, IStringResultCallback callback) {
        List<String> list = Arrays.asList("827", "828");
        CloudRecordManager.getInstance();
        IotDeviceRequests.getInstance().getDeviceConfig(snNum, list, false, 0, new EscapedJsonCallback(callback));
    }

    /**
     * On the IoT-hub path the MQTT callback is registered before the refresh is sent, and the
     * property list depends on device type and version. Otherwise the request goes to the
     * controller, which must not be null; if it is, the call fails with 101.
     */
    public void getRefreshInfo(IGetRefreshInfoCallback callback) {
        if (this.isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshInfoCallback(callback);
            List<String> iotThing = new ArrayList<>();
            iotThing.add("1007");
            // Device type 8 always gets "1010". Other devices need control permission plus lgl/lgh
            // from version 56 on, or flt below 56.
            if (cameraInfo.getDevTypeID() == 8) {
                iotThing.add("1010");
            } else if (cameraInfo.getVer() >= 56) {
                if (cameraInfo.isAllowControl() && (cameraInfo.getLgl() > 0 || cameraInfo.getLgh() > 0)) {
                    iotThing.add("1010");
                }
            } else {
                if (cameraInfo.isAllowControl() && cameraInfo.getFlt() > 0) {
                    iotThing.add("1010");
                }
            }
            // From version 56 on, "1013" depends on sir; below 56 it uses the same flt test as
            // "1010". With ver=56, control allowed, lgl=1, sir=0, rgb=0 and ssc=1, the list is
            // "1007", "1010", "269".
            if (cameraInfo.getVer() >= 56) {
                if (cameraInfo.isAllowControl() && cameraInfo.getSir() > 0) {
                    iotThing.add("1013");
                }
            } else {
                if (cameraInfo.isAllowControl() && cameraInfo.getFlt() > 0) {
                    iotThing.add("1013");
                }
            }
            if (cameraInfo.isAllowControl() && cameraInfo.getRgb() > 0) {
                iotThing.add("1014");
            }
            // Unlike the other optional properties, "269" does not need control permission.
            if (cameraInfo.getSsc() > 0) {
                iotThing.add("269");
            }
            getInstance().refreshProperty(cameraInfo, iotThing, this, new RefreshInfoStringCallback(callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.getRefreshInfo(new RefreshInfoCallbackAdapter(callback));
        }
    }

    public void getS3DeviceToken(String ip, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getS3DeviceToken(this, ip, callback);
    }

    public void getS3Token(IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getS3Token(this, stringResultCallback);
    }

    /**
     * On the IoT-hub path the callback is stored in the MQTT handler, and a request is sent only
     * for IoT type 3. For other types this call only registers the callback.
     */
    public void getSDCardFormatPercent(final ISDCardFormatPercentCallback callback) {
        if (isIothub()) {
            // Compared by reference, so the same callback object is not set again on repeated
            // polling.
            if (FenrofenSdk.getInstance().getMqttMessageHandler().getsDCardFormatPercentCallback() != callback) {
                FenrofenSdk.getInstance().getMqttMessageHandler().setSDCardFormatPercentCallback(callback);
            }
            if (cameraInfo.getIotType() == 3) {
                FenrofenIotController.getInstance().getFormatSdcardPercent(cameraInfo.getSnNum(), callback);
            }
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.getSDCardFormatPercent(new SDCardFormatPercentForwarder(callback));
        }
    }

    /**
     * A null controller fails with 101 before the path is chosen, so even the IoT-hub path needs a
     * controller.
     */
    public void getSDCardInfo(final ISDCardInfoCallback callback) {
        if (controller == null) {
            callback.onFailed(101, "CameraInfo is null");
            return;
        }
        if (isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setSDCardInfoCallback(callback);
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            CloudRecordManager.getInstance().getSdCardInfo(cameraInfo, iotType, cameraInfo.getSnNum(), this,
                    new SdCardInfoCallback(this, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.getSDCardInfo(new SDCardInfoForwarder(callback));
        }
    }

    public void getSceneDatas(String id, IBaseModelCallback<SceneData> callback) {
        CloudRecordManager.getInstance().getSceneList(this, callback, id);
    }

    /**
     * Fails with -1 rather than 101 when either the controller or cameraInfo is missing.
     */
    public void getSdRecordDeleteState(IProgressCallback callback) {
        if (controller == null) {
            callback.onFailed(-1, "controller=null!");
            return;
        }
        if (cameraInfo == null) {
            callback.onFailed(-1, "CameraInfo is null");
            return;
        }
        // Channel 0 is used unless the camera reports a positive NVR channel. Zero or negative ids
        // both map to 0.
        int channelId = 0;
        if (cameraInfo != null && cameraInfo.getNvrChannelId() > 0) {
            channelId = cameraInfo.getNvrChannelId();
        }
        controller.getSdRecordDeleteState(channelId, callback);
    }

    public void getSdRecordDownloadProgress(IProgressCallback callback) {
        if (controller == null) {
            callback.onFailed(-1, "controller=null!");
            return;
        }
        if (cameraInfo == null) {
            callback.onFailed(-1, "CameraInfo is null");
            return;
        }
        int channelId = 0;
        if (cameraInfo != null && cameraInfo.getNvrChannelId() > 0) {
            channelId = cameraInfo.getNvrChannelId();
        }
        controller.getSdRecordDownloadProgress(channelId, callback);
    }

    public void querySearchBoxStatus(String id, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().querySearchBoxStatus(this, stringResultCallback, id);
    }

    public void getServerPackageInfo(int serverType, int payType, String countryCode, IServicePackageCallback callback) {
        CloudRecordManager.getInstance().getServerPackageInfo(serverType, payType, countryCode, callback, this);
    }

    public void getShareDevicesPermissions(String shareCode, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getSharePermission(this, callback, shareCode);
    }

    public void getShareListForDevice(String id, IShareUserListCallback callback) {
        CloudRecordManager.getInstance().getShareList(this, id, callback);
    }

    public void getShareMessage(IShareMessageCallback shareMessageCallback) {
        CloudRecordManager.getInstance().getShareAcceptList(this, shareMessageCallback);
    }

    public void getSimInfo(String deviceSerialNumber, String iccid, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getSimInfo(this, stringResultCallback, deviceSerialNumber, iccid);
    }

    public void getStoreUrl(IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getStoreUrl(stringResultCallback);
    }


    public void getSystemMessage(ISystemMessageCallback systemMessageCallback) {
        CloudRecordManager.getInstance().getSystemMessage(systemMessageCallback, this);
    }

    /**
     * On the IoT-hub path, "1008" and "1009" are fetched together and the result goes to the
     * callback registered in the MQTT handler.
     */
    public void getTemperatureHumidity(IRefreshTempAndHumCallback callback) {
        if (this.isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshTempAndHumCallback(callback);
            List<String> iotThing = new ArrayList<>();
            iotThing.add("1008");
            iotThing.add("1009");
            getInstance().refreshProperty(cameraInfo, iotThing, this, new TempHumResultCallback(callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.getTemperatureHumidity(callback);
        }
    }


    /**
     * Same guards and channel rule as getSdRecordDeleteState.
     */
    public void getTimeLapseRecordingInfo(ITimeLapseRecordingCallback callback) {
        if (controller == null) {
            callback.onFailed(-1, "controller=null!");
            return;
        }
        if (cameraInfo == null) {
            callback.onFailed(-1, "CameraInfo is null");
            return;
        }
        int channelId = 0;
        if (cameraInfo != null && cameraInfo.getNvrChannelId() > 0) {
            channelId = cameraInfo.getNvrChannelId();
        }
        controller.getTimeLapseRecordingInfoResult(channelId, callback);
    }

    public void getTimeZoneList(String tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getTimeZone(this, stringResultCallback, tag);
    }

    public void getToken(IGetTokenCallback getTokenCallback) {
        CloudRecordManager.getInstance().getToken(getTokenCallback, this);
    }

    public void getTopicDetailMsgList(String id, String workId, IBaseModelCallback<TopicDetailBean> callback) {
        CloudRecordManager.getInstance().getLeaveTopicList(this, callback, id, workId);
    }


    public void getTopicMsgList(String deviceId, String tag, IBaseModelCallback<List<TopicMsgListBean>> callback) {
        // Without user info this returns at once, and the callback is never called.
        if (getUserInfo() == null) return;
        CloudRecordManager.getInstance().getLeaveWorkTopicList(this, callback, deviceId, tag);
    }

    public void getTrafficCode(String productType, String name, String productId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getTrafficCode(productType, name, productId, this, callback);
    }

    public void getTrafficNumber(String id, String snNun, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getTrafficNumber(this, callback, id, snNun);
    }

    public void getTrafficOrderList(String simCarId, String bindId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getTrafficOrderList(this, callback, simCarId, bindId);
    }

    public void getTrafficReminder(String tag, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getTrafficReminder(this, callback, tag);
    }

    public void getTrafficTrial(String productId, String tag, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getTrafficTrial(this, callback, productId, tag);
    }

    public void getTransferCheck(String snNumber, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getTransferCheck(this, callback, snNumber);
    }

    public void getTransferQRtoken(String type, String id, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getTransferQRtoken(this, callback, type, id);
    }


    public void getDeviceTransferStatus(String type, String id, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getDeviceTransferStatus(this, callback, type, id);
    }

    public void getTrialServerPackageInfo(String type, IServicePackageTrialCallback callback) {
        CloudRecordManager.getInstance().getTrialServerPackageInfo(type, "", callback, this);
    }

    public void getTrialServerPackageStatus(String type, ITrialStatusCallback callback) {
        CloudRecordManager.getInstance().getTrialServerPackageStatus(type, callback, this);
    }

    public UserInfo getUserInfo() {
        return CloudRecordManager.getInstance().getUserInfo();
    }


    public void getUserOssToken(Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getUserOssToken(tag, stringResultCallback);
    }

    public void getValidateCodeNew(String email, String tag, String simCar, IValidateCallback callback) {
        CloudRecordManager.getInstance().postValidateCode(email, tag, simCar, "", callback, this);
    }

    public void getValidateCodeTransfer(String snNumber, IValidateCallback callback) {
        CloudRecordManager.getInstance().getTransferEmailCode(snNumber, null, callback, this);
    }

    public void getValidateCodeWithAccount(String email, String cuyType, String tag, IValidateCallback callback) {
        // A null tag throws NullPointerException here, because it is lowercased before the call.
        CloudRecordManager.getInstance().postValidateCode(email, cuyType, tag.toLowerCase(), callback, this);
    }

    /**
     * Sends the given data as a property write under key "5054" for the current camera's serial
     * number. The second argument is passed as null.
     */
    public void getVisitTimes(BaseJSONObject data, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject params = new BaseJSONObject();
        params.put("5054", data);
        IotDeviceRequests.getInstance().getDeviceConfigDormancy(snNum, null, params, callback);
    }

    /**
     * Builds a GET request by hand against the configured API server. The path is the serial
     * number followed by the doorbell type.
     */
    public void getVisitorMessages(String snNum, int voiceDoorBellType, IVisitorMessageCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        String apiServer = FenrofenSmartSdk.apiServer;
        String path = "/doorbell/voice/msg/list/" + snNum + "/" + voiceDoorBellType;
        String url = apiServer + path;
        HttpRequest getRequest = new GetRequest(url);
        HashMap map = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        // User token, user id and country/phone codes are added only when logged in. Anonymous
        // requests carry just the client and source-app parameters.
        if (getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                            "userID"), "phoneCode", map);
        }
        // "t" is set from what the writer returns after it adds the client fields to the map.
        map.put("t", CommonParamsFiller.fillCommonParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "\u8bf7\u6c42\u53c2\u6570:");
        HttpRequest request = RequestHelper.buildHeaderRequest(manager, map, getRequest);
        // Retry count 0 sends this request at most once. Tagging it with this object groups it
        // with the other requests owned by this user.
        request.retryCount = 0;
        request.tag = this;
        request.execute(new StringResponseCallback(new VisitorMessagesHandler(manager, callback)));
    }

    /**
     * Fails with 101 without sending anything unless both the IoT-hub path is active and the
     * camera reports mrda above 0. The failure message tells which condition was not met.
     */
    public void getVitalSignData(IRefreshVitalSignDataCallback vitalSignDataCallback) {
        if (this.isIothub()) {
            if (cameraInfo.getMrda() > 0) {
                FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshVitalSignDataCallback(vitalSignDataCallback);
                List<String> iotThing = new ArrayList<>();
                iotThing.add("1040");
                getInstance().refreshProperty(cameraInfo, iotThing, this, new VitalSignsParser(vitalSignDataCallback));
            } else {
                vitalSignDataCallback.onFailed(101, "getMrda is false");
            }
        } else {
            vitalSignDataCallback.onFailed(101, "isIothub is false");
        }
    }

    public void getVlogList(String deviceId, String deviceserialNumber, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getVlogList(this, callback, deviceId, deviceserialNumber);
    }


    public void getVoiceMailList(String snNum, int type, Object obj, IGetVoiceMailListCallback callback) {
        CloudRecordManager.getInstance().getVoiceMailList(snNum, type, obj, callback);
    }


    public void getVoiceToken(String type, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getVoiceToken(this, callback, type);
    }

    public void getVoicePetMailList(String id, int type, Object obj, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getVoicePetMailList(id, type, obj, callback);
    }


    public void getWarningList(String tag, String petId, Object timeZone, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getWarningList(tag, petId, timeZone, callback);
    }

    /**
     * The URL is used as given, with none of the common parameters that getVisitorMessages adds.
     */
    public void getWeChartToken(String url, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        HttpRequest request = new GetRequest(url);
        request.tag = this;
        request.execute(new StringResponseCallback(new WeChatTokenCallback(manager, callback)));
    }

    public void getWeChartUserInfo(String url, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        HttpRequest request = new GetRequest(url);
        request.tag = this;
        request.execute(new StringResponseCallback(new WeChatUserInfoCallback(manager, callback)));
    }

    /**
     * Reads property "1030" for the current camera, so cameraInfo must not be null.
     */
    public void getWifiConnectState(IDeviceWifiConnectStateCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        IotDeviceRequests.getInstance().getDeviceConfig(snNum, Collections.singletonList("1030"), false, 0, new WifiConnectStateCallback(callback));
    }

    public WifiData getWifiData() {
        return this.wifiData;
    }

    /**
     * Only the exact, case-sensitive code "CN" counts. With no stored user the answer is false.
     */
    public boolean isChinaAccount() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return "CN".equals(userInfo.getCountryCode());
        }
        return false;
    }

    /**
     * 账户登录
     * @param userName 用户名
     * @param password 密码
     * @param country 国家代码
     * @param appId 账户id
     * @param autoLogin 是否自动登录
     * @param callback 回调
    */
    public void loginWithAccount(String userName, String password, String country, String appId, boolean autoLogin, ILoginCallback callback) {
        // With multi-login support, this device's UUID is sent as the client id; otherwise null is
        // sent. The country code is lower-cased first, so a null country throws
        // NullPointerException here.
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
            CloudRecordManager.getInstance().loginWithRedirect(new DeviceUuidFactory(FenrofenSmartSdk.getContext()).getDeviceUuid().toString(), userName, password, country.toLowerCase(), appId, autoLogin, callback, this);
        } else {
            CloudRecordManager.getInstance().loginWithRedirect(null, userName, password, country.toLowerCase(), appId, autoLogin, callback, this);
        }
    }

    /**
     * 通过uid登录
     * @param country 国家代码
     * @param appId 账号id
     * @param uid 用户uid
     * @param callback
     */
    public void loginWithUid(String country, String appId, String uid, ILoginCallback callback) {
        // The country code is passed unchanged here, with no lower-casing.
        CloudRecordManager.getInstance().loginWithUid(country, appId, uid, callback, this);
    }

    /**
    * 第三方登录
     * @param iconUrl 头像url
     * @param nickName 昵称
     * @param authCode 授权码
     * @param appId 第三方注册后得到的appid
     * @param countryCode 国家代码
     * @param loginType 登录方式
     * @param openAppId 第三方注册后得到的openId
     * @param callback
    */
    public void loginWithThird(String iconUrl, String nickName, String authCode, String appId, String countryCode, String loginType, String openAppId, ILoginCallback callback) {
        // With multi-login support, this device's UUID is sent as the client id; otherwise null is
        // sent. The country code is passed unchanged, unlike in account login.
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
            CloudRecordManager.getInstance().loginWithThirdRedirect(new DeviceUuidFactory(FenrofenSmartSdk.getContext()).getDeviceUuid().toString(), iconUrl, nickName, authCode, appId, countryCode, loginType, openAppId, this, callback);
        } else {
            CloudRecordManager.getInstance().loginWithThirdRedirect(null, iconUrl, nickName, authCode, appId, countryCode, loginType, openAppId, this, callback);
        }
    }

    /**
     * 同步登录
     * @param redirectionJson 登录重定向信息
     * @param logInJson 登录信息
     * @param callback
     */
    public void loginWithExternalData(String redirectionJson, String logInJson, ILoginCallback callback) {
        // Loads a session from redirect and login JSON obtained elsewhere, without a login
        // request. The stored user and the MQTT connection are dropped first, and the open API
        // server is cleared, so a redirect without pfApi.openapi.domain leaves it empty rather
        // than keeping the earlier account's value. The platform domain and signature are not
        // reset here, so when absent they keep whatever value they had.
        CloudRecordManager manager = CloudRecordManager.getInstance();
        getInstance().removeUserInfo();
        getInstance().disConnectMqttService();
        FenrofenSmartSdk.fenrofenPlatOpenApiServer = "";
        try {
            Logger.i("tag", "--->loginWithExternalData");
            // 解析重定向信息中的服务器地址
            BaseJSONObject redirectResult = new BaseJSONObject(redirectionJson).optBaseJSONObject("result");
            // partnerId is only replaced when the key exists; otherwise the value from before this
            // call stays.
            if (redirectResult.has("partnerId")) {
                FenrofenSmartSdk.partnerId = redirectResult.optString("partnerId", "1");
            }
            // Server addresses go into the global FenrofenSmartSdk fields first and are then copied
            // from there into the user info below, so these assignments must stay ahead of those
            // setters.
            FenrofenSmartSdk.apiServer = redirectResult.optString("apiServer");
            FenrofenSmartSdk.logServer = redirectResult.optString("pointUrl");
            FenrofenSmartSdk.logConfig = redirectResult.optString("logConfig");
            FenrofenSmartSdk.audioServer = redirectResult.optString("audioUrl");
            FenrofenSmartSdk.supportClient = redirectResult.optInt("supportClient");
            FenrofenSmartSdk.pushPriority = redirectResult.optInt("pushPriority");
            if (redirectResult.has("pfApi")) {
                BaseJSONObject pfApiObject = redirectResult.optBaseJSONObject("pfApi");
                if (pfApiObject.has("openapi")) {
                    BaseJSONObject openApiObject = pfApiObject.optBaseJSONObject("openapi");
                    if (openApiObject.has("domain")) {
                        FenrofenSmartSdk.fenrofenPlatOpenApiServer = openApiObject.optString("domain");
                    }
                }
                if (pfApiObject.has("platform")) {
                    BaseJSONObject platformObject = pfApiObject.optBaseJSONObject("platform");
                    if (platformObject.has("domain")) {
                        FenrofenSmartSdk.fenrofenPlatDomain = platformObject.optString("domain");
                    }
                    if (platformObject.has("signature")) {
                        FenrofenSmartSdk.fenrofenPlatSignature = platformObject.optString("signature");
                    }
                }
            }
            // 解析登录信息
            BaseJSONObject loginObject = new BaseJSONObject(logInJson);
            BaseJSONObject loginResult = loginObject.optBaseJSONObject("result");
            UserInfo userInfoExternal = JsonUtil.getUserInfoExternal(loginObject.optBaseJSONObject("result"));
            // The login time comes from the top-level "t" field, not from "result", and is "0"
            // when absent.
            userInfoExternal.setLoginTime(loginObject.optString("t", "0"));
            userInfoExternal.setApiServer(FenrofenSmartSdk.apiServer);
            userInfoExternal.setLogServer(FenrofenSmartSdk.logServer);
            userInfoExternal.setAudioServer(FenrofenSmartSdk.audioServer);
            userInfoExternal.setPartnerId(FenrofenSmartSdk.partnerId);
            userInfoExternal.setFenrofenPlatOpenApiServer(FenrofenSmartSdk.fenrofenPlatOpenApiServer);
            userInfoExternal.setFenrofenPlatDomain(FenrofenSmartSdk.fenrofenPlatDomain);
            userInfoExternal.setFenrofenPlatSignature(FenrofenSmartSdk.fenrofenPlatSignature);
            // Without an "iot" object an empty MqttIotInfo is used, so an IoT info object is still
            // saved and its certificate list is still passed to the download.
            MqttIotInfo iotInfo = new MqttIotInfo();
            if (loginResult.has("iot")) {
                iotInfo = JsonUtil.getMqttIotInfo(loginResult.optBaseJSONObject("iot"));
            }
            SdkUtils.downloadCrt(FenrofenSdk.getInstance().getContext(), iotInfo.getCrtUrls());
            // Both stores are written before onSuccess is called.
            manager.httpClient.saveUserInfo(userInfoExternal);
            manager.httpClient.saveMqttIotInfo(iotInfo);
            // onSuccess fires before the IoT v2 request is sent; the result of that request goes
            // to NoopResultCallback, not to this callback.
            callback.onSuccess(userInfoExternal);
            Logger.i("tag", "--->loginWithExternalData--getIotInfoV2: ");
            manager.getIotInfoV2(new NoopResultCallback(), 0, manager);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(0, "Parameter error");
        }
    }

    /**
     * 注册账号
     * @param userName 用户名
     * @param password 密码
     * @param countryCode 国家代码
     * @param appId 账户id
     * @param validateCode 验证码
     * @param language 语言的代码
     * @param regType 注册类型
     * @param terminal 终端类型
     * @param callback
     */
    public void registerWithAccount(String userName, String password, String countryCode, String appId, String validateCode, String language, int regType, int terminal, IRegisterCallback callback) {
        // With multi-login support, this device's UUID is sent as the client id; otherwise null is
        // sent. The country code is lower-cased first, so null throws NullPointerException here.
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
            CloudRecordManager.getInstance().registerWithRedirect(new DeviceUuidFactory(FenrofenSmartSdk.getContext()).getDeviceUuid().toString(), userName, password, countryCode.toLowerCase(), appId, validateCode, language, regType, terminal, callback, this);
        } else {
            CloudRecordManager.getInstance().registerWithRedirect(null, userName, password, countryCode.toLowerCase(), appId, validateCode, language, regType, terminal, callback, this);
        }

    }

    /**
     * 登出
     * @param logoutListener
     */
    public void logout(ILogoutCallback logoutListener) {
        // The client id is sent only when multi-login is supported and a user is stored; otherwise
        // null is sent.
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin() && getUserInfo() != null) {
            logout(getUserInfo().getClientId(), logoutListener);
        } else {
            logout(null, logoutListener);
        }
    }

    /**
     * 检查是否已登录
     */
    public boolean isLogin() {
        return CloudRecordManager.getInstance().isSessionValid();
    }

    /**
     * 重定向
     * @param account 注册的邮箱或手机号
     * @param loginType 登录方式
     * @param countryCode 国家代码
     */
    public void redirect(String account, String loginType, String countryCode, IRedirectCallback callback) {
        // The country code is lower-cased before the redirect; a null code throws
        // NullPointerException.
        redirect(this, account, loginType, countryCode.toLowerCase(), callback);
    }

    /**
     * 上传推送通知的push token
     * @param type 推送类型
     * @param pushToken token
     * @param callback
     */
    public void postPushToken(int type, String pushToken, IResultCallback callback) {
        // The client id is sent only when multi-login is supported and a user is stored; otherwise
        // null is sent.
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin() && getUserInfo() != null) {
            postPushToken(getUserInfo().getClientId(), type, pushToken, callback);
        } else {
            postPushToken(null, type, pushToken, callback);
        }
    }

    /**
     * 刷新wifi强度
     * @param callback
     */
    public void getWifiStrength(final IRefreshWifiCallback callback) {
        // Iothub devices read property key 1007 over MQTT, and the callback is also registered
        // with the MQTT message handler. Other devices ask the device controller and fail with
        // code 101 when there is none.
        if (isIothub()) {
            FenrofenSdk.getInstance().getMqttMessageHandler().setRefreshWifiCallback(callback);
            ArrayList<String> params = new ArrayList<>();
            params.add("1007");
            FenrofenUser.getInstance().refreshProperty(this.cameraInfo, params, this, new RefreshWifiParser(callback));
        }else {
            if(controller== null){
                callback.onFailed(101,"FenrofenDeviceController is null");
                return;
            }
            controller.getDeviceParams(new DeviceParamsWifiCallback(this,callback));
        }

    }

    /**
     * @param deviceSN 设备SN
     */
    public void remindCustomer(String deviceSN, IBaseModelCallback<String> callback) {
        CloudRecordManager.getInstance().sendRemind(this, callback, deviceSN);
    }

    /**
    * 单设备订单重新绑定
    */
    public void oneDeviceOrderRebind(int orderType, String productId, String sn, String newOrderType, IStringResultCallback callback) {
        CloudRecordManager.getInstance().rebindOrder(orderType, this, callback, productId, sn, newOrderType);
    }

    /**
     * Protocol version 6 and above decide by pwm: any pwm above 0, or type 6, is low power. Older
     * versions go by type alone, 4 or 5. Example: version 6, type 4, pwm 0 gives false; version 5,
     * type 4 gives true.
     */
    public boolean isLowPowerDevice(CameraInfo cameraInfo) {
        int devTypeId = cameraInfo.getDevTypeID();
        boolean isLowPower = false;
        if (cameraInfo.getVer() >= 6) {
            isLowPower = cameraInfo.getPwm() > 0 || devTypeId == 6;
        } else {
            isLowPower = (devTypeId == 4) || (devTypeId == 5);
        }
        return isLowPower;
    }


    /**
     * A live connection is reported as not connected while the MQTT manager is logging out.
     */
    public boolean isMqttConnected(int mqttConnectionConfig) {
        boolean isMqttConnected = MqttMangerUtils.getInstance().isConnected(mqttConnectionConfig);
        if (isMqttConnected && MqttMangerUtils.getInstance().isLoginOut()) {
            isMqttConnected = false;
        }

        return isMqttConnected;
    }

    /**
     * Only device type 19 counts as a device without status.
     */
    public boolean isNoStatusDevice(CameraInfo cameraInfo) {
        int devTypeId = cameraInfo.getDevTypeID();
        return devTypeId == 19;
    }

    /**
     * 上报第三方包月服务的购买信息
     */
    @Deprecated
    public void postTrafficPayOrderV2(List<String> productMatchCodes, String plugCode, String userCode,
                                      String currencyCode, String transactionId, String payAmount, IPayCallback iPayCallback){
        CloudRecordManager.getInstance().postTrafficPayOrderV2(productMatchCodes,plugCode,userCode,currencyCode,transactionId,payAmount,"",iPayCallback,this);
    }

    /**
     * 请求订单退款
     *
     * @param iotType          设备iot类型
     * @param orderId          订单id
     * @param merchExtraParams 附加参数
     */
    public void orderRequestRefund(int iotType, String orderId, String merchExtraParams, IStringResultCallback iStringResultCallback){
        CloudRecordManager.getInstance().requestOrderRefund(iotType,orderId,merchExtraParams,iStringResultCallback,this);
    }

    public void multiDevicesOrderRebind(int orderDeviceNum, String productId, String sn, String newOrderType, IStringResultCallback callback) {
        CloudRecordManager.getInstance().rebindMultiDeviceOrder(orderDeviceNum, this, callback, productId, sn, newOrderType);
    }

    public void jingleUnbind(String jingleId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().jingleUnbind(this, callback, jingleId);
    }

    public void joinFamily(List<String> homeIds, IResultCallback callback) {
        CloudRecordManager.getInstance().joinFamily(this, callback, homeIds);
    }

    public void leaveFamily(String homeId, IResultCallback callback) {
        CloudRecordManager.getInstance().leaveFamily(this, callback, homeId);
    }

    public void linkAlexa(String authCode, IResultCallback callback) {
        CloudRecordManager.getInstance().linkAlexa(this, callback, authCode);
    }

    public void logStoreClick(boolean clicked, IStringResultCallback callback) {
        CloudRecordManager.getInstance().logStoreClick(clicked, callback);
    }

    public void loginTuYa(IStringResultCallback callback) {
        CloudRecordManager.getInstance().loginTuYa(this, callback);
    }

    /**
     * 标记设备的报警消息
     * @param deviceId 设备id
     */
    public void markDevicesAlarmMessage(long deviceId, IResultCallback callback) {
        // Unlike the ability setters below, this request sends form parameters rather than a JSON
        // body. User parameters are only added while logged in.
        HashMap map = new HashMap<>();
        UserInfo info = CloudRecordManager.getInstance().getUserInfo();
        if (getInstance().isLogin()) {
            map.put("phoneCode", UserParamsFiller.fillUserParams(info, "userToken", "userID", "countryCode", map));
        }
        map.put("t", CommonParamsFiller.fillCommonParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
        map.put("sourceApp", FenrofenSmartSdk.partnerId);
        String deviceIdText = String.valueOf(deviceId);
        if (deviceIdText != null) {
            map.put("deviceID", deviceIdText);
        }
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/markAlarmMsg.action");
        HttpRequest request = new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/markAlarmMsg.action"));
        // The log copy is a separate map, so removing userToken keeps it out of the log while the
        // request still sends it.
        HashMap logMap = new HashMap(map);
        logMap.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(logMap));
        HttpRequest paramsRequest = request.params(map, new boolean[0]);
        paramsRequest.tag = this;
        paramsRequest.execute(new StringResponseCallback(new ResponseCallbackAdapter(callback)));
    }

    public void migrateData(String sourceAccount, String targetAccount, IStringResultCallback callback) {
        CloudRecordManager.getInstance().migrateData(this, callback, sourceAccount, targetAccount);
    }

    public void modifyMemberDevicePermission(String homeId, String memberId, List<DevicePermission> permissions,
            IResultCallback callback) {
        CloudRecordManager.getInstance().modifyMemberDevicePermission(homeId, memberId, permissions, this, callback);
    }

    /**
     * The NVR is the current camera of this instance. A plain add sends empty user name and
     * password; nvrAddOnvifDevice sends the given ones.
     */
    public void nvrAddDevice(int channel, String deviceInfo, INVRAddCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        manager.addNvrDevice(iotType, channel, snNum, deviceInfo, "", "", callback);
    }

    public void nvrAddOnvifDevice(int channel, String deviceInfo, String userName, String password, INVRAddCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        manager.addNvrDevice(iotType, channel, snNum, deviceInfo, userName, password, callback);
    }

    /**
     * Uses a fixed 5000 as the first argument of the two-argument overload.
     */
    public void nvrGetAddResult(INVRGetAddResultCallback callback) {
        nvrGetAddResult(5000, callback);
    }

    /**
     * Uses a fixed 5000 as the first argument of the two-argument overload.
     */
    public void nvrGetSearchResult(INVRSearchCallback callback) {
        nvrGetSearchResult(5000, callback);
    }

    /**
     * For any other iot type nothing is sent and the callback is not called.
     */
    public void nvrStartSearchDevice(IStringResultCallback callback) {
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        // 仅iothub设备支持
        if (iotType == 3) {
            BaseJSONObject command = JsonHelper.of(1, "832");
            CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), snNum, command, callback);
        }
    }

    public void openAiSearch(IStringResultCallback callback) {
        CloudRecordManager.getInstance().openAiSearch(this, callback);
    }

    public void orderRevokeRefund(String orderId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().revokeOrderRefund(this, callback, orderId);
    }

    /**
     * Uses the current camera of this instance.
     */
    public void pauseCrySootheMusicPlay(String musicId, IControlMusicCallback callback) {
        pauseCrySootheMusicPlay(musicId, cameraInfo, callback);
    }

    /**
     * Iothub devices send a "pause" action through the cloud manager. Other devices use the
     * controller, and musicId is not passed on there. A missing controller is reported as code
     * 101.
     */
    public void pauseMusic(String musicId, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.controlMusic(iotType, this, new MusicControlCallback(musicId, callback), snNum, musicId, "pause");
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.pauseMusic(callback);
    }

    /**
     * Uses the current camera of this instance.
     */
    public void playCrySootheMusicPlay(String musicId, IControlMusicCallback callback) {
        playCrySootheMusicPlay(musicId, cameraInfo, callback);
    }

    /**
     * Iothub devices send a "play" action through the cloud manager; others need a controller, or
     * the callback gets code 101.
     */
    public void playMusic(String musicId, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.controlMusic(iotType, this, new MusicControlCallback(musicId, callback), snNum, musicId, "play");
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.playMusic(musicId, callback);
    }

    /**
     * Iothub devices send a "play" action for musicId, like playMusic; only the callback object
     * differs. On the controller path musicId is not passed on and direction 1 is used, while
     * playPreviousMusic uses 0.
     */
    public void playNextMusic(String musicId, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.controlMusic(iotType, this, new MusicControlCallback(musicId, callback), snNum, musicId, "play");
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.switchMusic(1, callback);
    }

    /**
     * Same as playNextMusic, but the controller path switches with direction 0.
     */
    public void playPreviousMusic(String musicId, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.controlMusic(iotType, this, new MusicControlCallback(musicId, callback), snNum, musicId, "play");
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.switchMusic(0, callback);
    }

    /**
     * The client id is sent only when multi-login is supported and a user is stored; otherwise
     * null is sent.
     */
    public void postAnswerBell(String deviceSn, String messageId, IStringResultCallback callback) {
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin() && getUserInfo() != null) {
            postAnswerBell(getUserInfo().getClientId(), deviceSn, messageId, callback);
            return;
        }
        postAnswerBell(null, deviceSn, messageId, callback);
    }

    /**
     * Sets one named user ability on the server. The flag is sent as the string "1" or "0", not as
     * a JSON boolean.
     */
    public void postCallRing(boolean enable, IResultCallback callback) {
        RequestParams builder = new RequestParams(5);
        builder.put("name", "pushRingSwitch");
        builder.put("value", "" + (enable ? 1 : 0));
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/ability/set");
        HttpRequest request = new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/user/ability/set")).upJson(builder.build());
        request.tag = this;
        request.execute(new StringResponseCallback(new ResponseCallbackAdapter(callback)));
    }

    public void postFaceInfo(String name, String imagePath, IUploadFaceInfoCallback callback) {
        CloudRecordManager.getInstance().uploadFaceInfo(this, name, imagePath, callback);
    }

    public void postHangUpBell(String deviceSn, IResultCallback callback) {
        CloudRecordManager.getInstance().postHangUpBell(this, callback, deviceSn);
    }

    public void postImgValidateCodeNew(String account, String countryCode, String imageCode, IStringResultCallback callback) {
        CloudRecordManager.getInstance().postImgValidateCode(this, callback, imageCode, account, countryCode);
    }

    public void postSendBellHeartBeat(String deviceSn) {
        CloudRecordManager.getInstance().sendBellHeartBeat(deviceSn, this);
    }

    /**
     * The format is sent as the string "12" or "24" under the ability name timeType.
     */
    public void postTimeFormat(boolean is12Hour, IResultCallback callback) {
        String timeType = is12Hour ? "12" : "24";
        RequestParams builder = new RequestParams(5);
        builder.put("name", "timeType");
        builder.put("value", timeType);
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/ability/set");
        HttpRequest request = new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/user/ability/set")).upJson(builder.build());
        request.tag = this;
        request.execute(new StringResponseCallback(new ResponseCallbackAdapter(callback)));
    }

    /**
     * Sets the timeZone ability; the value is sent as given, with no check.
     */
    public void postTimeZone(String timeZone, IResultCallback callback) {
        RequestParams builder = new RequestParams(5);
        builder.put("name", "timeZone");
        builder.put("value", timeZone);
        Logger.i("tag", "--->postTimeZone:" + timeZone);
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/user/ability/set");
        HttpRequest request = new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/user/ability/set")).upJson(builder.build());
        request.tag = this;
        request.execute(new StringResponseCallback(new ResponseCallbackAdapter(callback)));
    }

    public void postTrafficPayOrder(String plugCode, String userCode, String currencyCode, String transactionId, String payAmount,
            IStringResultCallback callback) {
        CloudRecordManager.getInstance().postTrafficPayOrder(plugCode, userCode, currencyCode, transactionId, payAmount, callback, this);
    }

    @Deprecated
    public void queryDeviceListForFriend(int type, String friendId, IQueryDeviceListForFriendCallback callback) {
        CloudRecordManager.getInstance().queryDeviceListForFriend(friendId, callback, this);
    }

    public void queryFriendListForDevice(int type, String deviceId, IQueryFriendListForDeviceCallback callback) {
        CloudRecordManager.getInstance().queryFriendListForDevice(type, deviceId, callback, this);
    }

    public void refreshFaceList(String deviceSn, String[] faceIds, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.refreshFaceList(iotType, deviceSn, faceIds, this, callback);
    }

    /**
     * Type and serial number are read from info, but the camera object handed to the manager is
     * the current camera of the shared instance; refreshProperty2 hands on info itself.
     */
    public void refreshProperty(CameraInfo info, List<String> keys, Object tag, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = info.getIotType();
        info.getAwsThingName();
        String snNum = info.getSnNum();
        manager.refreshProperty(getInstance().getCameraInfo(), iotType, snNum, keys, tag, callback, false);
    }

    public void refreshProperty2(CameraInfo info, List<String> keys, Object tag, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = info.getIotType();
        info.getAwsThingName();
        manager.refreshProperty(info, iotType, info.getSnNum(), keys, tag, callback, false);
    }

    /**
     * Asks for the single given key, and the parser reports it back for that key.
     */
    public void refreshPtzInfo(String key, IPtzPropertyCallback callback) {
        ArrayList<String> keys = new ArrayList<>();
        keys.add(key);
        refreshProperty(cameraInfo, keys, this, new PtzPropertyCallback(key, callback));
    }

    /**
     * Uses the current camera of this instance.
     */
    public void refreshSingleProperty(String key, IIntegerPropertyCallback callback) {
        refreshSingleProperty(cameraInfo, key, callback);
    }

    @Deprecated
    public void refuseFriend(long messageId, long friendId, IDealSystemCallback callback) {
        CloudRecordManager.getInstance().dealFriendShip(messageId, friendId, false, callback, this);
    }

    @Deprecated
    public void refuseShareDevice(long messageId, long friendId, long deviceId, IDealSystemCallback callback) {
        CloudRecordManager.getInstance().refuseShareDevice(messageId, friendId, deviceId, callback, this);
    }

    public void remoteWakeUp(String deviceId, IResultCallback callback) {
        if (getCameraInfo() == null) {
            return;
        }
        RequestParams builder = new RequestParams(5);
        builder.put("deviceID", String.valueOf(deviceId));
        String url = ToStringHelper.concat(LogBuilderHelper.logAndReset(new StringBuilder("--->remoteWakeUp--deviceId: ").append(deviceId).append("--"),
                FenrofenSmartSdk.apiServer, "/v1/app/bell/remote/wake", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/bell/remote/wake");
        HttpRequest request = new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/bell/remote/wake")).upJson(builder.build());
        request.tag = this;
        request.execute(new StringResponseCallback(new ResponseCallbackAdapter(callback)));
    }

    public void removeGrowthRecord(String babyId, String recordId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removeGrowthRecord(this, callback, babyId, recordId);
    }

    public void removeBabyInfo(String babyId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removeBabyInfo(this, callback, babyId);
    }

    public void removeBabyVoice(String deviceId, String voiceId, Object tag, IResultCallback callback) {
        CloudRecordManager.getInstance().removeBabyVoice(deviceId, voiceId, tag, callback);
    }

    public void removeChime(String chimeId, IResultCallback callback) {
        CloudRecordManager.getInstance().removeChime(this, callback, chimeId);
    }

    public void removeCustomAiTag(String deviceId, List<String> typeList, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removeCustomAiTag(this, callback, deviceId, typeList);
    }

    public void removeDeviceFromRoom(String homeId, String roomId, List<CameraInfo> deviceList, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removeDeviceFromRoom(homeId, roomId, deviceList, callback, this);
    }

    public void removeFace(List<String> faceIds, IResultCallback callback) {
        CloudRecordManager.getInstance().removeFace(this, callback, faceIds);
    }

    /**
     * Only acts when isIothub() is true. Otherwise nothing is sent and the callback is never
     * invoked.
     */
    public void removeIpcFromNvr(ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            manager.removeIpcFromNvr(iotType, this, new PassThroughStringCallback(callback), snNum);
        }
    }

    public void removeMemberFromFamily(String homeId, String memberId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removeMemberFromFamily(this, callback, homeId, memberId);
    }

    public void removePetInfo(String petId, String deviceId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().removePetInfo(this, callback, petId, deviceId);
    }

    public void removePushToken(int type, IResultCallback callback) {
        CloudRecordManager.getInstance().removePushToken(type, callback, this);
    }

    @Deprecated
    public void removeShareUserForDev(int deviceType, String deviceId, String userId, String shareId, IShareForDevCallback callback) {
        CloudRecordManager.getInstance().removeShareUserForDev(deviceType, deviceId, userId, shareId, callback, this);
    }

    public void removeUserInfo() {
        // The in-memory session fields are cleared first, then the persisted copies under the four
        // keys below.
        SessionCache sessionCache = CloudRecordManager.getInstance().httpClient;
        boolean removed;
        // With no session cache, the persisted entries are left in place as well, and the log
        // reports false.
        if (sessionCache != null) {
            sessionCache.userInfo = null;
            sessionCache.redirectInfo = null;
            sessionCache.fenrofenIotInfo = null;
            MMKVUtil.deleteEncryptData("user_info");
            MMKVUtil.deleteEncryptData("user_redirect_info");
            MMKVUtil.deleteEncryptData("user_fenrofen_iot");
            // "user_mqtt" has no matching in-memory field here, but it is removed alongside the
            // others.
            MMKVUtil.deleteEncryptData("user_mqtt");
            removed = true;
        } else {
            removed = false;
        }
        Logger.i(TAG, "--->removeUserInfo: " + removed);
    }

    public void renameDevice(String deviceId, int deviceType, String nickname, IResultCallback callback) {
        CloudRecordManager.getInstance().renameDevice(deviceType, this, callback, deviceId, nickname);
    }

    @Deprecated
    public void updateFriendMark(String friendId, String mark, IResultCallback callback) {
        CloudRecordManager.getInstance().updateFriendMark(this, callback, friendId, mark);
    }

    public void renameNickname(String nickname, IResultCallback callback) {
        CloudRecordManager.getInstance().renameNickname(this, callback, nickname);
    }

    public void reportError(String content, IStringResultCallback callback) {
        CloudRecordManager.getInstance().reportError(content, new ReportErrorCallback(callback), this);
    }

    public void requestActive(String deviceId, String code, IResultCallback callback, Object tag) {
        CloudRecordManager.getInstance().requestActive(deviceId, code, callback, tag);
    }

    public void requestActiveService(int serviceType, String deviceId, String serviceId, String extra, int period, IStringResultCallback callback) {
        CloudRecordManager.getInstance().requestActiveService(serviceType, deviceId, serviceId, extra, period, callback, this);
    }

    public void requestDeviceShare(BaseDeviceInfo info, IRequestDeviceShareCallback callback) {
        CloudRecordManager.getInstance().requestDeviceShare(info, callback, this);
    }

    public void requestShareDevice(BaseDeviceInfo info, IResultCallback callback) {
        CloudRecordManager.getInstance().requestShareDevice(this, info, callback);
    }

    /**
     * Chooses the client id sent with the reset. If multi-login is supported, the stored client id
     * wins when it is non-empty and not the literal text "null"; otherwise the device uuid is
     * used. If multi-login is not supported, null is passed.
     */
    public void resetPasswordWithAccount(String countryCode, String phoneCode, String account, String verificationCode, String password,
            IResetPasswordCallback callback) {
        if (FenrofenSmartSdk.getInstance().isSupportMultiLogin()) {
            // prefer the stored client id, fall back to the device uuid
            if (getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getClientId())
                    && !"null".equals(getUserInfo().getClientId())) {
                resetPasswordWithAccount(getUserInfo().getClientId(), countryCode, phoneCode, account, verificationCode, password, callback);
                return;
            }
            resetPasswordWithAccount(new DeviceUuidFactory(FenrofenSmartSdk.getContext()).getDeviceUuid().toString(), countryCode,
                    phoneCode, account, verificationCode, password, callback);
            return;
        }
        resetPasswordWithAccount(null, countryCode, phoneCode, account, verificationCode, password, callback);
    }

    public void resetScene(String homeId, String sceneId, IBaseModelCallback<ResetSceneData> callback) {
        CloudRecordManager.getInstance().resetScene(this, callback, homeId, sceneId);
    }

    public void revokeMemberInvitation(String homeId, String memberId, IResultCallback callback) {
        CloudRecordManager.getInstance().revokeMemberInvitation(this, callback, homeId, memberId);
    }

    public void saveGrowthRecord(String babyId, String height, String weight, String headSize, long recordTime, IStringResultCallback callback) {
        CloudRecordManager.getInstance().saveGrowthRecord(babyId, height, weight, headSize, recordTime, callback, this);
    }

    public void saveBabyInfo(String babyId, String name, String gender, String birthday, String avatar, String height, String weight,
            IStringResultCallback callback) {
        CloudRecordManager.getInstance().saveBabyInfo(babyId, name, gender, birthday, avatar, height, weight, callback, this);
    }

    /**
     * Assumes the session cache exists. Unlike removeUserInfo there is no null check, so a missing
     * cache throws.
     */
    public void saveMqttIotInfo(MqttIotInfo info) {
        CloudRecordManager.getInstance().httpClient.saveMqttIotInfo(info);
    }

    public void savePetCase(String petId, String deviceId, String title, String content, long caseTime, IStringResultCallback callback) {
        CloudRecordManager.getInstance().savePetCase(petId, deviceId, title, content, caseTime, callback, this);
    }

    public void savePetInfo(String petId, String deviceId, String name, String type, String breed, String gender, String birthday,
            String weight, String avatar, String remark, IStringResultCallback callback) {
        CloudRecordManager.getInstance().savePetInfo(petId, deviceId, name, type, breed, gender, birthday, weight, avatar, remark, callback, this);
    }

    public void savePresetPoints(String deviceId, int deviceType, String pointList, IResultCallback callback) {
        CloudRecordManager.getInstance().savePresetPoints(deviceType, this, callback, deviceId, pointList);
    }

    /**
     * Same precondition as saveMqttIotInfo: the session cache must already exist.
     */
    public void saveUser(UserInfo info) {
        CloudRecordManager.getInstance().httpClient.saveUserInfo(info);
    }

    public void searchAiMessages(String deviceId, int pageNum, int pageSize, String startTime, String endTime, double threshold, int type, String keyword,
            IAiSearchMessagesCallback callback) {
        CloudRecordManager.getInstance().searchAiMessages(deviceId, pageNum, pageSize, startTime, endTime, threshold, type, keyword, callback, this);
    }

    public void searchContactForAddHomeMember(String homeId, String account, IBaseModelCallback<FamilyMemberToAdd> callback) {
        CloudRecordManager.getInstance().searchContactForAddHomeMember(this, callback, homeId, account);
    }

    public void searchContactForJoinHome(String account, IBaseModelCallback<FenrofenFamilyToJoin> callback) {
        CloudRecordManager.getInstance().searchContactForJoinHome(this, callback, account);
    }

    public void searchUser(String account, String countryCode, ISearchUserCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        String lowerAccount = account.toLowerCase();
        manager.searchUser(this, lowerAccount, countryCode, callback);
    }

    /**
     * Sends only when isIothub() is true and the iot type is 3. In every other case the callback
     * is never called.
     */
    public void sendHdImg(String value, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            CallbackAdapter hdImgCallback = new CallbackAdapter(callback);
            if (iotType == 3) {
                // The value is sent as-is under key "864", for the current camera's serial number.
                BaseJSONObject object = StringJsonBuilder.buildStringJson("864", value);
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), hdImgCallback, object, snNum);
            }
        }
    }

    /**
     * Same gating as sendHdImg. The enable flag goes out as an int under key "854".
     */
    public void sendLocatorBle(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            CallbackAdapter bleCallback = new CallbackAdapter(callback);
            if (iotType == 3) {
                BaseJSONObject object = JsonHelper.of(enable, "854");
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), bleCallback, object, snNum);
            }
        }
    }

    /**
     * Same gating as sendHdImg. Enable and duration are packed into one inner object.
     */
    public void sendLocatorLight(int enable, int duration, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            CallbackAdapter lightCallback = new CallbackAdapter(callback);
            if (iotType == 3) {
                BaseJSONObject object = new BaseJSONObject();
                BaseJSONObject value = new BaseJSONObject();
                value.put("b_enable", enable);
                value.put("b_t", duration);
                // The inner object is stored as its string form, not as a nested object. With
                // enable 1 and duration 30, key "295" holds a string containing b_enable 1 and b_t
                // 30.
                object.put("295", value.toString());
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), lightCallback, object, snNum);
            }
        }
    }

    /**
     * Same gating as sendHdImg, plus a user requirement. The mode is packed with the user id and
     * sent under key "852".
     */
    public void sendLocatorMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            CallbackAdapter modeCallback = new CallbackAdapter(callback);
            if (iotType == 3) {
                String userId;
                // With no user info the id stays empty, so nothing is sent and the callback is not
                // invoked.
                if (getInstance().getUserInfo() != null) {
                    userId = String.valueOf(getInstance().getUserInfo().getUserID());
                } else {
                    userId = "";
                }
                // the mode is only sent together with a logged-in user id
                if (!TextUtils.isEmpty(userId)) {
                    BaseJSONObject object = new BaseJSONObject();
                    BaseJSONObject value = new BaseJSONObject();
                    value.put("mode", mode);
                    value.put("id", userId);
                    Logger.i("UserRequestManager", "--->sendLocatorMode: " + value.toString());
                    // As with the locator light, the packed mode and id are stored as a string
                    // under the key.
                    object.put("852", value.toString());
                    IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), modeCallback, object, snNum);
                }
            }
        }
    }

    /**
     * Same gating and packing as sendLocatorLight, but under key "296".
     */
    public void sendLocatorSound(int enable, int duration, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            CallbackAdapter soundCallback = new CallbackAdapter(callback);
            Logger.d("sound---", "3----" + iotType);
            if (iotType == 3) {
                Logger.d("sound---", "4----");
                BaseJSONObject object = new BaseJSONObject();
                BaseJSONObject value = new BaseJSONObject();
                value.put("b_enable", enable);
                value.put("b_t", duration);
                object.put("296", value.toString());
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), soundCallback, object, snNum);
            }
        }
    }

    public void sendPrivacyPolicyEmail(String email, IStringResultCallback callback) {
        CloudRecordManager.getInstance().sendPrivacyPolicyEmail(this, callback, email);
    }

    /**
     * Same gating as sendHdImg. The index is sent under key "861", and it is also handed to the
     * callback wrapper together with this user.
     */
    public void sendSelectSim(int simIndex, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SelectSimCallback simCallback = new SelectSimCallback(this, simIndex, callback);
            if (iotType == 3) {
                BaseJSONObject object = JsonHelper.of(simIndex, "861");
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), simCallback, object, snNum);
            }
        }
    }

    public void sendVoiceMail(String deviceId, String voiceUrl, Object tag, IResultCallback callback) {
        CloudRecordManager.getInstance().sendVoiceMail(deviceId, voiceUrl, tag, callback);
    }

    /**
     * Always forwards 0 as the first argument. Callers cannot choose that value.
     */
    public void serviceBindDevice(String orderId, List<String> deviceIds, IStringResultCallback callback) {
        CloudRecordManager.getInstance().serviceBindDevice(0, orderId, deviceIds, callback, this);
    }

    /**
     * The AOV, alarm-mode, animal and anti-jamming setters without a fallback act only on the IoT
     * path. When isIothub() is false they return without calling the callback.
     */
    public void setAOVFrameRate(int frameRate, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAOVFrameRate(iotType, cameraInfo.getSnNum(), frameRate, this, new AovFrameRateCallback(this, frameRate, callback));
        }
    }

    public void setAOVRecordDelay(int delay, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAOVRecordDelay(iotType, cameraInfo.getSnNum(), delay, this, new SetAovRecordDelayCallback(this, delay, callback));
        }
    }

    public void setAOVWorkMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAOVWorkMode(iotType, cameraInfo.getSnNum(), mode, this, new AovWorkModeCallback(this, mode, callback));
        }
    }

    /**
     * Setters with a fallback take one of two routes. On the IoT path they go through the manager
     * keyed by iot type and serial number, then return. Otherwise they use the device controller.
     */
    public void setAbnormalNoiseInspection(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAbnormalNoiseInspection(iotType, cameraInfo.getSnNum(), enable, this, new SetAbnormalNoiseCallback(this, enable, callback));
            return;
        }
        // The field is copied into a local so the null check and the call below see the same
        // instance.
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            // Failure code 101 is the only signal that neither route was available. The same code
            // and message are used by every setter with a fallback.
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setAbnormalNoiseInspection(enable, new AbnormalNoiseCallback(this, enable, callback));
    }

    public void setAccountMove(IStringResultCallback callback) {
        CloudRecordManager.getInstance().setAccountMove(this, callback);
    }

    public void setAddResult(String result, IStringResultCallback callback) {
        CloudRecordManager.getInstance().setAddResult(this, callback, result);
    }

    /**
     * Wraps the value under key "70" and passes the serialized JSON to setDp along with the
     * caller's type.
     */
    public void setAfterSale(String value, int type, ISetDeviceParamsCallback callback) {
        BaseJSONObject object = new BaseJSONObject();
        object.put("70", value);
        setDp(type, object.toString(), callback);
    }

    public void setAiFilterEnable(String filter, int enable, IStringResultCallback callback) {
        CloudRecordManager.getInstance().setAiFilterEnable(enable, this, callback, filter);
    }

    /**
     * Same pattern as setAfterSale, using key "141".
     */
    public void setAiSmartDetectSwitch(String value, int type, ISetDeviceParamsCallback callback) {
        BaseJSONObject object = new BaseJSONObject();
        object.put("141", value);
        setDp(type, object.toString(), callback);
    }

    /**
     * Same two-route pattern as setAbnormalNoiseInspection. Both routes receive the full RoiInfo.
     */
    public void setAlarmArea(RoiInfo info, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAlarmArea(iotType, cameraInfo.getSnNum(), info, this, new RoiInfoStringCallback(this, info, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setAlarmArea(info, new RoiInfoParamsCallback(this, info, callback));
    }

    /**
     * Same two-route pattern as setAbnormalNoiseInspection.
     */
    public void setAlarmFrequency(int frequency, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAlarmFrequency(iotType, cameraInfo.getSnNum(), frequency, this, new AlarmFrequencyCallback(this, frequency, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setAlarmFrequency(frequency, new AlarmFrequencyParamsCallback(this, frequency, callback));
    }

    /**
     * IoT-only, like the AOV setters. No controller fallback exists, so the callback is silent
     * when isIothub() is false.
     */
    public void setAlarmMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAlarmMode(iotType, cameraInfo.getSnNum(), mode, this, new AlarmModeParamCallback(this, mode, callback));
        }
    }

    /**
     * Not gated by isIothub(), so cameraInfo must be non-null even for non-IoT devices. Parameters
     * are sent only when the iot type is 3, with the url packed into a string under key "280".
     */
    public void setAlarmSoundLightSetting(String url, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        AlarmSoundLightCallback soundLightCallback = new AlarmSoundLightCallback(this, callback, url);
        if (iotType == 3) {
            BaseJSONObject object = new BaseJSONObject();
            BaseJSONObject value = new BaseJSONObject();
            value.put("url", url);
            object.put("280", value.toString());
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), soundLightCallback, object, snNum);
        }
    }

    public void setAlarmStatus(List<CameraInfo> deviceList, IStringResultCallback callback) {
        CloudRecordManager.getInstance().setAlarmStatus(this, callback, deviceList);
    }

    /**
     * Same two-route pattern as setAbnormalNoiseInspection. The times string is passed through
     * unchanged.
     */
    public void setAlarmTimes(String times, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAlarmTimes(iotType, cameraInfo.getSnNum(), times, this, new AlarmTimesIotCallback(this, times, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setAlarmTimes(times, new AlarmTimesCallback(this, times, callback));
    }

    /**
     * Not gated by isIothub(). It always reaches the manager with the current iot type and serial
     * number, and requires cameraInfo to be set.
     */
    public void setAllAlarms(int enable, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setAllAlarms(iotType, cameraInfo.getSnNum(), enable, this, new AllAlarmsEnableCallback(this, enable, callback));
    }

    public void setAnimalDetection(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAnimalDetection(iotType, cameraInfo.getSnNum(), enable, this, new AnimalDetEnableCallback(this, enable, callback));
        }
    }

    public void setAnimalDetectionSensitivity(int sensitivity, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAnimalDetectionSensitivity(iotType, cameraInfo.getSnNum(), sensitivity, this, new AnimalDetLevelCallback(this, sensitivity, callback));
        }
    }

    public void setAntiJamming(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAntiJamming(iotType, cameraInfo.getSnNum(), enable, this, new AntiJammingCallback(this, enable, callback));
        }
    }

    /**
     * Same two-route pattern as setAbnormalNoiseInspection.
     */
    public void setAntiflicker(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAntiflicker(iotType, cameraInfo.getSnNum(), mode, this, new AntiflickerCallback(this, mode, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setAntiflicker(mode, new AntiflickerParamCallback(this, mode, callback));
    }

    public void setAovComplementary(int distance, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAovComplementary(iotType, cameraInfo.getSnNum(), distance, this, new SetAovComplementaryDistanceCallback(this, distance, callback));
        }
    }

    public void setAovMode2(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAovMode2(iotType, cameraInfo.getSnNum(), mode, this, new AovModeSettingCallback(this, mode, callback));
        }
    }

    public void setAovNightMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setAovNightMode(iotType, cameraInfo.getSnNum(), mode, this, new SetAovNightModeCallback(this, mode, callback));
        }
    }

    /**
     * Checks neither isIothub() nor the iot type, so it always sends key "350" for the current
     * serial number. It requires cameraInfo to be set.
     */
    public void setAutoCalibrate(int enable, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        CallbackAdapter calibrateCallback = new CallbackAdapter(callback);
        BaseJSONObject object = JsonHelper.of(enable, "350");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), calibrateCallback, object, snNum);
    }

    /**
     * The type and config are forwarded unchanged; nothing is validated here.
     */
    public void setAutoConfig(String config, int type, IStringResultCallback callback) {
        CloudRecordManager.getInstance().setAutoConfig(type, this, callback, config);
    }

    // 蓝牙开关
    public void setBLESwitch(boolean isOpen, int sn,
                             ISetDeviceParamsCallback callback) {
        // Key "245" carries the switch as a JSON boolean, not as 0 or 1. setDp receives the
        // serialised JSON string.
        BaseJSONObject json = new BaseJSONObject();
        json.put("245", isOpen);
        setDp(sn, json.toString(), callback);
    }

    /**
     * Works only on the iot hub path. Otherwise the callback fails at once with code 101 and
     * nothing is sent.
     */
    public void setBabyHeadFrame(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setBabyHeadFrameEnable(iotType, cameraInfo.getSnNum(), state, this,
                    new SetBabyHeadFrameCallback(this,state,callback));
        } else {
            callback.onFailed(101,"isIothub is false");
        }
    }

    public void setBabyMusicSoothes(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setBabyMusicSoothesEnable(iotType, cameraInfo.getSnNum(), state, this,
                    new BabyMusicSootheCallback(this,state,callback));
        } else {
            callback.onFailed(101,"isIothub is false");
        }
    }

    /**
     * Sends only when isIothub() is true and the iot type is 3, as int dp "262". In every other
     * case the method returns without invoking the callback.
     */
    public void setBaseSound(int sound, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SoundSettingCallback soundCallback = new SoundSettingCallback(this,sound,callback);
            // only iot type 3 devices take this setting
            if (iotType == 3) {
                BaseJSONObject object = JsonHelper.of(sound, "262");
                IotDeviceRequests sender = IotDeviceRequests.getInstance();
                // The device info handed to the sender comes from getInstance(), while snNum comes
                // from this instance's cameraInfo.
                sender.setDeviceConfigForCamera(getInstance().getCameraInfo(), soundCallback, object, snNum);
            }
        }
    }

    /**
     * There is no isIothub() check here: the request always goes out as desired state under dp
     * "363". The caller's callback is wrapped twice, first in SetBatteryHeatingCallback and then
     * in BatteryHeatingResultCallback, which is the one the sender sees.
     */
    public void setBatteryHeatingEnable(int state, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        SetBatteryHeatingCallback heatingCallback = new SetBatteryHeatingCallback(this,state,callback);
        BaseJSONObject object = JsonHelper.of(state, "363");
        IotDeviceRequests sender = IotDeviceRequests.getInstance();
        ErrorForwardCallback resultCallback = new ErrorForwardCallback(heatingCallback);
        sender.setDeviceConfigForCamera(getInstance().getCameraInfo(), resultCallback, object, snNum);
    }
    public void setBellController(FenrofenDeviceController bellController) {
        this.bellController = bellController;
    }

    /**
     * There is no else branch, so without the iot hub nothing is sent and the callback is never
     * called. setBlueLed, setCrySootheSetting, setCurrentSootheMusic and the other setters gated
     * this way behave the same.
     */
    public void setBellPhone(String phone, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setBellPhone(iotType, cameraInfo.getSnNum(), phone, this, new BellPhoneCallback(this,phone,callback));
        }
    }

    public void setBellRingSwitch(int isRing, ISetDeviceParamsCallback callback){
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setBellRingSwitch(iotType, cameraInfo.getSnNum(), isRing, this,
                    new BellRingSwitchCallback(this,isRing,callback));
        } else {
            callback.onFailed(101,"isIothub is false");
        }
    }

    /**
     * There is no isIothub() check: the request always goes through CloudRecordManager.
     * setCoverDetection, setDownDetection and setChimePlan work the same way.
     */
    public void setBellSleepDelay(int  openCnt,ISetDeviceParamsCallback callback ) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setBellSleepDelay(iotType, cameraInfo.getSnNum(), openCnt, this, new VoiceBellSleepDelayCallback(this,openCnt,callback));
    }

    public void setBlueLed(int state, ISetDeviceParamsCallback callback){
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setBlueLed(iotType, cameraInfo.getSnNum(), state, this,
                    new BlueLedCallback(this,state,callback));
        }
    }

    public void setCachedDeviceParams(DeviceParams deviceParams) {
        this.mDeviceParams = deviceParams;
    }

    /**
     * Resets the cache to a fresh empty DeviceParams rather than to null, so readers such as
     * setDoublePirStatus still have an object to call.
     */
    public void setCachedDeviceParamsNull() {
        this.mDeviceParams = new DeviceParams();
    }

    /**
     * There is no isIothub() check. The value is sent unchanged as the desired string dp "851";
     * setCameraLinkage does the same with "849".
     */
    public void setCameraControl(String value, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        CameraControlStringCallback controlCallback = new CameraControlStringCallback(this,callback,value);
        BaseJSONObject object = StringJsonBuilder.buildStringJson("851", value);
        IotDeviceRequests sender = IotDeviceRequests.getInstance();
        sender.setDeviceConfigForCamera(getInstance().getCameraInfo(), controlCallback, object, snNum);
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    public void setCameraLinkage(String value, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        CameraLinkageCallback linkageCallback = new CameraLinkageCallback(this,callback,value);
        BaseJSONObject object = StringJsonBuilder.buildStringJson("849", value);
        IotDeviceRequests sender = IotDeviceRequests.getInstance();
        sender.setDeviceConfigForCamera(getInstance().getCameraInfo(), linkageCallback, object, snNum);
    }

    public void setCamerasIots(Object tag, List<CameraIotsInfo> camerasList, IStringResultCallback callback){
        CloudRecordManager.getInstance().queryCameraIots(tag, camerasList, callback);
    }

    public void setChangeLanguage(String appLanguage, IStringResultCallback callback){
        CloudRecordManager.getInstance();
        CloudRecordManager.updateLanguage(this, callback, appLanguage);
    }

    /**
     * The chime setters address the device named by awsThingId rather than cameraInfo's serial.
     * They still take the iot type from cameraInfo, so cameraInfo must be set.
     */
    public void setChimeMotionUri(String awsThingId, String motionUri, IStringResultCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        // The motion URI goes to property "133". Ring URI, ring volume, motion volume and sub ring
        // type use "131", "132", "134" and "135".
        manager.setIotProperty(iotType,awsThingId,"133",motionUri,this,new UserChimeMotionUriCallback(this,callback,motionUri));
    }
    public void setChimeMotionVolume(String awsThingId, int motionVolume, IStringResultCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setIotProperty(iotType,awsThingId,"134",motionVolume,this,new ChimeVolumeCallback(motionVolume,this,callback));
    }
    public void setChimePlan(String plan, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setChimePlanList(iotType, cameraInfo.getSnNum(), plan, this, new ChimePlanParamCallback(this, plan, callback));
    }

    public void setChimeRingUri(String awsThingId, String ringUri, IStringResultCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setIotProperty(iotType,awsThingId,"131",ringUri,this, new ChimeRingUriCallback(this,callback,ringUri));
    }
    public void setChimeRingVolume(String awsThingId, int ringVolume, IStringResultCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setIotProperty(iotType,awsThingId,"132",ringVolume,this, new ChimeRingVolumeCallback(ringVolume,this,callback));
    }
    public void setChimeSubRingType(String awsThingId, int subRingType, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        // The caller's callback is passed to setIotProperty as is, without the wrapper the other
        // chime setters put around it.
        manager.setIotProperty(iotType,awsThingId,"135",subRingType,this, callback);
    }

    /**
     * On the iot hub path the request goes through CloudRecordManager with the serial. Otherwise
     * it goes to the attached controller, and fails with code 101 when none has been set.
     */
    public void setCloudUploadEnable(final int toBeSet, final ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setCloudUploadEnable(iotType,cameraInfo.getSnNum(),toBeSet, this,
                    new UserCloudUploadCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setCloudUploadEnable(toBeSet, new UserCloudUploadCallbackForwarder(this, toBeSet, callback));
        }

    }

    /**
     * Runs without an isIothub() check. For any iot type other than 3, nothing is sent and the
     * callback is never invoked.
     */
    public void setCompleteCalibrate(int value,ISetDeviceParamsCallback callback){
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        // paramsCallback adapts the caller's callback, and CalibrateResultCallback wraps it again
        // for the sender.
        SimpleSetParamsCallback paramsCallback = new SimpleSetParamsCallback(callback);
        // only iot type 3 devices take this setting
        if (iotType == 3) {
            BaseJSONObject object = JsonHelper.of(value, "362");
            IotDeviceRequests sender = IotDeviceRequests.getInstance();
            SimpleSetParamsResultForwarder resultCallback = new SimpleSetParamsResultForwarder(paramsCallback);
            sender.setDeviceConfigForCamera(getInstance().getCameraInfo(), resultCallback, object, snNum);
        }

    }

    /**
     * A null controller is ignored, so the previous controller and cameraInfo both stay in place.
     * A non-null one also replaces cameraInfo with the controller's own, overwriting any earlier
     * setCameraInfo.
     */
    public void setController(FenrofenDeviceController controller) {
        if (controller != null) {
            this.controller = controller;
            cameraInfo = controller.getCameraInfo();
        }
    }

    public void setCoverDetection(int state, ISetDeviceParamsCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setCoverDetEnable(iotType, cameraInfo.getSnNum(), state, this,
                new SetCoverDetEnableCallback(this,state,callback));

    }

    public void setCryDetection(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setCryDetEnable(iotType, cameraInfo.getSnNum(), state, this,
                    new CryDetEnableCallback(this,state,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setCryDetection(state, new SetCryDetEnableCallback(this, state, callback));
        }
    }
    public void setCrySootheSetting(CrySootheSetting setting, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setCrySootheSetting(iotType, cameraInfo.getSnNum(), setting, this,
                    new CrySootheSettingCallback(this,setting,callback));
        }
    }

    public void setCurrentSootheMusic(String music, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setSootheMusic(iotType, cameraInfo.getSnNum(), music, this,
                    new SootheMusicUrlCallback(this,music,callback));
        }
    }

    public void setCustomerJudge(String num, IStringResultCallback callback){
        CloudRecordManager.getInstance();
        CloudRecordManager.setCustomerJudge(this, callback, num);
    }

    public void setDangerAreaSwitch(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDangerAreaSwitch(iotType, cameraInfo.getSnNum(), state, this,
                    new DangerAreaSwitchCallback(this,state,callback));
        }
    }

    public void setDataTransparentTransmission(String str, ISetDeviceParamsCallback callback){
        Logger.d(TAG, "--->setDataTransparentTransmission: " + str);
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        DataTransparentTransmissionCallback transmissionCallback = new DataTransparentTransmissionCallback(this, str, callback);
        // The string is sent unchanged as dp "866", and the debug line above logs it in full.
        BaseJSONObject object = StringJsonBuilder.buildStringJson("866", str);
        IotDeviceRequests sender = IotDeviceRequests.getInstance();
        sender.setDeviceConfigForCamera(getInstance().getCameraInfo(), transmissionCallback, object, snNum);
    }

    public void setDayNightMode(final int mode, final ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDayNightMode(iotType, cameraInfo.getSnNum(), mode, this,
                    new SetDayNightModeCallback(this,mode,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setDayNightMode(mode, new DayNightModeCallback(this, mode, callback));
        }
    }

    /**
     * Passes 1 as the first argument of the three-argument overload. setDeploymentTimeFront passes
     * 0 with the same string.
     */
    public void setDeploymentTime(String deploymentTime, ISetDeviceParamsCallback callback) {
        setDeploymentTime(1, deploymentTime, callback);
    }

    public void setDeploymentTimeFront(String deploymentTime, ISetDeviceParamsCallback callback) {
        setDeploymentTime(0, deploymentTime, callback);
    }

    public void setDesiccantInfo(String info, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            Logger.d(TAG, "--->setDesiccantInfo: " + info);
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDesiccantInfo(iotType, cameraInfo.getSnNum(), info, this,
                    new DesiccantSettingCallback(this, info, callback));
        }
    }
    public void setDeviceAbility(String category, String model, String firmwareVersion, IStringResultCallback callback) {
         CloudRecordManager.getInstance().setDeviceAbility(this, callback, category, model, firmwareVersion);
    }

    /**
     * With flag 1 the device is subscribed before the command goes out; any other flag sends
     * without subscribing. The state travels as int dp "5001", which is also the command name.
     */
    public void setDeviceBle(int flag,int state,IStringResultCallback callback){
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        if (flag == 1) {
            FenrofenIotController.getInstance().subscribeDevice(Collections.singletonList(snNum));
        }
        BaseJSONObject object = JsonHelper.of(state, "5001");
        IotDeviceRequests.getInstance().setDeviceConfigDormancy(snNum, "5001", object, callback);
    }


    /**
     * The sn argument, not cameraInfo, picks the target here. The same holds for setBLESwitch,
     * setDeviceName and setDoublePir.
     */
    public void setDeviceLanguage(int language, int sn, ISetDeviceParamsCallback callback) {
        String str = IntJsonBuilder.buildIntJson(language,"256");
        setDp(sn, str, callback);
    }

    public void setDeviceName(String deviceName, int sn, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("72", deviceName);
        setDp(sn, json.toString(), callback);
    }

    public void setDeviceResolution(int resolution, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDeviceResolution(iotType, cameraInfo.getSnNum(), resolution, this,
                    new CmdRequestHolder(this, resolution, callback));
        }
    }

    public void setDeviceShadowDesired(String topic, final String reportedId, final BaseJSONObject desired, IStringResultCallback callback){
        CloudRecordManager.getInstance().setShadowDesired(topic, reportedId, desired, callback, this);
    }

    public void setDevicesReboot(ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDevicesReboot(iotType, cameraInfo.getSnNum(), this, new DeviceParamsForwarder(callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setDevicesReboot(new DeviceParamsCallbackAdapter(callback));
        }

    }

    public void setDoublePir(int sensitivity, int duration, int sn, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        // sensitivity in the tens digit, duration in the units digit
        json.put("253", sensitivity * 10 + duration);
        setDp(sn, json.toString(), callback);
    }

    public void setDoublePirStatus(int toBeSet, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setDoublePirStatus(iotType, cameraInfo.getSnNum(), toBeSet, this,
                    new DoublePirStatusCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // Sends the cached PIR sensitivity along with the new status, so mDeviceParams must be
            // set before this path runs. The iot branch does not read it.
            controller.setDoublePirStatus(toBeSet, mDeviceParams.getPirDetSensitivity(), new DoublePirCallback(this,toBeSet, callback));
        }
    }
    public void setDownDetection(int state, ISetDeviceParamsCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setDownDetEnable(iotType, cameraInfo.getSnNum(), state, this,
                new SetDownDetEnableCallback(this,state,callback));
    }

    /**
     * The raw int goes under key "371" and is sent through IotCommandHelper rather than through
     * sendDesired.
     */
    public void setEleZoomSize(int size, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        object.put("371", size);
        CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), snNum, object, callback);
    }

    public void setFaceRecognitionSwitch(String awsThingName, boolean isOpen, IStringResultCallback callback){
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        // The boolean becomes 1 or 0 for property "181". The target is the given awsThingName, not
        // this device's serial.
        manager.setIotProperty(iotType,awsThingName,"181", isOpen ? 1 : 0 ,this,callback);
    }

    public void setFeedCall(int toBeSet, ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.startFeedCall(iotType,cameraInfo.getSnNum(),toBeSet, this,new CallbackAdapter(callback));
        }
    }

    public void setFeedSoundEnable(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFeedSoundEnable(iotType, cameraInfo.getSnNum(), state, this,
                    new PetThrowSoundCallback(this, state, callback));
        }
    }

    public void setFeedTimes(String time, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            Logger.d(TAG, "--->setFeedTimes: " + time);
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFeedPlanList(iotType, cameraInfo.getSnNum(), time, this,
                    new PetFeedPlanCallback(this, time, callback));
        }
    }

    /**
     * The fingerprint object is nested as the value of key "5052", which is also the command name.
     * setFingerprintAlias sends the same thing.
     */
    public void setFingerprint(BaseJSONObject fingerprint,IStringResultCallback callback){
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        object.put("5052", fingerprint);
        IotDeviceRequests.getInstance().setDeviceConfigDormancy(snNum, "5052", object, callback);
    }
    public void setFingerprintAlias(BaseJSONObject fingerprint,IStringResultCallback callback){
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        object.put("5052", fingerprint);
        IotDeviceRequests.getInstance().setDeviceConfigDormancy(snNum, "5052", object, callback);
    }


    public void setFlightBrightness(final int toBeSet, final ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFlightBrightness(iotType, cameraInfo.getSnNum(),toBeSet,this,new BrightnessParamsCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightBrightness(toBeSet, new BrightnessCallback(this, toBeSet, callback));
        }
    }

    public void setFlightLightStatus(final int toBeSet, final ISetDeviceParamsCallback callback) {
        if (isIothub()){
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFlightLightStatus(iotType,cameraInfo.getSnNum(),toBeSet,
                    this,new LightStatusCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // The controller path calls setFlightEnable, while the iot path calls
            // setFlightLightStatus.
            controller.setFlightEnable(toBeSet, new LightStatusParamsCallback(this, toBeSet, callback));
        }
    }

    public void setFlightLinkLightingEnable(int state, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            // Here snNum comes last, after the callback, unlike the argument order of the other
            // CloudRecordManager setters.
            manager.setFlightPirEnable(iotType, state, this, new LinkLightingEnableCallback(this, state, callback)
                    ,snNum);
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightPirEnable(state, new LinkLightingParamsCallback(this, state, callback));
        }

    }

    public void setFlightLinkSirenEnable(int toBeSet, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFlightLinkSirenEnable(iotType, cameraInfo.getSnNum(),toBeSet,this, new FlightSirenStringCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightLinkSirenEnable(toBeSet, new FlightSirenParamsCallback(this, toBeSet, callback));
        }
    }

    public void setFlightManualLightingDuration(int toBeSet, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFlightManualLightingDuration(iotType, cameraInfo.getSnNum(),toBeSet, this, new SetManualLightingStringCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightManualLightingDuration(toBeSet, new SetManualLightingDurationCallback(this, toBeSet, callback));
        }
    }

    public void setFlightPirDuration(int toBeSet, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setFlightPirDuration(iotType, cameraInfo.getSnNum(),toBeSet,this, new PirDurationCallback(this,toBeSet,callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightPirDuration(toBeSet, new FlightPirDurationCallback(this, toBeSet, callback));
        }
    }

    @Deprecated
    public void setFlightPirEnable(int flightPirEnable, ISetDeviceParamsCallback callback) {
        // Iothub devices are set through CloudRecordManager using the iot type and serial number.
        // Other devices go through the local controller below. The serial is the last argument in
        // this call, unlike most sibling setters.
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFlightPirEnable(iotType, flightPirEnable, this, new FlightPirEnableStringCallback(this, flightPirEnable, callback), snnum);
            return;
        }

        // Without a controller the caller still gets an answer: failure code 101, the same code
        // every controller path in this class uses.
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setFlightPirEnable(flightPirEnable, new FlightPirEnableCallback(this, flightPirEnable, callback));

    }

    public void setFlightSchedule(int enable, String enableTimeStart, String enableTimeDown, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFlightSchedule(iotType, snnum, enable, enableTimeStart, enableTimeDown, this, new ScheduleSettingsCallback(this, enable, enableTimeStart, enableTimeDown, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // Both paths pass the enable flag and both time strings together, so a partial schedule
        // cannot be sent.
        controller.setFlightSchedule(enable, enableTimeStart, enableTimeDown, new ScheduleParamsCallback(this, enable, enableTimeStart, enableTimeDown, callback));
    }

    public void setFlightSirenEnable(int sirenEnable, ISetDeviceParamsCallback callback) {

        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // The cloud and local callbacks here only forward the result and, unlike most sibling
            // setters, are not given sirenEnable.
            CloudRecordManager.getInstance().setFlightSirenEnable(iotType, snnum, sirenEnable, this, new SetParamsForwardCallback(callback));
            return;
        }


        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // The controller method is setFlightSiren, not setFlightSirenEnable.
        controller.setFlightSiren(sirenEnable, new ForwardingSetParamsCallback(callback));
    }

    public void setFloodCameraVoiceLightAlarmEnable(int soundLightEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFlightSoundLightAlarmEnable(iotType, snnum, soundLightEnable, this, new SoundLightEnableCallback(this, soundLightEnable, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setFlightSoundLightAlarmEnable(soundLightEnable, new SoundLightEnableParamsCallback(this, soundLightEnable, callback));
    }

    public void setFloodCameraVoiceLightAlarmType(int soundLightType, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFlightSoundLightAlarmType(iotType, snnum, soundLightType, this, new SoundLightTypeCallback(this, soundLightType, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setFlightSoundLightAlarmType(soundLightType, new SoundLightTypeParamsCallback(this, soundLightType, callback));
    }

    public void setFollowBabyEnable(int enable, ISetDeviceParamsCallback callback) {
        // Only the iothub path exists here. When isIothub() is false nothing is sent and the
        // callback is never called.
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFollowBabyEnable(iotType, snnum, enable, this, new FollowBabyCallback(this, enable, callback));
        }
    }

    public void setFormatSdCard(int formatSdCard, int channel, ISetDeviceParamsCallback callback) {
        // Writing a value under key "806" goes through the generic setDp path on the given
        // channel.
        setDp(channel, IntJsonBuilder.buildIntJson(formatSdCard, "806"), callback);
    }

    public void setFrameRate(int frameRate, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(frameRate, "228"), callback);
    }

    /**
     * Sets the full color mode.
     */
    public void setFullColorMode(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setFullColorMode(iotType, snnum, enable, this, new FullColorModeStringCallback(this, enable, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // The local controller has no separate full-color call, so the value is passed to
        // setDayNightMode.
        controller.setDayNightMode(enable, new FullColorModeCallback(this, enable, callback));
    }
    public void setGeofence(String sphere,String elliptical, IStringResultCallback callback){
        CloudRecordManager.getInstance().setSleepMode(this,callback,sphere,elliptical);
    }

    /**
     * There is no isIothub() or null check, so this always goes through CloudRecordManager, and
     * cameraInfo must already be set.
     */
    public void setHomeKitEnable(int homeKitEnable, ISetDeviceParamsCallback callback) {
        int iotType = cameraInfo.getIotType();
        String awsThingName = cameraInfo.getAwsThingName();
        String snnum = cameraInfo.getSnNum();
        CloudRecordManager.getInstance().setHomekitEnable(iotType, snnum, homeKitEnable, this, new HomekitEnableCallback(this, homeKitEnable, callback));
    }


    public void setHumanDetection(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanDetEnable(iotType, snnum, enable, this, new HumanDetectSetCallback(this, enable, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // The controller sets human detection and the human frame together, so the current frame
        // flag is read from mDeviceParams to keep it unchanged. mDeviceParams must be non-null on
        // this path.
        controller.setHumanDetection(enable, mDeviceParams.getHumanFrameEnable(), new HumanDetectFailCallback(this, enable, callback));
    }

    public void setHumanDetectionDay(int humanDetDay, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanDetDay(iotType, snnum, humanDetDay, this, new HumanDetDayEnableCallback(this, humanDetDay, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setHumanDetectionDay(humanDetDay, new HumanDetDayCallback(this, humanDetDay, callback));
    }

    public void setHumanDetectionNight(int humanDetNight, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanDetNight(iotType, snnum, humanDetNight, this, new HumanDetNightCallback(this, humanDetNight, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setHumanDetectionNight(humanDetNight, new HumanDetNightParamsCallback(this, humanDetNight, callback));
    }


    public void setHumanDetectionSensitivity(int humanDetSensitivity, ISetDeviceParamsCallback callback) {
        // Only the iothub path exists. Otherwise nothing is sent and the callback is never called.
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanDetSensitivity(iotType, snnum, humanDetSensitivity, this, new SetHumanDetLevelCallback(this, humanDetSensitivity, callback));
        }
    }

    public void setHumanFrame(int enable, ISetDeviceParamsCallback callback) {

        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanFrameEnable(iotType, snnum, enable, this, new HumanFrameCallback(this, enable, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // This is the counterpart of setHumanDetection. The same controller call takes the
        // detection flag and the frame flag as a pair, so the current detection flag is read from
        // mDeviceParams and only the frame flag changes.
        controller.setHumanDetection(mDeviceParams.getHumanDetEnable(), enable, new HumanFrameParamsCallback(this, enable, callback));
    }

    public void setHumanTrack(int humanTrackEnable, ISetDeviceParamsCallback callback) {
        // This checks cameraInfo before isIothub(), so a missing camera fails with code 101
        // instead of throwing. Most other setters read cameraInfo without this check.
        if (cameraInfo == null) {
            callback.onFailed(101, "CameraInfo is null");
            return;
        }

        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanTrackEnable(iotType, snnum, humanTrackEnable, this, new HumanTrackParamsCallback(this, humanTrackEnable, callback));
            return;
        }


        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setHumanTrack(humanTrackEnable, new HumanTrackParamsCallbackCopy(this, humanTrackEnable, callback));
    }

    public void setHumanTrackAutoEnable(int enable, ISetDeviceParamsCallback callback) {
        if (cameraInfo == null) {
            callback.onFailed(101, "CameraInfo is null");
            return;
        }
        // Only the iothub path follows. A non-iothub device gets no command and no callback.
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setHumanTrackAutoEnable(iotType, snnum, enable, this, new HumanTrackCallback(this, enable, callback));
        }
    }

    public void setHumidityMax(int humidityMax, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        HumidityMaxCallback humidityMaxCallback = new HumidityMaxCallback(humidityMax, this, callback);
        BaseJSONObject object = JsonHelper.of(humidityMax, "244");
        // The command's camera info comes from getInstance(), while the serial number comes from
        // this object's cameraInfo field. Both need to describe the same device.
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), humidityMaxCallback, object, snnum);
    }

    public void setHumidityMin(int humidityMin, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        HumidityMinCallback humidityMinCallback = new HumidityMinCallback(humidityMin, this, callback);
        BaseJSONObject object = JsonHelper.of(humidityMin, "245");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), humidityMinCallback, object, snnum);
    }

    public void setImageQuality(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setImageQuality(iotType, snnum, enable, this, new ImageQualityCallback(this, enable, callback));
        }
    }

    public void setImageRate(int standardParameters, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setImageRate(iotType, snnum, standardParameters, this, new UserImageRateCallback(this, standardParameters, callback));
        }
    }

    public void setInfraredLight(int infraredLight, int channel, ISetDeviceParamsCallback callback) {
        // Key "238" is shared with setIrLed.
        setDp(channel, IntJsonBuilder.buildIntJson(infraredLight, "238"), callback);
    }


    public void setIrLed(int irLed, int channel, ISetDeviceParamsCallback callback) {
        // This writes key "238", the same key as setInfraredLight, so the two calls set the same
        // device value.
        setDp(channel, IntJsonBuilder.buildIntJson(irLed, "238"), callback);
    }

    /**
     * The jingle setters that take appDeviceId send to that id, not to this camera's serial. This
     * lets them target a device other than the one in cameraInfo.
     */
    public void setJinglePlan(String appDeviceId, Object plans, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        BaseJSONObject object = new BaseJSONObject();
        // plans is put in as given, so the caller decides its JSON shape.
        object.put("827", plans);
        CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), appDeviceId, object, callback);
    }

    public void setJinglePlanEnable(String appDeviceId, boolean enable, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        BaseJSONObject object = new BaseJSONObject();
        // The device receives 1 or 0 under key "828", not a JSON boolean.
        object.put("828", enable ? 1 : 0);
        CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), appDeviceId, object, callback);
    }

    public void setJingleVoiceStatus(int play, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        // Unlike the other jingle setters, this one sends to this camera's own serial number.
        String snnum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        object.put("311", play);
        CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), snnum, object, callback);
    }

    public void setJingleVolume(String appDeviceId, int volume, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        BaseJSONObject object = new BaseJSONObject();
        object.put("829", volume);
        CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), appDeviceId, object, callback);
    }


    public void setKeyVoiceSwitch(boolean keyVoice, int channel, ISetDeviceParamsCallback callback) {

        BaseJSONObject object = new BaseJSONObject();
        // The value is stored as a JSON boolean, not as 1/0 like setMicSwitch and
        // setMonitorTimeSwitch.
        object.put("244", keyVoice);
        setDp(channel, object.toString(), callback);
    }


    public void setLED(int ledEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setLedEnable(iotType, snnum, ledEnable, this, new LedEnableCallback(this, ledEnable, callback));
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setLED(ledEnable, new LedEnableParamsCallback(this, ledEnable, callback));
    }

    public void setLaserBrightness(int laserBrightness, ISetDeviceParamsCallback callback) {
        // Like setHomeKitEnable, this always uses the cloud path, so cameraInfo must be non-null.
        int iotType = cameraInfo.getIotType();
        String awsThingName = cameraInfo.getAwsThingName();
        String snnum = cameraInfo.getSnNum();
        CloudRecordManager.getInstance().setLaserBrightness(iotType, snnum, laserBrightness, this, new LaserBrightnessCallback(this, laserBrightness, callback));
    }

    public void setLaserSwitch(int enable, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        SetLaserSwitchCallback laserSwitchCallback = new SetLaserSwitchCallback(enable, this, callback);
        BaseJSONObject object = JsonHelper.of(enable, "291");
        // As with the humidity setters, the camera info comes from getInstance() and the serial
        // from this object's cameraInfo.
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), laserSwitchCallback, object, snnum);
    }


    public void setLensSwitchStatus(int status, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            Logger.d(TAG, "--->setLensSwitchStatus: " + status);
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // Only iothub devices get this command. Otherwise it is logged nowhere and the
            // callback is not called.
            CloudRecordManager.getInstance().setLensSwitchStatus(iotType, snnum, status, this, new LensSwitchSetCallback(this, status, callback));

        }
    }

    public void setLightShineEnable(int shineEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setLightShineEnable(iotType, snnum, shineEnable, this, new LightShineEnableCallback(this, shineEnable, callback));
        }
    }

    public void setLightingPlanList(String jsonRemark, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setLightingPlanList(iotType, snnum, jsonRemark, this, new MultiScheduleParamCallback(this, jsonRemark, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // jsonRemark is forwarded unparsed on both paths and is also given to the callback.
        controller.setLightingTimes(jsonRemark, new UserMultiScheduleCallback(this, jsonRemark, callback));
    }

    public void setLocalAiSwitch(String localAiSwitch, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        AiTypeCallback aiTypeCallback = new AiTypeCallback(this, localAiSwitch, callback);
        // The switch value is sent as a string under key "141", not as an int like most keys here.
        BaseJSONObject object = StringJsonBuilder.buildStringJson("141", localAiSwitch);
        IotDeviceRequests sender = IotDeviceRequests.getInstance();
        // The AI-type callback takes ISetDeviceParamsCallback, so the adapter makes it fit
        // sendCommand's result interface.
        ForwardStringCallback resultAdapter = new ForwardStringCallback(aiTypeCallback);
        sender.setDeviceConfigForCamera(getInstance().getCameraInfo(), resultAdapter, object, snnum);
    }

    public void setLocatorWorkMode(int locatorWorkMode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            AovWorkModeCallback workModeCallback = new AovWorkModeCallback(this, locatorWorkMode, callback);
            // only sent for iot type 3
            if (iotType == 3) {
                BaseJSONObject object = JsonHelper.of(locatorWorkMode, "282");
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), workModeCallback, object, snnum);
            }
        }
    }

    /**
     * Sends a common configuration to the lock.
     *
     * @param msg      setting information
     * @param callback callback
     */
    public void setLockCommonConfig(BaseJSONObject msg, String tag, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        // msg is sent as is, without being wrapped under a key. tag is the only identifier of the
        // command, and the caller must build the full body.
        IotDeviceRequests.getInstance().setDeviceConfigDormancy(snnum, tag, msg, callback);
    }

    /**
     * Sets the lock password.
     *
     * @param msg      setting information
     * @param callback callback
     */
    public void setLockPassword(BaseJSONObject msg, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        // The lock message is nested under key "5051", and the same string is used as the command
        // tag, so the key and the tag must stay equal.
        object.put("5051", msg);
        IotDeviceRequests.getInstance().setDeviceConfigDormancy(snnum, "5051", object, callback);
    }

    /**
     * Set the door lock pin code.
     *
     * @param pin      password
     * @param callback callback
     */
    public void setLockPin(String pin, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        // The pin is nested under key "5009", which is also the tag.
        object.put("5009", pin);
        IotDeviceRequests.getInstance().setDeviceConfigDormancy(snnum, "5009", object, callback);
    }

    public void setLockUser(BaseJSONObject msg, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snnum = cameraInfo.getSnNum();
        BaseJSONObject object = new BaseJSONObject();
        // The user message is nested under key "5050", which is also the tag.
        object.put("5050", msg);
        IotDeviceRequests.getInstance().setDeviceConfigDormancy(snnum, "5050", object, callback);
    }


    public void setLogEnable(int logEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // Only the iothub path exists, so for other devices the callback is never invoked.
            CloudRecordManager.getInstance().setLogEnable(iotType, snnum, logEnable, this, new LogEnableCallback(this, logEnable, callback));
        }
    }

    public void setLongDistanceEnable(int enable, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snnum = cameraInfo.getSnNum();
        LongDistanceSwitchSetCallback longDistanceCallback = new LongDistanceSwitchSetCallback(this, enable, callback);
        // only sent for iot type 3
        if (iotType == 3) {
            BaseJSONObject object = JsonHelper.of(enable, "340");
            IotDeviceRequests sender = IotDeviceRequests.getInstance();
            // The wrapper makes the ISetDeviceParamsCallback-style callback fit sendCommand.
            LongDistanceSwitchStringCallback resultWrapper = new LongDistanceSwitchStringCallback(longDistanceCallback);
            sender.setDeviceConfigForCamera(getInstance().getCameraInfo(), resultWrapper, object, snnum);
        }
    }

    public void setLowThreshold(int num, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setLowThreshold(iotType, snnum, num, this, new LowThresholdCallback(this, num, callback));
        }
    }

    public void setMarkMoon(int mark, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setMarkMoon(iotType, snnum, mark, this, new MarkMoonCallback(this, mark, callback));
        }
    }

    public void setMarkTemperature(int marks, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setMarkTemperature(iotType, snnum, marks, this, new MarkTemperatureCallback(this, marks, callback));
        }
    }

    public void setMarkTime(int marks, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            CloudRecordManager.getInstance().setMarkTime(iotType, snnum, marks, this, new ParamsRequest(this, marks, callback));
        }
    }

    /**
     * This sets the field directly; no null check or copy is made.
     */
    public void setFenrofenDevice(FenrofenDevice fenrofenDevice) {
        this.fenrofenDevice = fenrofenDevice;
    }

    public void setMechanicalChimeEnable(String appDeviceId, int enable, Object mechanicalChimeEnable, IStringResultCallback callback) {
        int iotType = cameraInfo.getIotType();
        String awsThingName = cameraInfo.getAwsThingName();
        // This is addressed by appDeviceId, not by this camera's serial, and the caller's callback
        // is passed straight through with no wrapper.
        CloudRecordManager.getInstance().setMechanicalChimeEnable(iotType, appDeviceId, enable, mechanicalChimeEnable, callback);
    }

    public void setMicSwitch(boolean micSwitch, int channel, ISetDeviceParamsCallback callback) {
        // The boolean is sent as an int, so true goes out as 1 under key "207" and false as 0.
        setDp(channel, IntJsonBuilder.buildIntJson(micSwitch ? 1 : 0, "207"), callback);
    }


    public void setMicroPhone(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // The serial number goes last here, as in setFlightPirEnable, not right after the iot
            // type.
            CloudRecordManager.getInstance().setMicroPhone(iotType, enable, this, new MicrophoneSetCallback(this, enable, callback), snnum);
            return;
        }

        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setMicroPhone(enable, new MicrophoneParamsCallback(this, enable, callback));
    }


    public void setMirror(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // On the iothub path, mirroring is sent as the rotate setting.
            CloudRecordManager.getInstance().setRotateEnable(iotType, snnum, enable, this, new MirrorEnableCallback(this, enable, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setMirror(enable, new MirrorEnableParamsCallback(this, enable, callback));
    }

    public void setMonitorTime(String monitorTime, int channel, ISetDeviceParamsCallback callback) {
        BaseJSONObject object = new BaseJSONObject();
        object.put("241", monitorTime);
        setDp(channel, object.toString(), callback);
    }

    public void setMonitorTimeSwitch(boolean monitorTimeSwitch, int channel, ISetDeviceParamsCallback callback) {
        // true becomes 1 and false becomes 0 under key "240".
        setDp(channel, IntJsonBuilder.buildIntJson(monitorTimeSwitch ? 1 : 0, "240"), callback);
    }

    public void setMotionDetection(int enable, int sensitivity, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            int iotType = cameraInfo.getIotType();
            String awsThingName = cameraInfo.getAwsThingName();
            String snnum = cameraInfo.getSnNum();
            // Enable and sensitivity are always sent together. To change one, pass the current
            // value of the other.
            CloudRecordManager.getInstance().setMotionDetection(iotType, snnum, enable, sensitivity, this, new MotionDetectionCallback(this, enable, sensitivity, callback));
            return;

        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // As on the iothub path, both values go in one call.
        controller.setMotion(enable, sensitivity, new MotionDetParamsCallback(this, enable, sensitivity, callback));
    }

    /**
     * This only acts when isIothub() is true. Otherwise it returns without calling the callback.
     */
    public void setMusicCyclical(int musicCyclical, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setMusicCyclical(iotType, cameraInfo.getSnNum(),
                    musicCyclical, this, new MusicCyclicalCallback(this, musicCyclical, callback));
        }
    }

    public void setMusicPlayMode(String musicPlayMode, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            // Integer.valueOf throws NumberFormatException for a null or non-numeric mode, before
            // any request is made, so the mode must be a decimal integer string on this path.
            manager.setMusicPlayMode(iotType, cameraInfo.getSnNum(), Integer.valueOf(musicPlayMode),
                    this, new MusicResultCallback(callback));
        } else {
            // With no controller, the caller gets a single onFailed(101, ...) and nothing is sent.
            // This means callback must not be null on this path.
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMusicPlayMode(musicPlayMode, callback);
        }
    }

    public void setMusicTime(int musicTime, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setMusicTime(iotType, cameraInfo.getSnNum(), musicTime,
                    this, new MusicTimeCallback(this, musicTime, callback));
        }
    }

    public void setMusicVolume(int musicVolume, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setMusicVolume(iotType, cameraInfo.getSnNum(),
                    musicVolume, this,
                    new PassThroughStringCallback(callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setMusicVolume(musicVolume, callback);
        }
    }

    /**
     * 设置计划喂养
     */
    public void setNewFeedPlan(String startTime, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            Logger.d(TAG, "--->setNewFeedPlan: " + startTime);
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setNewFeedPlan(iotType, cameraInfo.getSnNum(), startTime, this,
                    new UserFeedPlanCallback(this, startTime, callback));
        }
    }

    public void setNewTodayFeedPlan(String feedTime, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            Logger.d(TAG, "--->setNewTodayFeedPlan: " + feedTime);

            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setNewTodayFeedPlan(iotType, cameraInfo.getSnNum(), feedTime, this,
                    new TodayFeedPlanCallback(this, feedTime, callback));
        }
    }

    public void setNightEyeStrongSwitch(int nightEyeStrong, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setNightEyeStrongSwitch(iotType, cameraInfo.getSnNum(), nightEyeStrong,
                    this, new NightEyeStrongCallback(this, nightEyeStrong, callback));
        }
    }

    public void setNoEatDetEnable(int noEatDet, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setNoEatDetEnable(iotType, cameraInfo.getSnNum(), noEatDet, this,
                    new NoEatDetCallback(this, noEatDet, callback));
        }
    }

    public void setNoEatWaitTime(int time, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setNoEatWaitTime(iotType, cameraInfo.getSnNum(), time, this,
                    new NoEatWaitTimeCallback(this, time, callback));
        }
    }

    /**
     * This skips the isIothub() check and always sends on the given channel, with led stored under
     * key "103".
     */
    public void setNvrChannelLED(int channel, int led, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        ParamsResultCallback resultCallback = new ParamsResultCallback(callback);
        BaseJSONObject json = JsonHelper.of(led, "103");
        IotDeviceRequests.getInstance().setDeviceConfig(snNum, json, false, channel, resultCallback);
    }

    public void setNvrConnectable(int enable, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        // Only iotType 3 sends anything. For every other type the callback is never invoked.
        if (iotType == 3) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject enableJson = new BaseJSONObject();
            enableJson.put("enable", enable);
            // Key "831" holds the serialized inner object, not a nested object. For example,
            // enable = 1 gives a string value of {"enable":1}.
            json.put("831", enableJson.toString());
            // The camera info comes from getInstance(), while the serial number comes from this
            // object's field, so both must refer to the same device.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), callback, json, snNum);
        }
    }

    /**
     * The boolean is stored as JSON true/false. setPictureReversalSwitch instead converts its
     * boolean to 1/0, so keep each key's value type as it is.
     */
    public void setOSDEnable(boolean open, int channel, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("190", open);
        setDp(channel, json.toString(), callback);
    }

    public void setOSDStyle(int style, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(style, "162"), callback);
    }


    /**
     * nvr onvif
     */
    public void setOnvif(int isOpen, String pwd, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setOnvif(iotType, cameraInfo.getSnNum(), isOpen, pwd,
                    this, new UserOnvifCallback(isOpen, this, callback, pwd));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setOnvif(isOpen, pwd,
                    new OnvifParamsCallback(isOpen, this, callback, pwd));
        }
    }

    public void setOnvif2(int isOpen, String oldPwd, String newPwd, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            // The passwords go into this object through BaseUtils.getEncodedString. The whole
            // object is then serialized and sent as a string under key "865".
            BaseJSONObject jsonObject = StringJsonBuilder.buildStringJson("sid", "12334");
            jsonObject.put("oldpwd", BaseUtils.getEncodedString(oldPwd));
            jsonObject.put("newpwd", BaseUtils.getEncodedString(newPwd));

            CloudRecordManager.getInstance();
            int iotType = this.cameraInfo.getIotType();
            this.cameraInfo.getAwsThingName();
            String snNum = this.cameraInfo.getSnNum();
            String pwdJson = jsonObject.toString();
            // The callback is given newPwd, not oldPwd.
            OnvifSettingCallback onvifCallback = new OnvifSettingCallback(isOpen, this, callback, newPwd);
            // The request is built for any iothub type but only sent for iotType 3. For other
            // types the callback is never invoked.
            if (iotType == 3) {
                BaseJSONObject dpJson = new BaseJSONObject();
                dpJson.put("121", isOpen);
                dpJson.put("865", pwdJson);
                CameraInfo currentCamera = getInstance().getCameraInfo();
                // NVR or base-station channels address their own channel id. All other devices use
                // channel 0.
                int channel = FenrofenDeviceUtil.isNvrOrBaseChannel(currentCamera) ? currentCamera.getNvrChannelId() : 0;
                IotDeviceRequests.getInstance().setDeviceConfig(snNum, dpJson, false, channel, onvifCallback);
            }
        }
    }

    public void setOnvifIp(String ip, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setOnvifIp(iotType, cameraInfo.getSnNum(), ip,
                    this, new OnvifIpConfigCallback(this, ip, callback));
        }
    }

    /**
     * 配对设置
     */
    public void setPairConfig(String config, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        PairSettingCallback pairCallback = new PairSettingCallback(this, config, callback);
        BaseJSONObject json = StringJsonBuilder.buildStringJson("342", config);
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), pairCallback, json, snNum);
    }

    public void setPalmVeinAlias(BaseJSONObject value, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject json = new BaseJSONObject();
        // The value is nested under "5055", and the same key is also passed separately to
        // sendKeyedDp. Keep the two in step.
        json.put("5055", value);
        IotDeviceRequests.getInstance().setDeviceConfigDormancy(snNum, "5055", json, callback);
    }

    public void setPetAlarmEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPetAlarmEnable(iotType, cameraInfo.getSnNum(), enable,
                    this, new PendingRequest(this, enable, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setFlightLinkSirenEnable(enable, new LinkSirenCallback(this, enable, callback));
        }
    }

    public void setPetCatAlarmEnable(int petCatAlarmEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPetCatAlarmEnable(iotType, cameraInfo.getSnNum(), petCatAlarmEnable,
                    this, new PetCatAlarmParamsCallback(this, petCatAlarmEnable, callback));
        }
    }

    public void setPetDogAlarmEnable(int petDogAlarmEnable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPetDogAlarmEnable(iotType, cameraInfo.getSnNum(), petDogAlarmEnable,
                    this, new PetDogAlarmCallback(this, petDogAlarmEnable, callback));
        }
    }

    /**
     * There is no isIothub() check here, so this always goes through CloudRecordManager.
     */
    public void setPetFeed(ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setPetFeed(iotType, cameraInfo.getSnNum(), this,
                new PassThroughStringCallback(callback));
    }

    public void setPetFeed2(int parts, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        String snNum = cameraInfo.getSnNum();
        // The callback is created for every type, but it is only used when iotType is 3.
        CallbackAdapter feedCallback = new CallbackAdapter(callback);
        if (iotType == 3) {
            BaseJSONObject json = new BaseJSONObject();
            BaseJSONObject partsJson = new BaseJSONObject();
            partsJson.put("parts", parts);
            // Key "850" carries the serialized inner object. For example, parts = 2 gives
            // {"parts":2}.
            json.put("850", partsJson.toString());
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), feedCallback, json, snNum);
        }
    }

    public void setPetFoodAlarmEnable(FoodShortageDetectionData petFoodAlarm, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPetFoodAlarmEnable(iotType, cameraInfo.getSnNum(), petFoodAlarm,
                    this, new FoodShortageDetectionCallback(this, petFoodAlarm, callback));
        }
    }

    public void setPetInfoBean(PetInfoBean bean) {
        this.petInfoBean = bean;
    }

    public void setPhotoNum(int photoNum, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPhotoNum(iotType, cameraInfo.getSnNum(), photoNum,
                    this, new UserPhotoNumCallback(this, photoNum, callback));
        }
    }

    public void setPhotoRatio(int photoRatio, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPhotoRatio(iotType, cameraInfo.getSnNum(), photoRatio,
                    this, new PhotoRatioParamCallback(this, photoRatio, callback));
        }
    }

    /**
     * The boolean is sent as an int: true becomes 1 and false becomes 0.
     */
    public void setPictureReversalSwitch(boolean pictureReversalSwitch, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(pictureReversalSwitch ? 1 : 0, "102"), callback);
    }

    public void setPirDetection(int pirDet, int detLevel, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPirDetection(iotType, cameraInfo.getSnNum(), pirDet, detLevel,
                    this, new PirDetParamsCallback(this, pirDet, detLevel, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setPirDetection(pirDet, detLevel, new PirSettingsCallback(this, pirDet, detLevel, callback));
        }
    }

    public void setPirDetEnable(int pirDet, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPirDetEnable(iotType, cameraInfo.getSnNum(), pirDet,
                    this, new PirDetEnableCallback(this, pirDet, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }

            // Multi-level PIR devices accept the enable flag alone. Other devices only take enable
            // and sensitivity together.
            if (FenrofenDeviceUtil.isSupportMultiLevelPir(cameraInfo)) {
                controller.setPirDetectionEnable(pirDet, new PirDetectionParamsCallback(this, pirDet, callback));
            } else {
                // The current sensitivity from mDeviceParams is resent with the new enable value,
                // so the sensitivity stays as it was.
                controller.setPirDetection(pirDet, mDeviceParams.getPirDetSensitivity(),
                        new PirDetectionParamsCallbackCopy(this, pirDet, callback));
            }
        }
    }

    public void setPirDetSensitivity(int level, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPirDetSensitivity(iotType, cameraInfo.getSnNum(), level,
                    this, new PirSensitivityCallback(this, level, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            // Without multi-level PIR, a sensitivity change must be sent with the current enable
            // state.
            if (FenrofenDeviceUtil.isSupportMultiLevelPir(cameraInfo)) {
                controller.setPirDetectionSensitivity(level, new PirDetLevelCallback(this, level, callback));
            } else {
                int pirDet;
                // Double-PIR devices take their current state from getDoublePirStatus, not
                // getPirDetEnable.
                if (FenrofenDeviceUtil.isSupportDoublePir(cameraInfo)) {
                    pirDet = mDeviceParams.getDoublePirStatus();
                } else {
                    pirDet = mDeviceParams.getPirDetEnable();
                }
                controller.setPirDetection(pirDet, level, new SetPirSensitivityCallback(this, level, callback));
            }
        }
    }

    public void setPirTriggerInterval(int pirTriggerInterval, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(pirTriggerInterval, "242"), callback);
    }

    public void setPlaybackRecordVideo(int code, int playback, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPlaybackRecordVideo(iotType, cameraInfo.getSnNum(), code, playback,
                    this, new SdRecordParamCallback(this, code, playback, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setPlaybackRecordVideo(code, playback,
                    new SdRecordSyncCallback(this, code, playback, callback));
        }
    }

    /**
     * There is no isIothub() check here. The polygon string is forwarded as given, and the same
     * applies to the ROI and STF variants below.
     */
    public void setPolygonPrivacy(String polygon, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setPolygonPrivacy(iotType, cameraInfo.getSnNum(), polygon,
                this, new PolygonPrivacyCallback(this, polygon, callback));
    }


    public void setPolygonRoi(String polygon, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setPolygonRoi(iotType, cameraInfo.getSnNum(), polygon,
                this, new PolygonRoiCallback(this, polygon, callback));
    }


    public void setPolygonStf(String polygon, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setPolygonStf(iotType, cameraInfo.getSnNum(), polygon,
                this, new PolygonStfCallback(this, polygon, callback));
    }


    public void setPowerOnVoiceEnable(boolean powerOnVoiceEnable, int channel, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("284", powerOnVoiceEnable);
        setDp(channel, json.toString(), callback);
    }

    public void setPowerOnVolume(int volume, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(volume, "285"), callback);
    }

    public void setPowerProtection(String deviceId, int enable, IResultCallback callback) {
        // This makes no request here. RandomResultTask runs on the main thread about 1000 ms
        // later, so its callback always arrives on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new RandomResultTask(enable, deviceId, callback), 1000);
    }

    public void setPowerUpPassword(String powerUpPassword, int channel, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("255", powerUpPassword);
        setDp(channel, json.toString(), callback);
    }

    public void setPowerUpPasswordEnable(boolean powerUpPasswordEnable, int channel, ISetDeviceParamsCallback callback) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("254", powerUpPasswordEnable);
        setDp(channel, json.toString(), callback);
    }


    /**
     * The parameter shadows the field. iotType and the serial number here come from the argument,
     * not from this.cameraInfo.
     */
    public void setPreviewUserAccount(CameraInfo cameraInfo, ISetDeviceParamsCallback callback) {
        // If the camera info is null, uif is not positive, or there is no user info, this returns
        // without calling the callback.
        if (cameraInfo != null && cameraInfo.getUif() > 0 && getUserInfo() != null) {
            if (isIothub()) {
                CloudRecordManager manager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                cameraInfo.getAwsThingName();
                manager.setPreviewUserAccount(iotType, cameraInfo.getSnNum(), getUserInfo().getUserAccount(),
                        this, new SetParamsCallbackAdapter(callback));
            }
        }
    }


    public void setPrtpDeviceController(PrtpDeviceController prtpDeviceController) {
        this.prtpDeviceController = prtpDeviceController;
    }


    /**
     * This skips the isIothub() check and always sends the angle as a string under key "869".
     */
    public void setPtzAngle(String angle, ISetDeviceParamsCallback callback) {
        Logger.d(TAG, "--->setPtzAngle: " + angle);
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        SetParamsStringForwarder forwarder = new SetParamsStringForwarder(callback);
        BaseJSONObject json = StringJsonBuilder.buildStringJson("869", angle);
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), forwarder, json, snNum);
    }

    /**
     * ptzBatteryLimit
     */
    public void setPtzBatteryLimit(int ptzBatteryLimit, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPtzBatteryLimit(iotType, cameraInfo.getSnNum(), ptzBatteryLimit,
                    this, new PtzBatteryLimitCallback(this, ptzBatteryLimit, callback));
        }
    }

    /**
     * Here channel is a String and is passed as given to IotDpSenderHelper.sendDp, unlike the int
     * channels used elsewhere.
     */
    public void setPtzCalibration(String channel, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        BaseJSONObject json = new BaseJSONObject();
        // The value is always 1. The setter takes no value of its own.
        json.put("847", 1);
        // A missing callback is replaced by one that ignores the result
        IStringResultCallback resultCallback = callback == null ? new EmptyStringResultCallback() : callback;
        CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), channel, json, resultCallback);
    }

    public void setPtzLinkage(int value, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        PtzLinkageCallback linkageCallback = new PtzLinkageCallback(this, value, callback);
        // Only iotType 3 sends. For other types linkageCallback is created but never called.
        if (iotType == 3) {
            BaseJSONObject json = JsonHelper.of(value, "357");
            IotDeviceRequests sender = IotDeviceRequests.getInstance();
            PtzLinkageStringCallback adapter = new PtzLinkageStringCallback(linkageCallback);
            sender.setDeviceConfigForCamera(getInstance().getCameraInfo(), adapter, json, snNum);
        }
    }

    public void setPtzMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPtzMode(iotType, cameraInfo.getSnNum(), mode,
                    this, new PtzModeCallback(this, mode, callback));
        }
    }

    public void setPtzMultiple(int value, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setPtzMultiple(iotType, cameraInfo.getSnNum(), value,
                    this, new SetPtzMultipleCallback(this, value, callback));
        }
    }

    /**
     * The position string is sent under key "848", and PtzPresetCallback also receives that
     * string.
     */
    public void setPtzPresetPosition(String position, IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        PtzPresetCallback presetCallback = new PtzPresetCallback(this, callback, position);
        BaseJSONObject json = StringJsonBuilder.buildStringJson("848", position);
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(), presetCallback, json, snNum);
    }

    /**
     * Unlike most setters here, this one has no isIothub() check.
     */
    public void setPtzSpeedLevel(int ptzSpeedLevel, ISetDeviceParamsCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.setPtzSpeedLevel(iotType, cameraInfo.getSnNum(), ptzSpeedLevel,
                this, new PtzSpeedLevelCallback(this, ptzSpeedLevel, callback));
    }

    public void setPushSound(int time, IStringResultCallback callback) {
        // This does not read cameraInfo at all. The time and callback go straight to
        // CloudRecordManager.
        CloudRecordManager.getInstance().setPushSound(time, this, callback);
    }

    public void setRae(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager manager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            cameraInfo.getAwsThingName();
            manager.setRae(iotType, cameraInfo.getSnNum(), enable,
                    this, new RecAudioCallback(this, enable, callback));
        } else {
            if (controller == null) {
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }
            controller.setRae(enable, new RecAudioParamCallback(this, enable, callback));
        }
    }

    public void setReceptacleTimerList(String timer, String deviceId, IResultCallback callback) {
        // This makes no request here. FakeResultTask runs on the main thread about 1000 ms later,
        // carrying the timer string and device id.
        new Handler(Looper.getMainLooper()).postDelayed(new FakeResultTask(timer, deviceId, callback), 1000);
    }

    /**
     * These int settings go through setDp with their channel. Duration uses key "250" and
     * resolution uses "249", so the argument order of buildIntJson is value, then key.
     */
    public void setRecordDuration(int duration, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(duration, "250"), callback);
    }

    public void setRecordResolution(int resolution, int channel, ISetDeviceParamsCallback callback) {
        setDp(channel, IntJsonBuilder.buildIntJson(resolution, "249"), callback);
    }

    /**
     * 录像开关
     *
     * @param sn
     * @param state
     * @param callback
     */
    public void setRecordSwitch(final String sn, final boolean state, final IStringResultCallback callback) {
        // The serial number is caller-supplied, but iotType is still read from this instance's
        // cameraInfo. Passing an sn for a different device pairs it with this camera's type.
        CloudRecordManager.getInstance().setDeviceDp(cameraInfo.getIotType(),
                sn, "140", (state ? 1 : 0), this, callback);
    }

    public void setRecordTypeSwitch(final int type, final ISetDeviceParamsCallback callback) {
        Logger.d(TAG, "--->setRecordTypeSwitch: " + type);
        final String sn = cameraInfo.getSnNum();
        final RecordTypeCallback recordTypeCallback = new RecordTypeCallback(this, type, callback);
        BaseJSONObject jsonData = JsonHelper.of(type, "403");
        // The camera object comes from getInstance().getCameraInfo(), while sn comes from this
        // instance's cameraInfo field. Keep both pointing at the same device when changing how
        // either is set.
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                recordTypeCallback, jsonData, sn);
    }

    /**
     * 设置录像声音开关
     *
     * @param on  是否打开录音 true：开启 false： 关闭
     * @param dpi
     * @param callback
     */
    public void setRecordVoiceSwitch(boolean on, int dpi, ISetDeviceParamsCallback callback) {
        // The boolean is reduced to 1 or 0 under DP 211 and then sent through setDp together with
        // the caller's dpi.
        String recordSound = IntJsonBuilder.buildIntJson(on ? 1 : 0, "211");
        setDp(dpi, recordSound, callback);
    }

    /**
     * 开关
     *
     * @param on
     * @param callback
     */
    public void setRelayEnable(int on, final ISetDeviceParamsCallback callback) {
        // On the hub path the relay switch is written through CloudRecordManager, and the method
        // returns before the controller is consulted.
        if (isIothub()) {
            CloudRecordManager.getInstance().setRelayEnable(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new RelayEnableCallback(this, on, callback));
            return;
        }
        // Non-hub devices go through the local controller. Error 101 is reported when none is
        // attached, so the callback fires on every path.
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setRelayEnable(on, new RelayParamsCallback(this, on, callback));
    }

    /**
     * 控制
     *
     * @param on
     * @param callback
     */
    public void setRelayStatus(int on, final ISetDeviceParamsCallback callback) {
        // As with setRelayEnable, the hub path returns early, and controller null is reported as
        // 101.
        if (isIothub()) {
            CloudRecordManager.getInstance().setRelayStatus(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SetParamsResultCallback(callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setRelayStatus(on, new SetParamsCallbackForwarder(callback));
    }

    public void setRelayStatusInCall(int on, final ISetDeviceParamsCallback callback) {
        if (bellController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        // When the doorbell controller's camera is on the IoT hub path, this returns without
        // sending anything and without invoking the callback. Only the non-hub bell path reaches
        // setRelayStatus below.
        if (isIothub(bellController.getCameraInfo()))
            return;
        bellController.setRelayStatus(on, new SetParamsCallbackPassthrough(callback));
    }

    public void setRemainGrainDetect(int on, int time, final ISetDeviceParamsCallback callback) {
        // Hub-only. When isIothub() is false nothing is sent and the callback is never invoked, so
        // callers must not wait on it. The same holds for the other setters that have an
        // isIothub() branch and no else.
        if (isIothub()) {
            CloudRecordManager.getInstance().setRemainGrainDetect(cameraInfo.getIotType(), cameraInfo.getSnNum(), on, time,
                    this, new SetRemainGrainDetectCallback(this, on, time, callback));
        }
    }

    public void setRemainGrainDetectNotify(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setRemainGrainDetectNotify(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SetRemainGrainDetectNotifyCallback(this, on, callback));
        }
    }

    public void setRemoteAwake(int on, final ISetDeviceParamsCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final RemoteAwakeCallback remoteAwakeCallback = new RemoteAwakeCallback(this, on, callback);
        BaseJSONObject jsonData = JsonHelper.of(on, "238");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                remoteAwakeCallback, jsonData, sn);
    }

    public void setRemoveProtectAlert(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setRemoveProtectAlert(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SetRemoveProtectCallback(this, on, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setRemoveProtectAlert(on, new RemoveProtectCallback(this, on, callback));
    }

    // 251 type bool
    public void setRestoreFactory(boolean on, int dpi, ISetDeviceParamsCallback callback) {
        BaseJSONObject restore = new BaseJSONObject();
        // The value is stored as a boolean, not the 1/0 integer used by the buildIntJson setters.
        // Keep the type if the device parses it strictly.
        restore.put("251", on);
        setDp(dpi, restore.toString(), callback);
    }

    /**
     * There is no isIothub() check, so the RGB light setters always use CloudRecordManager.
     */
    public void setRgbLightColor(String color, final ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance().setRgbLightColor(cameraInfo.getIotType(),
                cameraInfo.getSnNum(), color, this, new RgbLightColorSetCallback(this, color, callback));
    }

    public void switchRgbLightMode(int mode, String color, final ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance().switchRgbLightMode(cameraInfo.getIotType(),
                cameraInfo.getSnNum(), mode, this, new RgbLightSettingCallback(mode, this, callback, color));
    }

    public void setRgbLightTiming(int enable, String startTime, String endTime, final ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance().setRgbLightTiming(cameraInfo.getIotType(), cameraInfo.getSnNum(),
                enable, startTime, endTime, this, new RgbLightTimingParamsCallback(this, enable, startTime, endTime, callback));
    }

    public void setSafeFenceSwitch(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSafeFenceSwitch(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SafeFenceSwitchCallback(this, on, callback));
        }
    }

    public void setSafePwd(String pwd, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        BaseJSONObject jsonData = new BaseJSONObject();
        jsonData.put("21", pwd);
        // Unlike the other DP writes, this goes through DeviceConfigHelper with the plain
        // IStringResultCallback. The password is placed under key 21 as given, including null or
        // empty.
        CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), sn, jsonData, callback);
    }

    public void setSdMaxDays(final int maxDays, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSdMaxDays(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), maxDays, this, new SetSdMaxDaysCallback(this, maxDays, callback));
        }
    }

    public void setSdRecordType(final String sn, final int recordType, Object value, final IStringResultCallback callback) {
        // The callback is passed straight through with no wrapper holding recordType or value, so
        // nothing here records the new setting on success.
        CloudRecordManager.getInstance().setSdRecordType(cameraInfo.getIotType(), sn, recordType, value, callback);
    }

    /**
     * SD卡录像开关
     *
     * @param on
     * @param callback
     */
    public void setSdRecordVideoEnable(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSdRecordVideoEnable(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SdRecordEnableCallback(this, on, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSdRecordVideoEnable(on, new SdRecordEnableParamsCallback(this, on, callback));
    }

    /**
     * 联动抓拍数量
     *
     * @param num      对应DP 248
     * @param dpi
     * @param callback
     */
    public void setShotNum(int num, int dpi, ISetDeviceParamsCallback callback) {
        // The snapshot count is sent unchanged under DP 248. No range check is made here.
        String shotNum = IntJsonBuilder.buildIntJson(num, "248");
        setDp(dpi, shotNum, callback);
    }

    /**
     * 设置联动抓拍清晰度
     *
     * @param resolution 对应DP 247
     * @param dpi
     * @param callback
     */
    public void setShotResolution(int resolution, int dpi, ISetDeviceParamsCallback callback) {
        String shotResolution = IntJsonBuilder.buildIntJson(resolution, "247");
        setDp(dpi, shotResolution, callback);
    }

    public void setShotType(int shotType, int dpi, ISetDeviceParamsCallback callback) {
        // The local is named recordType, but it holds the shot type sent as DP 246.
        String recordType = IntJsonBuilder.buildIntJson(shotType, "246");
        setDp(dpi, recordType, callback);
    }

    public void setSingleCtrlSleep(int sleepTime, ISetDeviceParamsCallback callback) {
        Logger.d(TAG, "--->setSingleCtrlSleep: " + sleepTime);
        final String sn = cameraInfo.getSnNum();
        final SingleCtrlSleepStringCallback singleCtrlCallback = new SingleCtrlSleepStringCallback(this, sleepTime, callback);
        BaseJSONObject jsonData = JsonHelper.of(sleepTime, "365");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                singleCtrlCallback, jsonData, sn);
    }

    public void setSleepDetEnable(final int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSleepDetEnable(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SleepRemindCallback(this, on, callback));
        }
    }

    public void setSleepMode(final String sn, final int type, Object value, final IStringResultCallback callback) {
        // Like setSdRecordType, the callback reaches CloudRecordManager unwrapped, and sn comes
        // from the caller rather than cameraInfo.
        CloudRecordManager.getInstance().setSleepMode(cameraInfo.getIotType(), sn, type, value, callback);
    }

    /**
     * 设置休眠的时间段
     *
     * @param sleepTimeList
     * @param callback
     */
    public void setSleepTimeList(String sleepTimeList, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSleepTimeList(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), sleepTimeList, this, new SetSleepTimeListCallback(this, sleepTimeList, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSleepModeTimes(sleepTimeList, new SetSleepTimeCallback(this, sleepTimeList, callback));
    }

    public void setSmartDetectionFrameEnable(int enable, ISetDeviceParamsCallback callback) {
        // The one-argument smart-detection setters pass index 1. The Front variants pass index 0
        // to the same overloads.
        setSmartDetectionFrameEnable(1, enable, callback);
    }

    public void setSmartDetectionFrontEnable(int enable, ISetDeviceParamsCallback callback) {
        // Front maps to index 0. Note that there is no non-front setSmartDetectionEnable(int,
        // callback) wrapper in this class.
        setSmartDetectionEnable(0, enable, callback);
    }

    public void setSmartDetectionFrontFrameEnable(int enable, ISetDeviceParamsCallback callback) {
        setSmartDetectionFrameEnable(0, enable, callback);
    }

    public void setSmartDetectionFrontModelEnable(AiModel model, int enable, ISetDeviceParamsCallback callback) {
        setSmartDetectionModelEnable(0, model, enable, callback);
    }

    public void setSmartDetectionFrontSensitivity(int sensitivity, ISetDeviceParamsCallback callback) {
        setSmartDetectionSensitivity(0, sensitivity, callback);
    }

    public void setSmartDetectionModelEnable(AiModel model, int enable, ISetDeviceParamsCallback callback) {
        setSmartDetectionModelEnable(1, model, enable, callback);
    }

    public void setSmartDetectionSensitivity(int sensitivity, ISetDeviceParamsCallback callback) {
        setSmartDetectionSensitivity(1, sensitivity, callback);
    }

    /**
     * Front ROI uses index 0, while the default setSmartPolygonRoi(String, ...) uses index 1.
     */
    public void setSmartFrontPolygonRoi(String roi, ISetDeviceParamsCallback callback) {
        setSmartPolygonRoi(0, roi, callback);
    }

    public void setSmartPolygonRoi(String roi, ISetDeviceParamsCallback callback) {
        setSmartPolygonRoi(1, roi, callback);
    }

    public void setSnoozeInterval(final String sn, final int interval, final IStringResultCallback callback) {
        // Snooze interval is written as DP 136 through the generic setDeviceDp. The wrapper keeps
        // the interval for its response handling.
        CloudRecordManager.getInstance().setDeviceDp(cameraInfo.getIotType(),
                sn, "136", interval, this, new SnoozeIntervalCallback(interval, this, callback));
    }

    public void setSolarPanelAlarmEnable(int on, final ISetDeviceParamsCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final SolarPanelAlarmCallback solarPanelAlarmCallback = new SolarPanelAlarmCallback(this, on, callback);
        BaseJSONObject jsonData = JsonHelper.of(on, "352");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                solarPanelAlarmCallback, jsonData, sn);
    }

    public void setSootheMusicList(String url, BaseJSONArray array, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSootheMusicList(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), url, array, this, new SootheMusicListCallback(this, url, array, callback));
        }
    }

    public void setSoundDate(int soundTime, int dpi, ISetDeviceParamsCallback callback) {
        // The sound duration is sent as an integer under DP 259.
        String soundDate = IntJsonBuilder.buildIntJson(soundTime, "259");
        setDp(dpi, soundDate, callback);
    }

    public void setSoundDetEnable(int state, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSoundDetEnable(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), state, this, new SoundDetEnableCallback(this, state, callback));
        }
    }

    /**
     * 设置声音检测
     *
     * @param on
     * @param callback
     */
    public void setSoundDetection(int on, int sensitivity, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSoundDetection(cameraInfo.getIotType(), cameraInfo.getSnNum(), on,
                    sensitivity, this, new SoundDetectionCallback(this, on, sensitivity, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSoundDetection(on, sensitivity, new SoundDetectionParamsCallback(this, on, sensitivity, callback));
    }

    public void setSoundLightAlarmPlan(String timeList, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSoundLightAlarmPlan(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), timeList, this, new SoundLightAlarmPlanCallback(this, timeList, callback));
        }
    }

    public void setSoundLightDuration(int time, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSoundLightDuration(cameraInfo.getIotType(), cameraInfo.getSnNum(), time,
                    this, new SoundLightParamCallback(this, time, callback));
            return;
        }
        // Unlike most hub-only setters in this class, a non-hub device gets an explicit 101
        // failure here instead of a silent return with the callback never called.
        callback.onFailed(101, "isIothub is false");
    }

    public void setSoundLightSelectSong(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSoundLightSelectSong(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new LightSoundSongCallback(this, on, callback));
        }
    }

    /**
     * 声音开关设置
     *
     * @param on       是否打开声音 true：开启 false： 关闭
     * @param dpi
     * @param callback
     */
    public void setSoundSwitch(boolean on, int dpi, ISetDeviceParamsCallback callback) {
        String sound = IntJsonBuilder.buildIntJson(on ? 1 : 0, "258");
        setDp(dpi, sound, callback);
    }

    /**
     * 设置设备端扬声器音量
     *
     * @param volume   音量值
     * @param callback
     */
    public void setSpeakVolume(int volume, final ISetDeviceParamsCallback callback) {
        // This null check comes before any cameraInfo read, so a missing camera is reported as 102
        // rather than throwing. Most other setters here read cameraInfo without a check, so
        // callers must set it first.
        if (cameraInfo == null) {
            callback.onFailed(102, "CameraInfo is null");
            return;
        }
        // Once cameraInfo is known to be non-null, the hub path is tried first. The controller is
        // used only for non-hub devices.
        if (isIothub()) {
            CloudRecordManager.getInstance().setSpeakVolume(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), volume, this, new SpeakVolumeCallback(this, volume, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSpeakVolume(volume, new SetSpeakVolumeCallback(this, volume, callback));
    }

    /**
     * 设置扬声器
     *
     * @param state
     * @param callback
     */
    public void setSpeaker(final int state, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            // CloudRecordManager.setSpeaker takes the serial number last, unlike the other hub
            // setters where it follows iotType.
            CloudRecordManager.getInstance().setSpeaker(cameraInfo.getIotType(), state,
                    this, new SpeakerSettingCallback(this, state, callback), cameraInfo.getSnNum());
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSpeaker(state, new SpeakerCallback(this, state, callback));
    }

    public void setStaticEyeStrongSwitch(int on, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setStaticEyeStrongSwitch(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), on, this, new SetStaticEyeStrongCallback(this, on, callback));
        }
    }

    public void setSyncTime(String millis, int dpi, ISetDeviceParamsCallback callback) {
        BaseJSONObject syncTime = new BaseJSONObject();
        // The time is put as the caller's string, not parsed to a number. For example, "123" is
        // sent as the text "123" under key 802.
        syncTime.put("802", millis);
        setDp(dpi, syncTime.toString(), callback);
    }

    public void setTeaseDuration(int duration, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final TeaseDurationCallback teaseDurationCallback = new TeaseDurationCallback(duration, this, callback);
        BaseJSONObject jsonData = JsonHelper.of(duration, "293");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                teaseDurationCallback, jsonData, sn);
    }

    public void setTeaseMode(int mode, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final SetTeaseModeCallback teaseModeCallback = new SetTeaseModeCallback(mode, this, callback);
        BaseJSONObject jsonData = JsonHelper.of(mode, "292");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                teaseModeCallback, jsonData, sn);
    }

    public void setTeasePlan(String timeList, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            // The plan string is logged in full before it is sent, only on the hub path.
            Logger.d(TAG, "--->setTeasePlan: " + timeList);
            CloudRecordManager.getInstance().setTeasePlan(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), timeList, this, new TeasePlanCallback(this, timeList, callback));
        }
    }

    public void setTemHumidityAlarm(int duration, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final TempHumidityAlarmCallback tempHumidityAlarmCallback = new TempHumidityAlarmCallback(duration, this, callback);
        // The duration is sent as an integer on DP 241 through setDeviceConfigForCamera.
        BaseJSONObject jsonData = JsonHelper.of(duration, "241");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                tempHumidityAlarmCallback, jsonData, sn);
    }

    public void setTemperatureMax(int temMax, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        final SetTemperatureMaxCallback setTemperatureMaxCallback = new SetTemperatureMaxCallback(temMax, this, callback);
        // The maximum goes to DP 242 and the minimum to 243. The two calls are independent, so no
        // min/max ordering is enforced here.
        BaseJSONObject jsonData = JsonHelper.of(temMax, "242");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                setTemperatureMaxCallback, jsonData, sn);
    }

    public void setTemperatureMin(int temMin, final IStringResultCallback callback) {
        final String sn = cameraInfo.getSnNum();
        // The local variable is named for Max but holds a SetTemperatureMinCallback. The value is
        // written to DP 243, not 242.
        final SetTemperatureMinCallback setTemperatureMaxCallback = new SetTemperatureMinCallback(temMin, this, callback);
        BaseJSONObject jsonData = JsonHelper.of(temMin, "243");
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().getCameraInfo(),
                setTemperatureMaxCallback, jsonData, sn);
    }

    public void setTimeBgSwitch(int type, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setTimeBgSwitch(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(), type, this, new SetTimeBgCallback(this, type, callback));
        }
    }

    /**
     * 时间格式时间
     *
     * @param sn       设备序列号
     * @param isOpen   是否打开时间
     * @param callback
     */
    public void setTimeFormatSwitch(final String sn, final boolean isOpen, final ISetDeviceParamsCallback callback) {
        // On the hub path the flag is written as DP 162 with value 1 or 0. The controller path
        // sends the same 1/0 through setTimeFormatEnable, so both paths encode true as 1.
        if (isIothub()) {
            CloudRecordManager.getInstance().setDeviceDp(cameraInfo.getIotType(),
                    sn, "162", isOpen ? 1 : 0, this, new SetTimeFormatStringCallback(this, isOpen, callback));
            return;
        }
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setTimeFormatEnable(isOpen ? 1 : 0, new SetTimeFormatEnableCallback(this, isOpen, callback));
    }

    public void setTimeLapseRecordingConfig(final TimeLapseRecordingInfo info, final ISetDeviceParamsCallback callback) {
        final BaseJSONObject j = new BaseJSONObject();
        // The whole TimeLapseRecordingInfo is serialized with GsonUtil and sent as the single
        // value of DP 318. Field names in the bean therefore form part of the payload.
        j.put("318", GsonUtil.toJson(info, true));
        IotDeviceRequests.getInstance().setDeviceConfigForCamera(getInstance().
                        getCameraInfo(), new TimeLapseConfigCallback(this, info, callback),
                j, cameraInfo.getSnNum());
    }

    public void setTimeZone(int timeZone, int dpi, ISetDeviceParamsCallback callback) {
        // The time zone is sent as an integer under DP 54 through setDp.
        String zone = IntJsonBuilder.buildIntJson(timeZone, "54");
        setDp(dpi, zone, callback);
    }

    public void setTimeZoneSwitch(final String sn, final boolean isOpen, final ISetDeviceParamsCallback callback) {
        // There is no isIothub() check, so this always uses the cloud DP path, even for devices
        // that other setters would route to the controller.
        CloudRecordManager.getInstance().setDeviceDp(cameraInfo.getIotType(), sn,
                "219", isOpen ? 1 : 0, this, new TimeZoneAutoCallback(this, isOpen, callback));
    }

    public void setTimeZoneTime(String localTimeZoneTime) {
        // Updates only the cached DeviceParams. Nothing is sent to the device, and it throws
        // NullPointerException if mDeviceParams has not been set.
        mDeviceParams.setTimeZoneTime(localTimeZoneTime);
    }

    public void setTimedPatrol(String timeList, final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setTimedPatrol(cameraInfo.getIotType(), cameraInfo.getSnNum(),
                    timeList, this, new PatrolTimeCallback(this, timeList, callback));
        }
    }

    /**
     * Only iothub devices with iotType 3 are handled. For any other device nothing is sent and the
     * callback is never called.
     */
    public void setTiming(String start, String end, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if (isIothub()) {
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                TimingModeCallback timingSetCallback = new TimingModeCallback(FenrofenUser.this, start, end, iSetDeviceParamsCallback);
                if (iotType == 3) {
                    BaseJSONObject jsonObject = new BaseJSONObject();
                    BaseJSONObject timeObject = new BaseJSONObject();
                    timeObject.put("from", start);
                    timeObject.put("to", end);
                    // The time range is serialized to a string first, so the value under "283" is
                    // a JSON string, not a nested object. With "08:00" and "20:00" it becomes
                    // {"283":"{\"from\":\"08:00\",\"to\":\"20:00\"}"}.
                    jsonObject.put("283", timeObject.toString());
                    CloudRecordManager.publishDeviceParams(null, timingSetCallback, jsonObject, snNum);
                }
            }
    }

    /**
     * Sent only for iothub devices with iotType 3. In every other case the callback is not called.
     */
    public void setTimingRecordTimes(String time,ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if (isIothub()) {
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                TimingRecordCallback timingRecordTimesCallback = new TimingRecordCallback(FenrofenUser.this, time, iSetDeviceParamsCallback);
                if (iotType == 3) {
                    BaseJSONObject jsonObject = StringJsonBuilder.buildStringJson("145", time);
                    IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                    iotDeviceRequests.setDeviceConfigForCamera(getInstance().getCameraInfo(), timingRecordTimesCallback, jsonObject, snNum);
                }
            }
    }

    /**
     * retryCount is passed to setDp unchanged together with the single-key JSON built for "239".
     */
    public void setTimingShot(int interval, int retryCount, ISetDeviceParamsCallback callback) {
        setDp(retryCount, IntJsonBuilder.buildIntJson(interval, "239"), callback);
    }

    public void setTimingShotSwitch(boolean open,int retryCount, ISetDeviceParamsCallback callback) {
        // The boolean is sent as an int: true becomes 1 and false becomes 0.
        setDp(retryCount,IntJsonBuilder.buildIntJson(open?1:0,"252") , callback);
    }

    public void setTopicFinish(String topic, final IBaseModelCallback<String> callback) {
        CloudRecordManager.getInstance().finishCustomerLeave(this, callback, topic);
    }

    /**
     * Nothing happens for non-iothub devices, and the callback is not called.
     */
    public void setUpdate(int type, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setUpdate(iotType, snNum, type, FenrofenUser.this, new AutoUpdateCallback(FenrofenUser.this, type, iSetDeviceParamsCallback));
        }
    }

    public void setUploadVideoEnable(String deviceId, boolean uploadEnable, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance();
        BaseJSONObject jsonObject = new BaseJSONObject();
        // The boolean is encoded as 1 or 0. No isIothub() or cameraInfo check is made; the target
        // is only the deviceId passed in.
        jsonObject.put("235", uploadEnable ? 1 : 0);
        CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), deviceId, jsonObject, iStringResultCallback);
    }

    /**
     * Sent only for iothub devices with iotType 3. A null pwd throws a NullPointerException at
     * getBytes().
     */
    public void setVidePwd(String pwd, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if (isIothub()) {
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                VideoPasswordCallback videoPwdCallback = new VideoPasswordCallback(FenrofenUser.this, pwd, iSetDeviceParamsCallback);
                if (iotType == 3) {
                    BaseJSONObject jsonObject = new BaseJSONObject();
                    // The password bytes come from the platform default charset and go through
                    // BaseUtils.encode before sending. Key "216" is set to 1 in the same request,
                    // so both values travel together.
                    jsonObject.put("217", BaseUtils.encode(pwd.getBytes()));
                    jsonObject.put("216", 1);
                    IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                    iotDeviceRequests.setDeviceConfigForCamera(getInstance().getCameraInfo(), videoPwdCallback, jsonObject, snNum);
                }
            }
    }

    /**
     * Sends "216" as 0, the opposite value of the one setVidePwd sends alongside the password.
     */
    public void setVidePwdSwitch(ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if (isIothub()) {
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                UserSetPwdCallback videoPwdSwitchCallback = new UserSetPwdCallback(FenrofenUser.this, iSetDeviceParamsCallback);
                if (iotType == 3) {
                    BaseJSONObject jsonObject = JsonHelper.of(0, "216");
                    IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                    iotDeviceRequests.setDeviceConfigForCamera(getInstance().getCameraInfo(), videoPwdSwitchCallback, jsonObject, snNum);
                }
            }
    }

    /**
     * Iothub devices go through the cloud manager and return early. Other devices need a
     * controller. The callback must not be null, because the failure path calls it directly.
     */
    public void setVideoEncoding(int encoding, ISetDeviceParamsCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setH265Enable(iotType,snNum,encoding,FenrofenUser.this,new H265SetCallback(FenrofenUser.this, encoding, callback));
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.setVideoEncoding(encoding, new H265EnableCallback(FenrofenUser.this, encoding, callback));
    }

    /**
     * Unlike most setters, there is no isIothub() check here; only iotType 3 is handled. For other
     * types the callback is never called.
     */
    public void setVoiceCalling(String calling,IStringResultCallback iStringResultCallback) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String snNum = cameraInfo.getSnNum();
            PetSoundCallingCallback voiceCallingCallback = new PetSoundCallingCallback(FenrofenUser.this, iStringResultCallback, calling);
            if (iotType == 3) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                BaseJSONObject urlObject = new BaseJSONObject();
                urlObject.put("url", calling);
                // The URL object is sent as a JSON string under "860", with the same layout as
                // setVoiceSetting but under a different key.
                jsonObject.put("860", urlObject.toString());
                IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                iotDeviceRequests.setDeviceConfigForCamera(getInstance().getCameraInfo(), voiceCallingCallback, jsonObject, snNum);
            }
    }

    public void setVoiceSetting(String calling,IStringResultCallback iStringResultCallback) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String snNum = cameraInfo.getSnNum();
            PetSoundSettingCallback voiceSettingCallback = new PetSoundSettingCallback(FenrofenUser.this, iStringResultCallback, calling);
            if (iotType == 3) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                BaseJSONObject urlObject = new BaseJSONObject();
                urlObject.put("url", calling);
                // Same layout as setVoiceCalling: {"url": calling} serialized to a string, here
                // under "843".
                jsonObject.put("843", urlObject.toString());
                IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                iotDeviceRequests.setDeviceConfigForCamera(getInstance().getCameraInfo(), voiceSettingCallback, jsonObject, snNum);
            }
    }

    public void setWakeDetection(int sensitive, ISetDeviceParamsCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setWakeDetEnable(iotType, snNum, sensitive, FenrofenUser.this, new WakeRemindCallback(FenrofenUser.this, sensitive, callback));
        }
    }

    /**
     * No isIothub() check is made, so this goes to the cloud manager for every device type.
     */
    public void setWarmLightBri(int value, ISetDeviceParamsCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String awsIotType = cameraInfo.getAwsThingName();
        String snNum = cameraInfo.getSnNum();
        mCloudRecordManager.setWarmLightBri(iotType, snNum, value, FenrofenUser.this, new WarmLightBriCallback(FenrofenUser.this, value, callback));
    }

    public void setWatchPlate(int plateId, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if (isIothub()) {
                Logger.d(TAG,"--->setWatchPlate: "+plateId);
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                mCloudRecordManager.setWatchPlate(iotType, snNum, plateId, FenrofenUser.this, new ForwardingStringCallback(iSetDeviceParamsCallback));
            }
    }

    /**
     * Sent only for iothub devices with iotType 3. wp must not be null, because all four fields
     * are read from it.
     */
    public void setWatchPosition(WatchPosition wp, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
            if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            WatchSlotCallback watchPositionCallback = new WatchSlotCallback(FenrofenUser.this, wp, iSetDeviceParamsCallback);
            if (iotType == 3) {
                BaseJSONObject positionObject = new BaseJSONObject();
                positionObject.put("v_id", wp.getVid());
                positionObject.put("enable", wp.getEnable());
                positionObject.put("preset_no", wp.getPresetNo());
                positionObject.put("time", wp.getTime());
                BaseJSONObject jsonObject = new BaseJSONObject();
                // The four position fields are serialized into one JSON string under "278", not
                // sent as separate keys.
                jsonObject.put("278", positionObject.toString());
                IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                iotDeviceRequests.setDeviceConfigForCamera(getInstance().getCameraInfo(), watchPositionCallback, jsonObject, snNum);
            }
        }
    }

    public void setWatermarkSwitch(int v, ISetDeviceParamsCallback callback) {
            if (isIothub()) {
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                String snNum = cameraInfo.getSnNum();
                mCloudRecordManager.setWatermarkSwitch(iotType, snNum, v, FenrofenUser.this, new LogoSwitchStringCallback(FenrofenUser.this, v, callback));
            }
    }

    public void setWifiAccountAndPassword(String wifi, int retryCount, ISetDeviceParamsCallback callback) {
        BaseJSONObject jsonObject = new BaseJSONObject();
        // Whatever string is given is stored as-is under "243". The whole object is then handed to
        // setDp as text.
        jsonObject.put("243", wifi);
        setDp(retryCount, jsonObject.toString(), callback);
    }

    public void setWifiData(WifiData wifiData) {
        this.wifiData = wifiData;
    }

    /**
     * duration is wrapped as a single int value under "257". retryCount is passed through to
     * setDp.
     */
    public void setWifiDuration(int duration, int retryCount, ISetDeviceParamsCallback callback) {
        setDp(retryCount, IntJsonBuilder.buildIntJson(duration, "257"), callback);
    }

    public void setWifiFrequency(int frequency, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setWifiFrequency(iotType, snNum, frequency, FenrofenUser.this, new WifiFrequencySetCallback(FenrofenUser.this, frequency, iSetDeviceParamsCallback));
        }
    }

    /**
     * This call is keyed by the deviceId argument, not by cameraInfo's serial number. cameraInfo
     * is still read for the IoT type, so it must be set.
     */
    public void setWirelessChimeEnable(String deviceId, int switchStatus, final Object reservedParam, final IStringResultCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String awsIotType = cameraInfo.getAwsThingName();
        mCloudRecordManager.setWirelessChimeEnable(iotType, deviceId, switchStatus, reservedParam, callback);
    }

    /**
     * Iothub devices return after the cloud call. Other devices fall back to the controller, and
     * report 101 when it is missing.
     */
    public void setWirelessChimeSong(String songId, ISetDeviceParamsCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setWirelessChimeSelectSong(iotType, snNum,songId, FenrofenUser.this, new WirelessChimeSongCallback(FenrofenUser.this, songId, callback));
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.setWirelessChimeSong(songId, new WirelessChimeSongSetCallback(FenrofenUser.this, songId, callback));
    }

    public void setWirelessChimeVolume(final int volume, ISetDeviceParamsCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setWirelessChimeVolume(iotType, snNum, volume,FenrofenUser.this, new WirelessChimeVolumeResultCallback(FenrofenUser.this, volume, callback));
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.setWirelessChimeVolume(volume, new WirelessChimeVolumeCallback(FenrofenUser.this, volume, callback));
    }

    /**
     * The same two-path pattern applies: the cloud manager for iothub devices, otherwise the
     * controller with a 101 failure when it is null.
     */
    public void setWorkMode(int workMode, ISetDeviceParamsCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.setWorkMode(iotType, snNum, workMode, FenrofenUser.this, new WorkModeCallback(FenrofenUser.this, workMode, callback));
            return;
        }
        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.setWorkMode(workMode, new WorkModeCallback(FenrofenUser.this, workMode, callback));
    }

    public void shareDevice(String deviceId, String name, IResultCallback callback) {
        // The device id is lower-cased before sending, so ids that differ only in case reach the
        // same device. A null deviceId throws a NullPointerException.
        CloudRecordManager.getInstance().shareDevice(this, callback, deviceId.toLowerCase(), name);
    }

    /**
     * A callback is required on both paths. On the non-iothub path only the Wi-Fi url and version
     * reach the controller; the cellular arguments are ignored.
     */
    public void startDeviceUpgrade(String wifiUrl, String wifiVer, String cellUrl, String cellVer, IDeviceUpgradeCallback callback) {
            if (isIothub()){
                BaseJSONObject jsonObject = StringJsonBuilder.buildStringJson("url",wifiUrl);
                // The suffix is appended to the Wi-Fi version only. For example, "1.2.3" is sent
                // as "1.2.3-upgrade.bin", while version_4g is sent unchanged.
                jsonObject.put("version",wifiVer+"-upgrade.bin");
                // The cellular pair is added only when BaseUtils.isNull reports neither value as
                // null. Supplying just one of them sends a Wi-Fi-only upgrade.
                if(!BaseUtils.isNull(cellVer) && !BaseUtils.isNull(cellUrl)){
                    jsonObject.put("url_4g" , cellUrl);
                    jsonObject.put("version_4g" , cellVer);
                }
                CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
                int iotType = cameraInfo.getIotType();
                String awsIotType = cameraInfo.getAwsThingName();
                mCloudRecordManager.upgradeDevice(iotType, cameraInfo.getSnNum(), jsonObject.toString(), FenrofenUser.this,new DeviceUpgradeStringCallback(callback));
            }else {
                FenrofenDeviceController deviceController = controller;
                if (deviceController == null) {
                    callback.onFailed(101, "FenrofenDeviceController is null");
                    return;
                }
                deviceController.startDeviceUpgrade(wifiUrl, wifiVer,new DeviceUpgradeForwarder(callback));
        }

    }

    public void startJingleAutoAddDeviceMode(String deviceId, final IStringResultCallback callback) {
        CloudRecordManager.getInstance();
        BaseJSONObject jsonObject = new BaseJSONObject();
        jsonObject.put("846", 1);
        // A null callback is replaced with an empty implementation, so the sender always receives
        // a non-null callback.
        IStringResultCallback resultCallback = callback == null ? new EmptyStringResultCallback() : callback;
        CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), deviceId, jsonObject, resultCallback);
    }

    /**
     * No result callback is offered. Failures on either path are not reported to the caller.
     */
    public void startPTZControl(String direction) {
        if(isIothub()){
            // pan (x) and tilt (y) step for each direction
            int x = 0;
            int y = 0;

            // A null direction throws a NullPointerException in the string switch. Any unlisted
            // direction leaves both steps at 0 and still sends a start command.
            switch (direction){
                case "up":
                    // Tilt moves in steps of 20 and pan in steps of 80. The sign gives the
                    // direction: up and right are positive, down and left are negative.
                    y = 20;
                    break;
                case "down":
                    y = -20;
                    break;
                case "left":
                    x = -80;
                    break;
                case "right":
                    x = 80;
                    break;
            }
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            mCloudRecordManager.startPTZ(cameraInfo,iotType,cameraInfo.getSnNum(),x,y, FenrofenUser.this,new EmptyStringResultCallback());
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            return;
        }

        deviceController.startPTZControl(direction);
    }

    /**
     * Only iothub devices are handled. For others the callback is never called.
     */
    public void startPatrol(ISetDeviceParamsCallback callback) {
        if(isIothub()){
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            mCloudRecordManager.startPatrol(iotType,cameraInfo.getSnNum(),FenrofenUser.this,new ConfigRequestHolder(callback));
        }
    }

    /**
     * Iothub devices go through the cloud manager. Otherwise the controller is required, and its
     * absence is reported as 101.
     */
    public void startSDCardFormat(ISDCardFormatCallback callback) {
        if(isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            mCloudRecordManager.startSdCardFormat(cameraInfo.getSnNum(), iotType, FenrofenUser.this, new SdCardFormatCallbackAdapter(callback));
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.startSDCardFormat(new SDCardFormatCallbackForwarder(callback));
    }

    public void stopCrySootheMusicPlay(String musicId, IControlMusicCallback iControlMusicCallback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            // The action string is fixed to "stop" whatever musicId is given. Non-iothub devices
            // get no call and no callback.
            mCloudRecordManager.stopCrySootheMusic(iotType, FenrofenUser.this, new MusicControlCallback(musicId, iControlMusicCallback), snNum, musicId, "stop");
        }
    }

    public void stopPTZControl() {
        if(isIothub()){
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            mCloudRecordManager.stopPtz(cameraInfo,iotType,cameraInfo.getSnNum(), FenrofenUser.this,new EmptyStringResultCallback());
            return;
        }

        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            return;
        }

        deviceController.stopPTZControl();
    }

    /**
     * No isIothub() or iotType check is made; the request always goes through IotDeviceRequests.
     */
    public void switchDeviceWifi(WifiBean oldwifi, List<WifiBean> newWifiList, ISetDeviceParamsCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        BaseJSONObject jsonObject = new BaseJSONObject();
        BaseJSONObject wifiObject = new BaseJSONObject();
        BaseJSONObject currentWifiObject = new BaseJSONObject();
        BaseJSONArray wifiArray = new BaseJSONArray();
        // With a null oldwifi the "w" entry is still sent, but as an empty object.
        if (oldwifi != null) {
            currentWifiObject.put("s", oldwifi.getSsid());
            currentWifiObject.put("p", oldwifi.getPwd());
        }
        if (newWifiList != null && newWifiList.size() > 0) {
            for (WifiBean wifiBean : newWifiList) {
                // Null list entries are skipped. A null or empty list sends "c" as an empty array.
                if (wifiBean != null) {
                    BaseJSONObject itemObject = new BaseJSONObject();
                    itemObject.put("s", wifiBean.getSsid());
                    itemObject.put("p", wifiBean.getPwd());
                    wifiArray.put(itemObject);
                }
            }
        }
        wifiObject.put("w", currentWifiObject);
        wifiObject.put("c", wifiArray);
        // The result is a string under "246". For one old and one new network it looks like
        // {"w":{"s":..,"p":..},"c":[{"s":..,"p":..}]}.
        jsonObject.put("246", wifiObject.toString());
        IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
        CallbackAdapter deviceWifiSwitchCallback = new CallbackAdapter(callback);
        iotDeviceRequests.setDeviceConfigForCamera(getInstance().getCameraInfo(), deviceWifiSwitchCallback, jsonObject, snNum);
    }

    /**
     * On the iothub path the action argument is not sent, and the command string is always "play".
     * action only reaches the controller path.
     */
    public void switchMusic(String musicId, int action, IControlMusicCallback iControlMusicCallback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.playMusicControl(iotType,FenrofenUser.this,new ControlMusicResultCallback(musicId,iControlMusicCallback),snNum,musicId, "play");
            return;
        }
        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            iControlMusicCallback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.switchMusic(action, iControlMusicCallback);
    }

    public void switchPromotion(boolean promotionFlag, IResultCallback callback) {
        CloudRecordManager.getInstance();
        RequestParams paramsBuilder = new RequestParams(5);
        // The flag is sent as the string "1" or "0".
        paramsBuilder.put("promotion", "" + (promotionFlag ? 1 : 0));
        String url = ToStringHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/promotion/update");
        HttpRequest request = new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/user/ability/set")).params(paramsBuilder.build());
        // The request is tagged with this instance, so it can be matched to its owner later.
        request.tag = this;
        request.execute(new StringResponseCallback(new ResponseCallbackAdapter(callback)));
    }

    public void switchReceptacle(String deviceId, boolean enable, IStringResultCallback iStringResultCallback) {
        CloudRecordManager.getInstance();
        BaseJSONObject jsonObject = new BaseJSONObject();
        // The boolean is encoded as 1 or 0. The target is the given deviceId, not cameraInfo.
        jsonObject.put("837", enable ? 1 : 0);
        CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), deviceId, jsonObject, iStringResultCallback);
    }

    public void switchRgbLight(int switchStatus, ISetDeviceParamsCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String awsIotType = cameraInfo.getAwsThingName();
        String snNum = cameraInfo.getSnNum();
        mCloudRecordManager.switchRgbLight(iotType, snNum, switchStatus, FenrofenUser.this, new UserRgbLightCallback(FenrofenUser.this, switchStatus, callback));
    }

    /**
     * Sent only for iothub devices with iotType 3. Other devices get no request and no callback.
     */
    public void switchWifi(String ssid,String password, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            SetParamsAdapter setParamsAdapter = new SetParamsAdapter(callback);
            if (iotType == 3) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                BaseJSONObject wifiObject = new BaseJSONObject();
                wifiObject.put("name", ssid);
                wifiObject.put("passwd", password);
                // The SSID and password are serialized together as a JSON string under "260", with
                // the field names "name" and "passwd".
                jsonObject.put("260", wifiObject.toString());
                IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
                iotDeviceRequests.setDeviceConfigForCamera(getInstance().getCameraInfo(), setParamsAdapter, jsonObject, snNum);
            }
        }
    }

    public void switchingPackage(int userId, String deviceId, int packageId, String version, IServicePackageCallback callback) {
        CloudRecordManager.getInstance().switchPackage(userId, deviceId, packageId, version, callback, this);
    }

    public void transferVerificationStatus(String isAppReview, final IStringResultCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        mCloudRecordManager.transferEmailVerification(this, callback, isAppReview);
    }

    public void trialDiscounts(String videoType, final List<CameraInfo> cameraInfoList, final IStringResultCallback callback) {
        CloudRecordManager.getInstance().trialDiscounts(videoType, cameraInfoList, callback);
    }

    public void trialServerPackage(int month, String videoType, String payId, int limit, IStringResultCallback callback) {
        CloudRecordManager.getInstance().trialServerPackage(month, videoType, payId, limit ,0,callback,this);
    }

    public void unBindDevice(String version, final List<String> deviceIds, IRemoveBindDeviceCallback callback) {
        CloudRecordManager.getInstance().unbindNvrDevices(version, deviceIds, callback, this);
    }

    public void unbindChimeSubDevices(String deviceId, String subDeviceIds, final IStringResultCallback callback) {
        CloudRecordManager.getInstance().unbindChimeSubDevices(FenrofenUser.this, callback, deviceId, subDeviceIds);
    }

    public void unbindDevice(int type, final List<String> deviceIds, IResultCallback callback) {
        CloudRecordManager.getInstance().unbindNvr(type, FenrofenUser.this, callback, deviceIds);
    }

    /**
     * The iothub path returns after the cloud call. Otherwise the controller is required, and a
     * missing controller is reported as 101.
     */
    public void unbindWirelessChime(ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
            int iotType = cameraInfo.getIotType();
            String awsIotType = cameraInfo.getAwsThingName();
            String snNum = cameraInfo.getSnNum();
            mCloudRecordManager.unbindWirelessChime(iotType, FenrofenUser.this, new CallbackAdapter(callback), snNum);
            return;
        }
        FenrofenDeviceController deviceController = controller;
        if (deviceController == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        deviceController.unbindWirelessChime(new DelegatingSetParamsCallback(callback));
    }

    /**
     * The unbind is sent at once only when the device needs no wake-up and its type ID is not 20.
     * Otherwise the current connection is stopped first, and the listener carries on from there.
     */
    public void unbindWirelessChime2(ISetDeviceParamsCallback callback) {
        CloudRecordManager mCloudRecordManager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String awsIotType = cameraInfo.getAwsThingName();
        String snNum = cameraInfo.getSnNum();
        StringResultForwarder stringResultCallback = new StringResultForwarder(callback);
        BaseDeviceInfo device = FenrofenUser.getInstance().getCameraInfo();
        // device is read from the singleton's cameraInfo, not from this instance's field. A null
        // device throws a NullPointerException here.
        if (!IotDeviceRequests.getInstance().needsWakeUp(snNum) && device.getDevTypeID() != 20) {
            mCloudRecordManager.unbindWirelessChime(iotType, FenrofenUser.this, stringResultCallback, snNum);
        } else {
            // These flags are handed to the retry listener, which uses them once stopConnect
            // completes.
            HashMap<String, String> map = new HashMap<>();
            map.put("online_mode", "1");
            map.put("without_connect", "1");
            FenrofenDeviceController deviceController = FenrofenUser.getInstance().getController();
            deviceController.stopConnect(new UnbindWirelessChimeReconnectListener(mCloudRecordManager, map, iotType, awsIotType, snNum, FenrofenUser.this, stringResultCallback));
        }
    }

    public void unlinkAlexa(final IResultCallback callback) {
        CloudRecordManager.getInstance().disableAlexaSkill(this, callback);
    }

    /**
     * On the hub path the request goes through the cloud using cameraInfo's iotType and serial
     * number, so cameraInfo must be set. Otherwise the local controller is used. A missing
     * controller is reported synchronously as code 101 without any request.
     */
    public void unlockBattery(final ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().unlockBattery(cameraInfo.getIotType(),
                    cameraInfo.getSnNum(),
                    this,
                    new PassThroughStringCallback(callback));
        } else if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
        } else {
            controller.unlockBattery(new DelegatingSetParamsCallback(callback));
        }

    }

    public void updateAiPassword(String password, String subscription,String type, final IStringResultCallback callback){
        CloudRecordManager.getInstance().updateAiPassword(password,subscription,type,callback);
    }

    public void updateAiProjects(String uidKey, String valueKey,final IStringResultCallback callback){
        CloudRecordManager.getInstance().updateAiProjects(this,
                callback, uidKey,valueKey);
    }
    public void updateAiTotalSwitch(String uid, String value, final IStringResultCallback callback){
        CloudRecordManager.getInstance().updateAiTotalSwitch(this,
                callback, uid,value);
    }

    public void updateFaceName(String userId, String name, final IResultCallback resultCallback) {
        CloudRecordManager.getInstance().updateFaceName(this,
                resultCallback, userId, name);
    }

    public void updateFamily(String familyId, String familyName, String avatar,
                             final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().updateFamily(this,
                stringResultCallback, familyId, familyName, avatar);
    }

    public void updateFamilyMemberNickname(String uid, String familyId, String memberId,
                                           String displayName,
                                           final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().updateFamilyMemberNickname(this,
                stringResultCallback, uid, familyId, memberId, displayName);
    }

    public void updateGeog(String deviceId, String name, String ip,
                           final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().updateDeviceGeog(this,
                stringResultCallback, deviceId, name, ip);
    }

    public void updateHuntList(String geog,
                               HuntSignLIstBean.ListDTO dto,
                               final IStringResultCallback callback) {
        CloudRecordManager.getInstance().updateHuntList(geog, dto, this, callback);
    }

    public void updateLatestLocationFenceList(String geog,
                                              String flag,
                                              String fenceList,
                                              Object timestamp,
                                              final IStringResultCallback callback) {
        CloudRecordManager.getInstance().updateLatestLocationFenceList(geog, flag, fenceList, timestamp, callback);
    }

    public void updateLatestPetInfo(String geog,
                                    String flag,
                                    PetInfoBean bean,
                                    Object timestamp,
                                    final IStringResultCallback callback) {
        CloudRecordManager.getInstance().updateLatestPetInfo(geog, flag, bean, timestamp, callback);
    }

    public void updateLatestWifiFenceList(int net, String geog, String flag,
                                          String fenceList,
                                          Object timestamp, final IStringResultCallback callback) {
        CloudRecordManager.getInstance().updateLatestWifiFenceList(net, geog, flag, fenceList,
                timestamp, callback);
    }

    public void updateRoom(String familyId, String roomId, String name,
                           final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().updateRoom(this,
                stringResultCallback, familyId, roomId, name);
    }

    public void updateSceneDatas(String familyId,
                                 ScenarioTable scenarioTable,
                                  final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().updateScenario(familyId, scenarioTable,
                stringResultCallback, this);
    }

    public void updateSharePermission(long contactId, String deviceId, int accessSign,
                                      final IResultCallback resultCallback) {
        CloudRecordManager.getInstance().updateShareAccessSign(this, contactId,
                deviceId, accessSign, resultCallback);
    }

    public void updateSharePermissionNew(long contactId, String deviceId, int accessSign,
                                         String familyId, final IResultCallback resultCallback) {
        CloudRecordManager.getInstance().updateSharePermissionWithCustomer(this,
                contactId, deviceId, accessSign, familyId, resultCallback);
    }

    public void updateVoiceMessageStatus(String vmId,
                                         final IResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().updateVoiceMsgStatus(this,
                stringResultCallback, vmId);
    }

    public void updateWarningList(String geog,
                                  String flag,
                                  PetWarningBean bean,
                                  Object timestamp,
                                  final IStringResultCallback callback) {
        CloudRecordManager.getInstance().updateWarningList(geog, flag, bean, timestamp, callback);
    }

    /**
     * iotType is read from the current cameraInfo, so it must be set before calling.
     */
    public void upgradeFirmware(String currentVersion, String upgradeVersion,
                                Object packageId, final IStringResultCallback resultCallback) {
        CloudRecordManager.getInstance().upgradeDevice(cameraInfo.getIotType(),
                currentVersion, upgradeVersion, packageId,
                resultCallback);
    }

    /**
     * 上传报警铃声
     */
    public void uploadAlarmVoice(String deviceId,
                                 String path,
                                 List<File> files,
                                 final IStringResultCallback callback) {
        CloudRecordManager.getInstance().uploadAlarmVoice(deviceId, path, files, callback,
                this);
    }

    public void uploadAppLog(String logName, final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().uploadAppLog(logName, stringResultCallback);
    }

    /**
     * 上传唤醒词
     */
    public void uploadAudioWord(String words, String versions, List<File> files,
                                final IUploadAudioCallback callback) {
        CloudRecordManager.getInstance().uploadDoorBellVoice(words, versions, files, callback,
                this);
    }

    public void uploadBabyVoice(String deviceId,
                                String path,
                                List<File> files,
                                final IStringResultCallback callback) {
        CloudRecordManager.getInstance().uploadBabyVoice(deviceId, path, files, callback,
                this);
    }

    public void uploadDeviceUpgradeLog(String logName, final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().uploadDeviceUpgradeLog(logName, stringResultCallback);
    }

    public void uploadFeedback(String json, String country, String from, String fileList, String info,
                               String feedback, List<File> files, final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().submitFeedback(json, country, from, fileList, info, feedback,
                files, this, stringResultCallback);
    }

    public void uploadOtherAvatar(List<File> file, String code, IAvatarCallback callback) {
        CloudRecordManager.getInstance().uploadOtherAvatar(file, code, callback,
                this);
    }

    public void uploadOtherProblemFeedback(String data, String contact, String customerTopicId, String country,
                                           final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance()
                .sendCustomerTopic(this, stringResultCallback, data, contact, customerTopicId, country);
    }

    public void uploadPetVoiceMail(String deviceId, String fromType, int talkId, List<File> file, final IStringResultCallback callback) {
        CloudRecordManager.getInstance().uploadPetVoiceMail(deviceId, fromType, talkId, file, callback, this);
    }

    /**
     * 上传预置点图片
     */
    public void uploadPresetImage(final String deviceId, final String path,
                                  final File file,
                                  final FenrofenDeviceListener fenrofenDeviceListener) {
        // The upload happens in two steps. First a storage token for the preset point is
        // requested, then PresetPointUploader sends file to path once it arrives. The token
        // request goes through the singleton, not through this instance.
        FenrofenUser.getInstance().getPresetPointOssToken(deviceId,
                new PresetPointUploader(file, path, fenrofenDeviceListener));
    }

    public void uploadProblemFeedback(String json, String country, String subType, int typeId, String question,
                                      String token, String digest, String contact, boolean isReview,
                                      final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().submitCustomerLeave(json, country, subType, typeId, question, token,
                digest, contact, isReview, this, stringResultCallback);
    }

    public void uploadStat(String content, List<File> files, final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().uploadStat(this, stringResultCallback, content, files);
    }

    public void uploadUserAvatar(List<File> file, IAvatarCallback callback) {
        CloudRecordManager.getInstance().uploadAvatar(file, callback, this);
    }

    public void uploadVoiceMail(String deviceId, int talkId, String fromType, List<File> file,
                                final IUploadVoiceMailCallback iUploadVoiceMailCallback) {
        CloudRecordManager.getInstance().uploadVoiceMail(deviceId, talkId, fromType, file,
                iUploadVoiceMailCallback, this);
    }

    public void webRequest(String pathAppend, Map<String, String> keyValue, IStringResultCallback callback) {
        CloudRecordManager.getInstance().postWebRequest(pathAppend, keyValue, callback);
    }

    /**
     * Switches smart-detection frames on or off for camera 0 or the other camera. iotType and
     * serial number come from cameraInfo, so it must be set.
     */
    private void setSmartDetectionFrameEnable(final int cameraType, int enable, final ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        SmartDetectionCallback frameCallback = new SmartDetectionCallback(this, cameraType, enable, callback);
        // Only iotType 3 is written, as 300 for cameraType 0 or 142 otherwise. For any other
        // iotType nothing is sent and callback is never called.
        if (iotType == 3) {
            BaseJSONObject properties = new BaseJSONObject();
            // cameraType 为 0 时使用前置摄像头的属性 id
            if (cameraType == 0) {
                properties.put("300", enable);
            } else {
                properties.put("142", enable);
            }
            IotDeviceRequests propertyManager = IotDeviceRequests.getInstance();
            ForwardSmartDetectionCallback iotCallback = new ForwardSmartDetectionCallback(frameCallback);
            propertyManager.setDeviceConfigForCamera(getInstance().getCameraInfo(), iotCallback, properties, snNum);
        }
    }

    /**
     * Sends the whole per-type switch set for one camera in a single write. Every AI type the
     * device reports as supported is included. The type whose name matches aiModel's local tag
     * gets the new enable value. Every other supported type is resent with its stored value.
     */
    private void setSmartDetectionModelEnable(final int cameraType, final AiModel aiModel,
                                              final int enable,
                                              final ISetDeviceParamsCallback callback) {
        Logger.d("setDeviceConfig---", "setDeviceConfig---8");
        BaseJSONObject tempjson = new BaseJSONObject();
        // The top-level enable is copied from the stored value and is not changed here. This
        // method changes only one entry under type.
        tempjson.put("enable", this.mDeviceParams.getSmartDetEnable());
        BaseJSONObject tempDetType = new BaseJSONObject();
        // cameraType 0 reads the capability mask from aid and uses the stored front values. Any
        // other cameraType reads idt and the non-front values.
        if (cameraType == 0) {
            int aid = cameraInfo.getAid();
            // -1 is checked first because in two's complement it has every bit set and would
            // otherwise pass every bit test below. With -1 no type is added, and "type" is sent as
            // an empty object.
            if (aid != -1) {
                // Each test checks one bit: person 2, pet 4, car 8, package 16, fire 256, animal
                // 512, bicycle 1024. For example aid = 6 sets bits 2 and 4. With tag "pet" and
                // enable 1, the result is person from the stored front value and pet 1, and car
                // and the rest are left out.
                if (2 == (aid & 0x00000002)) {
                    if ("person".equals(aiModel.getLocalTag())) {
                        tempDetType.put("person", enable);
                    } else {
                        tempDetType.put("person", mDeviceParams.getSmartDetFrontPersonEnable());
                    }
                }
            }


            if (aid != -1) {
                if (4 == (aid & 0x00000004)) {
                    if ("pet".equals(aiModel.getLocalTag())) {
                        tempDetType.put("pet", enable);
                    } else {
                        tempDetType.put("pet", mDeviceParams.getSmartDetFrontPetEnable());
                    }
                }
            }


            if (aid != -1) {
                if (8 == (aid & 0x00000008)) {
                    if ("car".equals(aiModel.getLocalTag())) {
                        tempDetType.put("car", enable);
                    } else {
                        tempDetType.put("car", mDeviceParams.getSmartDetFrontCarEnable());
                    }
                }
            }


            if (aid != -1) {
                if (16 == (aid & 0x00000010)) {
                    if ("package".equals(aiModel.getLocalTag())) {
                        tempDetType.put("package", enable);
                    } else {
                        tempDetType.put("package", mDeviceParams.getSmartDetFrontPackageEnable());
                    }
                }
            }


            if (aid != -1) {
                if (256 == (aid & 0x00000100)) {
                    if ("fire".equals(aiModel.getLocalTag())) {
                        tempDetType.put("fire", enable);
                    } else {
                        tempDetType.put("fire", mDeviceParams.getSmartDetFrontFireEnable());
                    }
                }
            }
            Logger.d("setDeviceConfig---", "setDeviceConfig---3");
            if (aid != -1) {
                if (512 == (aid & 0x00000200)) {
                    Logger.d("setDeviceConfig---", "setDeviceConfig---4");
                    if ("animal".equals(aiModel.getLocalTag())) {
                        tempDetType.put("animal", enable);
                    } else {
                        tempDetType.put("animal", mDeviceParams.getSmartDetFrontAnimalEnable());
                    }
                }
            }


            if (aid != -1) {
                if (1024 == (aid & 0x00000400)) {//非机动车
                    if ("bicycle".equals(aiModel.getLocalTag())) {
                        tempDetType.put("bicycle", enable);
                    } else {
                        tempDetType.put("bicycle", mDeviceParams.getSmartDetFrontNonVehicleEnable());
                    }
                }
            }
        } else {
            int idt = cameraInfo.getIdt();
            if (idt != -1) {
                if (2 == (idt & 0x00000002)) {
                    if ("person".equals(aiModel.getLocalTag())) {
                        tempDetType.put("person", enable);
                    } else {
                        tempDetType.put("person", mDeviceParams.getSmartDetPersonEnable());
                    }
                }
            }


            if (idt != -1) {
                if (4 == (idt & 0x00000004)) {
                    if ("pet".equals(aiModel.getLocalTag())) {
                        tempDetType.put("pet", enable);
                    } else {
                        tempDetType.put("pet", mDeviceParams.getSmartDetPetEnable());
                    }
                }
            }


            if (idt != -1) {
                if (8 == (idt & 0x00000008)) {
                    if ("car".equals(aiModel.getLocalTag())) {
                        tempDetType.put("car", enable);
                    } else {
                        tempDetType.put("car", mDeviceParams.getSmartDetCarEnable());
                    }
                }
            }


            if (idt != -1) {
                if (16 == (idt & 0x00000010)) {
                    if ("package".equals(aiModel.getLocalTag())) {
                        tempDetType.put("package", enable);
                    } else {
                        tempDetType.put("package", mDeviceParams.getSmartDetPackageEnable());
                    }
                }
            }


            if (idt != -1) {
                if (256 == (idt & 0x00000100)) {
                    if ("fire".equals(aiModel.getLocalTag())) {
                        tempDetType.put("fire", enable);
                    } else {
                        tempDetType.put("fire", mDeviceParams.getSmartDetFireEnable());
                    }
                }
            }
            Logger.d("setDeviceConfig---", "setDeviceConfig---1" + idt);
            if (idt != -1) {
                if (512 == (idt & 0x00000200)) {
                    Logger.d("setDeviceConfig---", "setDeviceConfig---2" + idt);
                    if ("animal".equals(aiModel.getLocalTag())) {
                        tempDetType.put("animal", enable);
                    } else {
                        tempDetType.put("animal", mDeviceParams.getSmartDetAnimalEnable());
                    }
                }
            }


            if (idt != -1) {
                if (1024 == (idt & 0x00000400)) {//非机动车
                    if ("bicycle".equals(aiModel.getLocalTag())) {
                        tempDetType.put("bicycle", enable);
                    } else {
                        tempDetType.put("bicycle", mDeviceParams.getSmartDetNonVehicleEnable());
                    }
                }
            }
        }

        // The written value has the shape {"enable": stored, "type": {...}}, with type holding
        // only the supported kinds.
        tempjson.put("type", tempDetType);

        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        SmartDetectionSettingCallback settingCallback =
                new SmartDetectionSettingCallback(this, aiModel, cameraType, enable, callback);
        // Only iotType 3 sends anything, with the JSON under 299 for cameraType 0 and 141
        // otherwise. For any other iotType no request is made and callback is never called.
        if (iotType == 3) {
            BaseJSONObject properties = new BaseJSONObject();
            // cameraType 为 0 时使用前置摄像头的属性 id
            if (cameraType == 0) {
                properties.put("299", tempjson);
            } else {
                properties.put("141", tempjson);
            }
            IotDeviceRequests propertyManager = IotDeviceRequests.getInstance();
            ModelEnableIotCallback iotCallback = new ModelEnableIotCallback(settingCallback);
            propertyManager.setDeviceConfigForCamera(getInstance().getCameraInfo(), iotCallback, properties, snNum);
        }
    }

    /**
     * Writes the sensitivity as 301 for cameraType 0 or 143 otherwise. Like the other
     * smart-detection setters, it acts only for iotType 3 and otherwise leaves callback uncalled.
     */
    private void setSmartDetectionSensitivity(final int cameraType, final int sensitivity, final ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        SmartDetSensitivityCallback sensitivityCallback =
                new SmartDetSensitivityCallback(this, cameraType, sensitivity, callback);
        if (iotType == 3) {
            BaseJSONObject properties = new BaseJSONObject();
            // cameraType 为 0 时使用前置摄像头的属性 id
            if (cameraType == 0) {
                properties.put("301", sensitivity);
            } else {
                properties.put("143", sensitivity);
            }
            IotDeviceRequests propertyManager = IotDeviceRequests.getInstance();
            ErrorForwarderD iotCallback = new ErrorForwarderD(sensitivityCallback);
            propertyManager.setDeviceConfigForCamera(getInstance().getCameraInfo(), iotCallback, properties, snNum);
        }
    }

    private void setSmartPolygonRoi(final int cameraType, final String roi,
                                    final ISetDeviceParamsCallback callback) {
        // iotType and serial number are read from cameraInfo, so it must be set before calling.
        CloudRecordManager.getInstance().setPolygonRoi(cameraType, cameraInfo.getIotType(),
                cameraInfo.getSnNum(), roi, this,
                new SmartPolygonRoiCallback(cameraType, this, callback, roi));
    }

    public void addDeviceServerSendToken(String informToken, String deviceId,
                                         final IStringResultCallback callback) {
        CloudRecordManager.getInstance().sendDeviceToken(this, callback,
                informToken, deviceId);
    }

    public void cancelShareDevice(String contactId, String familyId, String deviceId,
                                  final IResultCallback resultCallback) {
        // contactId is lower-cased before sending, so it must not be null, and mixed-case ids
        // reach the server in lower case.
        CloudRecordManager.getInstance().cancelShare(this, resultCallback,
                contactId.toLowerCase(), familyId, deviceId);
    }

    public void closeDeviceAlarmPush(String deviceId, int flag, String deviceType,
                                     final IPushStatusCallback statusCallback) {
        CloudRecordManager.getInstance().closeDeviceAlarmPush(deviceId, flag, deviceType,
                statusCallback, this);
    }

    public void createGooglePayOrder(int type, int amount, List<String> deviceList, String currency,
                                     String application, String contentPurchased, int quantity,
                                     String planId, String packageId, String receipt,
                                     String purchasedToken, String productId,
                                     String subscriptionToken, String signature,
                                     IPayCallback callback) {
        // The caller's type and the fixed 3 fill separate positions of createOrder. The argument
        // order here must stay in step with that method's parameter list.
        CloudRecordManager.getInstance().createOrder(amount, deviceList, currency, 3,
                application, contentPurchased, quantity, planId, packageId, receipt, type,
                purchasedToken, productId, subscriptionToken, signature, callback,
                this);
    }

    /**
     * 创建 PayPal 支付的用户订单
     */
    @Deprecated
    public void createPayPalOrder(String orderAmount, String currency, String appType,
                                  String contentId, String planId, String packageId,
                                  String receptId, IPayCallback callback) {
        // A fixed "2" is sent after packageId in place of a caller-supplied value.
        CloudRecordManager.getInstance().createPayOrder(orderAmount, currency, appType, contentId,
                planId, packageId, "2", receptId, callback, this);
    }

    public void createPaymentCreditCardOrder(int amount, String currency, int payType,
                                             int quantity, String country, List<String> contentIds,
                                             String planId, String packageId, String paymentToken,
                                             String enterpriseId, IStringResultCallback callback) {
        // The fixed "1" and empty string follow packageId. The deprecated createPaymentOrder below
        // sends empty strings for these and also for paymentToken and enterpriseId.
        CloudRecordManager.getInstance().createPaymentOrder(amount, currency, payType, quantity,
                country, contentIds, planId, packageId, "1", "", paymentToken, enterpriseId,
                callback, this);
    }

    /**
     * 创建 信用卡 支付的 用户订单
     */
    @Deprecated
    public void createPaymentOrder(int amount, String currency, int payType, int quantity,
                                   String country, List<String> contentIds,
                                   String planId, String packageId,
                                   final IStringResultCallback callback) {
        // Sends empty strings for the four trailing string arguments that
        // createPaymentCreditCardOrder fills.
        CloudRecordManager.getInstance().createPaymentOrder(amount, currency, payType, quantity,
                country, contentIds, planId, packageId, "", "", "", "", callback,
                this);
    }

    /**
     * Builds the QR text locally and calls back synchronously with the bitmap; no network request
     * is made. A null or empty deviceId gives the short form g:"G",t:"<accessCode>", and
     * deviceName and isEntity are then ignored.
     */
    public void createQRCode(String deviceId, String deviceName, String accessCode,
                             ICreateQRCodeCallback callback, boolean isEntity) {
        CloudRecordManager.getInstance();
        String qrCode;
        if (TextUtils.isEmpty(deviceId)) {
            qrCode = "g:\"G\",t:\"" + accessCode + "\"";
        } else if (isEntity) {
            // Entity codes add a fixed b:"1" field. For example deviceId "D1", deviceName "Cam"
            // and accessCode "ab" give s:"D1",p:"Cam",t:"ab",b:"1".
            qrCode = String.format("s:\"%s\",p:\"%s\",t:\"%s\",b:\"%s\"", deviceId, deviceName, accessCode, 1);
        } else {
            qrCode = String.format("s:\"%s\",p:\"%s\",t:\"%s\"", deviceId, deviceName, accessCode);
        }
        Logger.i("UserRequestManager", "--->createQRCode: " + qrCode);
        callback.onSuccess(QrCodeUtils.createQrBitmap(qrCode));
    }

    public void deleteHistoryShare(String contactId, String customerId, String deviceId,
                                   final IResultCallback resultCallback) {
        // contactId is lower-cased here as in cancelShareDevice, so it must not be null.
        CloudRecordManager.getInstance().cancelShareContact(this, resultCallback,
                contactId.toLowerCase(), customerId, deviceId);
    }

    public void getAlertMsg(Object timestamp, long customerId,
                            int timeZoneId, String deviceId,
                            final IDeviceAlarmMessagesCallback iDeviceAlarmMessagesCallback) {
        CloudRecordManager.getInstance().getAlertMsg(timestamp, customerId, timeZoneId,
                deviceId, iDeviceAlarmMessagesCallback);
    }

    public void getAlertMsgHas(long customerId, int timeZoneId,
                               final IBaseModelCallback<List<String>> callback) {
        CloudRecordManager.getInstance().getAlertMsgHas(customerId, timeZoneId, callback,
                this);
    }

    public void getAlertMsgWithVideo(boolean isMuti, long customerId,
                                     String deviceIds, String search,
                                     int pageNo, int size, int[] tags, String[] storage,
                                     final IDeviceAlarmMessagesCallback iDeviceAlarmMessagesCallback) {
        // The two arguments after storage are always null and 0 from this entry point.
        CloudRecordManager.getInstance().getAlertMsgWithVideo(isMuti, customerId, deviceIds, search,
                pageNo,
                size, tags, storage, null, 0, iDeviceAlarmMessagesCallback,
                this);
    }

    @Deprecated
    public void getAllServerPackageInfo(int enterpriseId, String country, String currency,
                                        IServicePackageCallback callback) {
        // Sends a fixed 0 and two empty strings in positions the caller cannot set through this
        // method.
        CloudRecordManager.getInstance().getAllServerPackageInfo(enterpriseId, country,
                0, currency, "", "", callback, this);
    }

    public void getAllServerPackageInfo2(int enterpriseId, String deviceId, int platformType, int showActivity, String country,
                                         String currency, String deviceModel, IServicePackageCallback callback) {
        CloudRecordManager.getInstance().getAllServerPackageInfo2(enterpriseId, deviceId, platformType, showActivity, country,
                currency, deviceModel, callback, this);
    }

    public void getAuditCheck(String realName, String currency, CheckVerification checkVerification) {
        // The third argument is always "google".
        CloudRecordManager.getInstance().getAuditCheck(realName, currency, "google",
                checkVerification, this);
    }

    public void getCanBindDeviceList(int enterpriseId, final IServiceDeviceListCallback serviceDeviceListCallback) {
        // Every filter besides enterpriseId is fixed to an empty string or 0.
        CloudRecordManager.getInstance().getCanBindDeviceList(enterpriseId, "", 0, "", 0, serviceDeviceListCallback, this);
    }

    /**
     * Only the hub path does anything. For other devices no request is made and the callback is
     * never called. camera must not be null while cameraInfo is set, since its serial number is
     * read for the comparison.
     */
    public void getCrySootheMusicStatus(final CameraInfo camera,
                                        final IRefreshMusicStatusCallback refreshMusicStatusCallback) {
        if (isIothub()) {
            // The MQTT handler's callback is replaced only when the queried camera has the current
            // camera's serial number, so pushed status updates for it reach this callback. For any
            // other camera only the one-off refresh of key 1050 is made.
            if (cameraInfo != null && camera.getSnNum().equals(cameraInfo.getSnNum())) {
                FenrofenSdk.getInstance().getMqttMessageHandler()
                        .setRefreshBabyMusicStatusCallback(refreshMusicStatusCallback);
            }
            ArrayList<String> keys = new ArrayList<>();
            keys.add("1050");
            FenrofenUser.getInstance().refreshProperty2(camera, keys, this,
                    new RefreshMusicStatusCallback(refreshMusicStatusCallback));
        }
    }

    public void getCustomerServiceInfo(String country, IBaseModelCallback<CustomerInfo> callback) {
        // Same as the three-argument overload with an empty second argument.
        getCustomerServiceInfo(country, "", callback);
    }

    public void getDeviceToken(String deviceId, final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getDeviceToken(this, deviceId, stringResultCallback);
    }

    public void getDeviceTypeIconByDeviceId(String deviceId, final IStringResultCallback callback) {
        CloudRecordManager.getInstance().getDeviceTypeIconByDeviceId(this, deviceId, callback);
    }

    public void getDiscountsInfo(Set<String> pids, final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getDiscountsInfo(pids, stringResultCallback);
    }

    public void getFamilyList(String token, final IFamilyListCallback iFamilyListCallback) {
        CloudRecordManager.getInstance().getFamilyList(token, iFamilyListCallback, this);
    }

    public void getIotInfo(final IResultCallback callback, Object tag) {
        CloudRecordManager.getInstance().getIotInfo(callback, tag);
    }

    public void getOssImageToken(Object timestamp, String imagePath,
                                 final IStringResultCallback callback) {
        CloudRecordManager.getInstance().getOssImageToken(this, callback,
                imagePath);
    }

    public void getPlayMusicStatus(CameraInfo camera,
                                   final IRefreshMusicStatusCallback refreshMusicStatusCallback) {
        if (isIothub()) {
            // Same routing as getCrySootheMusicStatus, but for key 1012 and the regular
            // music-status callback.
            if (cameraInfo != null && camera.getSnNum().equals(cameraInfo.getSnNum())) {
                FenrofenSdk.getInstance().getMqttMessageHandler()
                        .setRefreshMusicStatusCallback(refreshMusicStatusCallback);
            }
            ArrayList<String> keys = new ArrayList<>();
            keys.add("1012");
            FenrofenUser.getInstance().refreshProperty2(camera, keys, this,
                    new RefreshMusicStatusParser(refreshMusicStatusCallback));
        } else {

            // Non-hub devices are asked through the local controller. A missing controller fails
            // synchronously with code 101.
            if (controller == null) {
                refreshMusicStatusCallback.onFailed(101, "FenrofenDeviceController is null");
            } else {
                controller.getPlayMusicStatus(refreshMusicStatusCallback);
            }
        }

    }

    public void getS3DeviceToken(Object getToken, String deviceId,
                                 final IStringResultCallback callback) {
        CloudRecordManager.getInstance().getS3DeviceToken(getToken, deviceId, callback);
    }

    /**
     * Only type 9 fetches the token through CloudRecordManager. Every other value falls back to
     * the one-argument overload.
     */
    public void getToken(final IGetTokenCallback getTokenCallback, int type) {
        if (type == 9) {
            CloudRecordManager.getInstance().getToken(getTokenCallback, this);
        } else {
            getToken(getTokenCallback);
        }

    }

    /**
     * 试用套餐
     */
    public void getTrialServerPackageInfo(String country, String currency,
                                          IServicePackageTrialCallback callback) {
        CloudRecordManager.getInstance().getTrialServerPackageInfo(country, currency, callback,
                this);
    }

    public void getUserInfo(final IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getUserInfo3(stringResultCallback);
    }

    public void getValidateCodeNew(String token, String email,
                                   String region, String disturbToken, IValidateCallback callback) {
        CloudRecordManager.getInstance().getValidateCode(token, email, region, disturbToken,
                callback, this);
    }

    public void getValidateCodeTransfer(String account, String accountArea,
                                        IValidateCallback callback) {
        CloudRecordManager.getInstance().requestTransferEmailCode(account,
                accountArea, callback, this);
    }

    /**
     * 判断设备是否走IOT接口，camera为空时返回true
     */
    public boolean isIothub(CameraInfo camera) {
        // A null camera counts as IoT. Type ID 6 is always IoT. Otherwise protocol version 4 or
        // higher is required. Below firmware version 15 every device that is not low-power is IoT.
        // From version 15 on, the decision rests only on the getSpp() value. Protocol versions
        // below 4 return false.
        if (camera != null) {
            // Only the version-below-15 branch reads this, but it is computed before the type
            // check, so isLowPowerDevice runs for every non-null camera.
            boolean isOld = isLowPowerDevice(camera);
            if (camera.getDevTypeID() == 6) {
                return true;
            } else {
                if (camera.getProtocolVersion() >= 4) {
                    if (camera.getVer() < 15) {
                        return !isOld;
                    } else {
                        int support = camera.getSpp();
                        // Worked example for the support mask: getSpp() of -1 always means IoT; 3
                        // gives 3 & 2 = 2, so IoT; 4 gives 4 & 2 = 0, so this branch falls through
                        // to false.
                        if (support == -1 || 2 == (support & 2)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 向nvr请求匹配ipc的结果
     *
     * @param cacheTime 延时，单位毫秒(低于3000的按3000处理)
     * @param callback  nvr配处ipc的结果回调
     */
    public void nvrGetAddResult(int cacheTime, INVRGetAddResultCallback callback) {
        // Delays of 3000 ms or less become 3000; for example 1000 becomes 3000 and 5000 stays
        // 5000. Each call creates its own Timer, and the task runs once after the delay.
        cacheTime = cacheTime > 3000 ? cacheTime : 3000;
        new Timer().schedule(new RefreshStatusTask(this, callback), cacheTime);
    }

    /**
     * 获取待搜索的ipc信息
     *
     * @param cacheTime 延时，单位毫秒(低于3000的按3000处理)
     * @param callback
     */
    public void nvrGetSearchResult(int cacheTime, INVRSearchCallback callback) {
        // Same clamp as nvrGetAddResult: anything up to 3000 ms waits 3000 ms, and each call gets
        // its own one-shot Timer.
        cacheTime = cacheTime > 3000 ? cacheTime : 3000;
        new Timer().schedule(new NvrSearchTimerTask(this, callback), cacheTime);
    }

    public void pauseCrySootheMusicPlay(String musicId, CameraInfo info, IControlMusicCallback callback) {
        // When isIothub() is false, nothing is sent and the callback is never invoked. The same
        // holds for playCrySootheMusicPlay, getSDCardInfo, removeIpcFromNvr and setFrameRate.
        if (isIothub()) {
            CloudRecordManager.getInstance().controlCrySootheMusic(info.getIotType(), this,
                    new MusicControlCallback(musicId, callback), info.getSnNum(), musicId, "pause");
        }
    }

    public void playCrySootheMusicPlay(String musicId, CameraInfo info, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().controlCrySootheMusic(info.getIotType(), this,
                    new MusicControlCallback(musicId, callback), info.getSnNum(), musicId, "play");
        }
    }

    @Deprecated
    public void postTrafficPayOrderV2(List<String> phones, String orderNo, String pid, String totalMoney, String channel,
                                      String product, String deviceInfo, String productName, String productDetail,
                                      IStringResultCallback callback) {
        CloudRecordManager.getInstance().postTrafficPayOrderV2(phones, orderNo, pid, totalMoney, channel, product,
                deviceInfo, productName, productDetail, callback, this);
    }


    /**
     * 重置账号密码
     *
     * @param account 转为小写后提交
     * @param callback 回调
     */
    public void resetPasswordWithAccount(String areaCode, String countryCode, String newPwd, String account, String verCode, String codeId,
                                         IResetPasswordCallback callback) {
        // The account is lowercased before submission, so a null account throws here.
        CloudRecordManager.getInstance().resetAccountPassword(areaCode, countryCode, newPwd, account.toLowerCase(), verCode, codeId, callback, this);
    }

    /**
     * 请求验证码
     *
     * @param type      验证码类型
     * @param userName  用户名
     * @param areaCode  国家区号
     * @param requestId 请求标识
     * @param callback
     */
    public void requestActive(int type, final String userName, String areaCode, IResultCallback callback, Object requestId) {
        // smsTemp is null here, which only matters when type is 2.
        requestActive(type, userName, areaCode, null, callback, requestId);
    }

    /**
     * 请求验证码
     *
     * @param type      验证码类型
     * @param userName  用户名
     * @param smsTemp   短信模板
     * @param callback
     * @param requestId 请求标识
     */
    public void requestActive(int type, final String userName, String areaCode, String smsTemp, IResultCallback callback, Object requestId) {
        // Type 1 goes to activateAi and type 2 to getTrafficCode, which is the only branch that
        // uses smsTemp. Every other value uses requestActive.
        if (type == 1) {
            CloudRecordManager.getInstance().activateAi(userName, areaCode, callback, requestId);
        } else if (type == 2) {
            CloudRecordManager.getInstance().getTrafficCode(smsTemp, areaCode, userName, requestId, new ResultCallbackAdapter(callback));
        } else {
            CloudRecordManager.getInstance().requestActive(userName, areaCode, callback, requestId);
        }


    }


    /**
     * 使用手机号或邮箱登录
     *
     * @param userName
     * @param password
     * @param cCode
     * @param loginType
     * @param callback
     */
    @Deprecated
    public void loginWithAccount(String userName, String password, String cCode, int loginType, ILoginCallback callback) {
        CloudRecordManager.getInstance().loginWithRedirect(userName, password, cCode, loginType, callback, this);
    }


    /**
     * 注销帐号
     *
     * @param userName 手机或者邮箱
     * @param callback
     */
    public void logout(String userName, ILogoutCallback callback) {
        CloudRecordManager.getInstance().logout(userName, callback, this);
    }

    /**
     * get user's token
     */
    public void getToken(IGetTokenCallback tokenCallback, boolean isDxbAndroid) {

        // isDxbAndroid is ignored; both overloads behave the same.
        getToken(tokenCallback);
    }


    /**
     * 重定向
     *
     * @param nToken
     * @param nodeInfo
     * @param isDxbHerem
     * @param account
     * @param callback
     */
    public void redirect(Object nToken, String nodeInfo, String isDxbHerem, String account, final IRedirectCallback callback) {
        // Reset the error flag before each redirect so an earlier failure does not carry over.
        isError = false;
        CloudRecordManager.getInstance().redirect(nToken, nodeInfo, isDxbHerem, account.toLowerCase(), callback);
    }

    /**
     * 获取设备参数设置
     *
     * @param info
     * @param callback
     */
    public void getDeviceParams(CameraInfo info, IGetDeviceParamsCallback callback) {
        // Defaults to waking low-power devices.
        getDeviceParams(true, info, callback);
    }

    /**
     * 获取设备参数设置
     *
     * @param isLowPowerWake
     * @param info
     * @param callback
     */
    public void getDeviceParams(boolean isLowPowerWake, CameraInfo info, IGetDeviceParamsCallback callback) {
        // A null camera or a missing user returns silently, and the callback is never called.
        if (info == null) {
            return;
        }
        if (getUserInfo() == null) {
            return;
        }

        // Low-power devices with an empty relay license ID are woken first. The wake result is
        // discarded, and the parameter request below is sent without waiting for it.
        if (FenrofenDeviceUtil.isLowPowerDevice(info) && info.getRelayLicenseID().isEmpty()) {
            FenrofenUser.getInstance().remoteWakeUp(info.getDeviceID(), new EmptyResultCallback());
        }
        if (isIothub()) {
            CloudRecordManager.getInstance().getIotDeviceParams(info.getIotType(), info.getAwsThingName(), info.getSnNum(), this, new DeviceParamsCallback(this, callback, isLowPowerWake));
        }
    }

    /**
     * 获取设备参数
     *
     * @param callback
     * @param controller
     */
    public void getDeviceParams(FenrofenDeviceController controller, IGetDeviceParamsCallback callback) {
        // The controller must be non-null. The IoT path uses its camera info, and the other path
        // asks the controller itself.
        if (isIothub(controller.getCameraInfo())) {
            CloudRecordManager.getInstance().getIotDeviceParams(controller.getCameraInfo().getIotType(), controller.getCameraInfo().getAwsThingName(), controller.getCameraInfo().getSnNum(),
                    this, new UserDeviceParamsCallback(this, callback));
        } else {
            controller.getDeviceParams(new UserDeviceParamsCallback(this, callback));
        }
    }


    public void getDeviceAlarmMessageTimeForDate(String date, String zoneId,
                                                 int timeStabParam, final IDeviceAlarmMessageTimeCallback callback) {
        CloudRecordManager.getInstance().getAlarmEvent(date, zoneId, timeStabParam, callback, this);
    }

    /**
     * @param timeStamp
     * @param areaId
     * @param callback
     */
    public void getAlertMsg(long timeStamp, String areaId, final IDeviceAlarmMessagesCallback callback) {
        CloudRecordManager.getInstance().getAlertMsg(this, timeStamp, 0, areaId, callback);
    }


    /**
     * 获取报警消息或云录制片段
     */
    public void getAlertMsgWithVideo(boolean isFind, long timeStamp, String areaId, String userId, int netType, int type,
                                     int[] aiZones, String[] aiClassList, int autoPushType,
                                     final IDeviceAlarmMessagesCallback callback) {
        // This overload passes null for eventZones.
        CloudRecordManager.getInstance().getAlertMsgWithVideo(isFind, timeStamp, areaId, userId, netType, type, aiZones,
                aiClassList, null, autoPushType, callback, this);
    }

    /**
     * 获取报警消息或云录制片段
     */
    public void getAlertMsgWithVideo(boolean isFind, long timeStamp, String areaId, String userId, int netType, int type,
                                     int[] aiZones, String[] aiClassList, int[] eventZones, int autoPushType,
                                     final IDeviceAlarmMessagesCallback callback) {
        CloudRecordManager.getInstance().getAlertMsgWithVideo(isFind, timeStamp, areaId, userId, netType, type, aiZones,
                aiClassList, eventZones, autoPushType, callback, this);
    }


    /**
     * 删除好友或者淘宝用户
     *
     * @param amn      好友:手机或者邮箱  淘宝:accountId
     * @param callback
     */
    public void removePetInfo(String amn, IStringResultCallback callback) {
        // Passes null as the second argument.
        removePetInfo(amn, null, callback);
    }


    /**
     * 查询分享用户信息
     *
     * @param amn         账号，转为小写后提交
     * @param userId      我的id
     * @param accessToken 用户的token
     * @param callback
     */
    public void searchUser(String amn, String userId, String accessToken, ISearchUserCallback callback) {
        // The account is lowercased before the search, so lookups are case-insensitive on this
        // side.
        CloudRecordManager.getInstance().searchShareContactInfo(this, amn.toLowerCase(), userId, accessToken, callback);
    }

    /**
     * 分享设备
     *
     * @param nToken
     * @param pToken
     * @param payMethod
     * @param deviceIds
     * @param callback
     */
    public void shareDevice(String nToken, String pToken, int payMethod, String deviceIds, IResultCallback callback) {
        // nToken is lowercased, so it must not be null.
        CloudRecordManager.getInstance().shareDevice(this, nToken.toLowerCase(), pToken, payMethod, deviceIds, callback);
    }

    /**
     * 分享设备
     *
     * @param nToken
     * @param pToken
     * @param deviceIds
     * @param callback
     */
    public void shareDevice(String nToken, String pToken, String deviceIds, IResultCallback callback) {
        CloudRecordManager.getInstance().shareDevice(this, callback, nToken.toLowerCase(), pToken, deviceIds);

    }


    /**
     * 用户处理分享消息
     *
     * @param msgId
     * @param result
     * @param callback
     */
    public void dealShareMessage(String msgId, int result, IResultCallback callback) {
        CloudRecordManager.getInstance().dealShareMessage(this, msgId, result, callback);
    }

    /**
     * 用户处理分享消息
     *
     * @param nToken
     * @param pToken
     * @param result
     * @param callback
     */
    public void dealShareMessage(String nToken, int pToken, int result, IResultCallback callback) {
        CloudRecordManager.getInstance().dealShareMessage(this, nToken, pToken, result, callback);
    }

    /**
     * 用户处理分享消息
     *
     * @param nToken
     * @param pToken
     * @param result
     * @param callback
     */
    public void dealShareMessage(long nToken, int pToken, int result, IResultCallback callback) {
        // The numeric token is sent as its decimal string, for example 42 becomes "42".
        CloudRecordManager.getInstance().dealShareMessage(this, String.valueOf(nToken), pToken, result, callback);

    }

    public void cancelRequest(Object tag) {
        CloudRecordManager.getInstance();
        HttpManager.INSTANCE.cancelByTag(tag);
    }

    /**
     * 获取当前用户设备升级百分比
     */
    public void getDeviceUpgradePercent(IDeviceUpgradeAllPercentCallback callback) {
        if (isIothub()) {
            // Only replace the handler's upgrade callback when it differs, so repeated calls with
            // the same callback leave the registration unchanged. Progress then comes through the
            // MQTT handler. For iotType 3, a direct percent request is sent as well.
            if (FenrofenSdk.getInstance().getMqttMessageHandler().getDeviceUpgradeAllPercentCallback() != callback) {
                FenrofenSdk.getInstance().getMqttMessageHandler().setDeviceUpgradeAllPercentCallback(callback);
            }

            if (cameraInfo.getIotType() == 3) {
                FenrofenIotController.getInstance().getUpgradeFirmwarePercent(cameraInfo.getSnNum(), callback);
            }
        } else {
            if (controller == null) {
                // Error code 101 signals a missing controller; the chime, sleep mode, microphone
                // and speaker setters use the same code.
                callback.onFailed(101, "FenrofenDeviceController is null");
                return;
            }

            controller.getDeviceUpgradeAllPercent(new DeviceUpgradeAllPercentCallbackAdapter(callback));
        }
    }

    /**
     * 设置sd卡录制模式
     *
     * @param type     录制模式
     * @param callback
     */
    public void setSdRecordType(int type, ISetDeviceParamsCallback callback) {
        // Uses the serial number from the cameraInfo field, so that field must be set.
        setSdRecordType(cameraInfo.getSnNum(), type, this, new UserSdRecordTypeCallback(this, type, callback));
    }

    /**
     * 查询SD卡信息
     */
    public void getSDCardInfo(ISDCardInfoCallback sdCardInfoCallback, CameraInfo camera) {
        if (isIothub()) {
            // Register the SD card callback on the MQTT handler before sending the request, so a
            // reply delivered through the handler finds it in place. The same callback also
            // reaches the request through the adapter.
            FenrofenSdk.getInstance().getMqttMessageHandler().setSDCardInfoCallback(sdCardInfoCallback);
            CloudRecordManager.getInstance().getSDCardInfo(camera, camera.getIotType(), camera.getSnNum(), this, new SdCardInfoCallbackAdapter(sdCardInfoCallback, camera));
        }
    }

    /**
     * 格式化SD卡
     */
    public void startSDCardFormat(int type, ISDCardFormatCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        SDCardFormatStringForwarder formatCallback = new SDCardFormatStringForwarder(callback);
        // Sent straight to FenrofenIotController without checking isIothub.
        FenrofenIotController.getInstance().formatSdcard(snNum, formatCallback, type);
    }


    /**
     * 获取服务包信息
     *
     * @param pid      产品ID
     * @param status   状态
     * @param deviceId 设备编码
     * @param callback
     */
    @Deprecated
    public void getAllServerPackageInfo(int pid, String status, int deviceId, String devicePhy, IServicePackageCallback callback) {
        // Deprecated form; iotId and iotState are sent as empty strings.
        CloudRecordManager.getInstance().getAllServerPackageInfo(pid, status, deviceId, devicePhy, "", "", callback, this);
    }

    public void getAllServerPackageInfo(int pid, String status, int deviceId, String devicePhy, String iotId, IServicePackageCallback callback) {
        CloudRecordManager.getInstance().getAllServerPackageInfo(pid, status, deviceId, devicePhy, iotId, "", callback, this);
    }

    public void getAllServerPackageInfo(int pid, String status, int deviceId, String devicePhy, String iotId, String iotState, IServicePackageCallback callback) {
        CloudRecordManager.getInstance().getAllServerPackageInfo(pid, status, deviceId, devicePhy, iotId, iotState, callback, this);
    }

    /**
     * 获取可绑定的设备列表
     */
    public void getCanBindDeviceList(int pid, String status, int deviceId, IServiceDeviceListCallback callback) {
        // devicePhy is sent empty and verifyType as 0.
        CloudRecordManager.getInstance().getCanBindDeviceList(pid, status, deviceId, "", 0, callback, this);
    }

    public void getCanBindDeviceList(int pid, String status, int deviceId, String devicePhy, IServiceDeviceListCallback callback) {
        CloudRecordManager.getInstance().getCanBindDeviceList(pid, status, deviceId, devicePhy, 0, callback, this);
    }

    public void getCanBindDeviceList(int pid, String status, int deviceId, String devicePhy, int verifyType, IServiceDeviceListCallback callback) {
        CloudRecordManager.getInstance().getCanBindDeviceList(pid, status, deviceId, devicePhy, verifyType, callback, this);
    }

    /**
     * 绑定设备到服务包
     */
    public void serviceBindDevice(int pid, String status, List<String> deviceIds, IStringResultCallback callback) {
        CloudRecordManager.getInstance().serviceBindDevice(pid, status, deviceIds, callback, this);
    }

    public void trialDiscounts(String orderNo, int orderType, String recodeID, List<String> phones, IStringResultCallback callback) {
        CloudRecordManager.getInstance().trialDiscounts(orderNo, orderType, recodeID, phones, callback);
    }

    /**
     * 服务试用
     *
     * @param pid       产品ID
     * @param pPhy      实例设备ID
     * @param serPid    服务包ID
     * @param userId    用户ID
     * @param telephone 手机号码
     * @param callback
     */
    public void trialServerPackage(int pid, String pPhy, String serPid, int userId, int telephone, IStringResultCallback callback) {
        CloudRecordManager.getInstance().trialServerPackage(pid, pPhy, serPid, userId, telephone, callback, this);
    }

    /**
     * 提交创建订单
     */
    public void createPaymentOrder(int payType, String totalPayAmount, int productId, int payPlatform, String deviceIds,
                                   List<String> devicePhysList, String userId, String telephone, String iotSign,
                                   String timestamp, String orderSource, IStringResultCallback callback) {
        // An empty string is passed in the slot between telephone and iotSign.
        CloudRecordManager.getInstance().createPaymentOrder(payType, totalPayAmount, productId, payPlatform, deviceIds,
                devicePhysList, userId, telephone, "", iotSign, timestamp, orderSource, callback, this);
    }


    public void postAnswerBell(final String nToken, String deviceId, String url, final IStringResultCallback callback) {
        CloudRecordManager.getInstance().postAnswerBell(this, callback, nToken, deviceId, url);
    }

    public void postPushToken(String token, int type, String platform, IResultCallback callback) {
        CloudRecordManager.getInstance().postPushToken(type, this, callback, token, platform);
    }

    public void stopPTZControl(FenrofenDeviceController controller) {
        if (controller == null) {
            return;
        }
        // The stop result is discarded through an empty callback.
        if (isIothub(controller.getCameraInfo())) {
            CloudRecordManager.getInstance().stopPtz(controller.getCameraInfo(),
                    controller.getCameraInfo().getIotType(),
                    controller.getCameraInfo().getSnNum(), this, new EmptyStringResultCallback());
        } else {
            controller.stopPTZControl();
        }
    }

    /**
     * PTZ控制
     */
    public void startPTZControl(FenrofenDeviceController controller, String action) {
        // Returns silently when there is no controller or camera info.
        if (controller == null || controller.getCameraInfo() == null) {
            return;
        }
        if (isIothub(controller.getCameraInfo())) {
            int x = 0;
            int y = 0;

            // Action mapping: "up" sends y = 20, "down" y = -20, "left" x = -80, "right" x = 80,
            // so horizontal steps are four times the vertical ones. Any other string sends (0, 0).
            // A null action throws from the string switch.
            switch (action) {
                case "up":
                    y = 20;
                    break;
                case "down":
                    y = -20;
                    break;
                case "left":
                    x = -80;
                    break;
                case "right":
                    x = 80;
                    break;
            }


            CloudRecordManager.getInstance().startPTZ(controller.getCameraInfo(),
                    controller.getCameraInfo().getIotType(),
                    controller.getCameraInfo().getSnNum(),
                    x, y, this, new EmptyStringResultCallback());
        } else {
            controller.startPTZControl(action);
        }
    }

    /**
     * 输入获取属性的条件及设置明确的属性 请注意是单个属性
     *
     * @param property 需要刷新的属性
     * @param callback
     */
    public void refreshSingleProperty(String property, final IStringPropertyCallback callback) {

        // Uses the cameraInfo field as the target camera.
        refreshSingleProperty(cameraInfo, property, callback);
    }

    /**
     * 输入获取属性的条件及设置明确的属性 请注意是单个属性
     *
     * @param property 需要刷新的属性
     * @param callback
     */
    public void refreshSingleProperty(CameraInfo camera, String property, final IStringPropertyCallback callback) {
        // Wrap the single property in a one-element list. The callback is keyed by the property
        // name so it can pick that value out of the result.
        ArrayList<String> propertyList = new ArrayList<>();
        propertyList.add(property);
        refreshProperty(camera, propertyList, this, new JsonPropertyCallback(property, callback));
    }


    /**
     * 刷新单个属性
     *
     * @param property 需要刷新的属性
     * @param callback
     */
    public void refreshSingleProperty(CameraInfo camera, String property, final IIntegerPropertyCallback callback) {
        // Same single-element wrapping as the string variant, but the value is delivered as an
        // integer.
        ArrayList<String> propertyList = new ArrayList<>();
        propertyList.add(property);
        refreshProperty(camera, propertyList, this, new IntegerPropertyCallback(property, callback));
    }

    public void setDeploymentTime(int type, String times, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        String snNum = cameraInfo.getSnNum();
        DeploymentTimeCallback deploymentCallback = new DeploymentTimeCallback(type, this, callback, times);
        // Only iotType 3 sends anything. For other types the callback is never called.
        if (iotType == 3) {
            BaseJSONObject object = new BaseJSONObject();
            BaseJSONArray array = new BaseJSONArray();
            try {
                array = new BaseJSONArray(times);
            } catch (JSONException e) {
                // invalid input falls back to an empty array
            }
            // Type 0 writes the schedule under key "302"; every other type writes it under "144".
            if (type == 0) {
                object.put("302", array);
            } else {
                object.put("144", array);
            }
            IotDeviceRequests propertyManager = IotDeviceRequests.getInstance();
            // The camera object comes from the singleton's getCameraInfo(), while the serial
            // number comes from this instance's cameraInfo field.
            propertyManager.setDeviceConfigForCamera(getInstance().getCameraInfo(), new ResultRelayCallback(deploymentCallback), object, snNum);
        }
    }

    public void setMechanicalChimeEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setMechanicalChimeEnable(cameraInfo.getIotType(), cameraInfo.getSnNum(), enable, this,
                    new MechanicalChimeCallback(this, enable, callback));
            return;
        }
        // Copy the field into a local so the null check and the call below see the same reference
        // even if the field is reassigned in between.
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setMechanicalChimeEnable(enable, new SetMechanicalChimeCallback(this, enable, callback));
    }

    public void setSleepMode(int mode, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSleepMode(cameraInfo.getIotType(), cameraInfo.getSnNum(), mode, this,
                    new SetSleepModeCallback(this, mode, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSleepMode(mode, new SetSleepModeParamsCallback(this, mode, callback));
    }

    public void setWirelessChimeEnable(int enable, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setWirelessChimeEnable(cameraInfo.getIotType(), cameraInfo.getSnNum(), enable, this,
                    new WirelessChimeEnableCallback(this, enable, callback));
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setWirelessChimeEnable(enable, new WirelessChimeSyncCallback(this, enable, callback));
    }

    public void removeIpcFromNvr(CameraInfo info, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().removeIpcFromNvr(info.getIotType(), this, new PassThroughStringCallback(callback), info.getSnNum());
        }
    }

    public void setMusicCyclical(int cyclical, CameraInfo info, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = info.getIotType();
            String snNum = info.getSnNum();
            MusicCyclicalCallback cyclicalCallback = new MusicCyclicalCallback(this, cyclical, callback);
            if (iotType == 3) {
                // The value is sent as an integer under key "277", and only for iotType 3.
                BaseJSONObject object = JsonHelper.of(cyclical, "277");
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(info, cyclicalCallback, object, snNum);
            }
        }
    }

    public void setMusicTime(int time, CameraInfo info, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = info.getIotType();
            String snNum = info.getSnNum();
            MusicTimeCallback timeCallback = new MusicTimeCallback(this, time, callback);
            if (iotType == 3) {
                // The value is sent as an integer under key "276", and only for iotType 3.
                BaseJSONObject object = JsonHelper.of(time, "276");
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(info, timeCallback, object, snNum);
            }
        }
    }

    public void pauseMusic(String musicId, CameraInfo info, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = info.getIotType();
            String snNum = info.getSnNum();
            MusicControlCallback pauseCallback = new MusicControlCallback(musicId, callback);
            if (iotType == 3) {
                // music command is sent as a JSON string under property 821
                BaseJSONObject object = new BaseJSONObject();
                // For musicId "a1" and a pause command, property "821" carries the text of an
                // object with id "a1" and cmd "pause", not a nested object.
                BaseJSONObject command = new BaseJSONObject();
                command.put("id", musicId);
                command.put("cmd", "pause");
                object.put("821", command.toString());
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(info, pauseCallback, object, snNum);
            }
        }
    }

    public void playMusic(String musicId, CameraInfo info, IControlMusicCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance();
            int iotType = info.getIotType();
            String snNum = info.getSnNum();
            MusicControlCallback playCallback = new MusicControlCallback(musicId, callback);
            if (iotType == 3) {
                // music command is sent as a JSON string under property 821
                BaseJSONObject object = new BaseJSONObject();
                BaseJSONObject command = new BaseJSONObject();
                command.put("id", musicId);
                command.put("cmd", "play");
                object.put("821", command.toString());
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(info, playCallback, object, snNum);
            }
        }
    }

    /**
     * thingName is not used. iotType and snNum come from the arguments rather than the cameraInfo
     * field.
     */
    public void setMicroPhone(int status, int iotType, String thingName, String snNum, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setMicroPhone(iotType, status, this, new MicrophoneSetCallback(this, status, callback), snNum);
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setMicroPhone(status, new MicrophoneParamsCallback(this, status, callback));
    }

    public void setSpeaker(int status, int iotType, String thingName, String snNum, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setSpeaker(iotType, status, this, new SpeakerStringCallback(this, status, callback), snNum);
            return;
        }
        FenrofenDeviceController controller = this.controller;
        if (controller == null) {
            callback.onFailed(101, "FenrofenDeviceController is null");
            return;
        }
        controller.setSpeaker(status, new SpeakerCallback(this, status, callback));
    }

    public void setSmartDetectionEnable(int enable, ISetDeviceParamsCallback callback) {
        // Delegates with a fixed first argument of 1.
        setSmartDetectionEnable(1, enable, callback);
    }

    public void setFrameRate(int frameRate, ISetDeviceParamsCallback callback) {
        if (isIothub()) {
            CloudRecordManager.getInstance().setFrameRate(cameraInfo.getIotType(), cameraInfo.getSnNum(), frameRate, this,
                    new FrameRateCallback(this, frameRate, callback));
        }
    }

    public void setTimeZone(int timeZone, ISetDeviceParamsCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        Integer timeZoneValue = timeZone;
        TimeZoneStringCallback timeZoneCallback = new TimeZoneStringCallback(this, timeZone, callback);
        BaseJSONObject object = new BaseJSONObject();
        // Sent under key "309" through IotPropertyManager without checking isIothub or iotType.
        // The value is boxed above, so it is stored as a number.
        object.put("309", timeZoneValue);
        IotDeviceRequests propertyManager = IotDeviceRequests.getInstance();
        propertyManager.setDeviceConfigForCamera(getInstance().getCameraInfo(), timeZoneCallback, object, snNum);
    }

}
