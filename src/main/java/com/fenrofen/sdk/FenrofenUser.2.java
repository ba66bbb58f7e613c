package com.fenrofen.sdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FenrofenRoom;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICreateQRCodeCallback;
import com.fenrofen.sdk.callback.IDownloadFileCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import com.dormelin.utils.FenrofenQRUtil;
import http.BaseRequest;
import http.GetRequest;
import http.PostRequest;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import network.CallbackWrapper;
import network.RequestParams;
import app.util.QrCodeUtils;

import org.json.JSONArray;

/**
 * User-level entry point of the SDK. Most methods only forward to the CloudRecordManager singleton
 * and pass this instance along with the callback. The cameraInfo field is read by
 * createNvrKeyQRCode and formatSdcard and must be set before either runs.
 */
public class FenrofenUser {

    CameraInfo cameraInfo;

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    final String TAG = this.getClass().getSimpleName();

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
        final BaseJSONObject params = JsonHelper.buildIntJson(1, "836");
        IotDeviceRequests requests = IotDeviceRequests.getInstance();
        String snNum = cameraInfo.getSnNum();
        EmptyStringResultCallback2 emptyCallback = new EmptyStringResultCallback2();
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
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            Log.e("UserRequestManager", "createSecretQRCode: end:" + Arrays.toString(bs));
            try {
                // Turns the ISO-8859-1 string back into bytes only for logging, to compare with
                // the array logged above.
                Log.e("UserRequestManager", "createSecretQRCode: new-end:" + Arrays.toString(CloudRecordManager.stringToBytes(content)));
            } catch (IOException e2) {
                e2.printStackTrace();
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

    public void delAlertEventByDay(String deviceId, String day, IResultCallback callback) {
        CloudRecordManager.getInstance().delAlertEventByDay(this, callback, deviceId, day);
    }

    public void delAlertEventByDevice(String deviceId, IResultCallback callback) {
        CloudRecordManager.getInstance().delAlertEventByDevice(this, callback, deviceId);
    }

    public void delAlertEventByIndex(String deviceId, List<String> indexes, IResultCallback callback) {
        CloudRecordManager.getInstance().delAlertEventByIndex(deviceId, indexes, callback, this);
    }

    public void delAlertEventByPart(String deviceId, String startTime, String endTime, IResultCallback callback) {
        CloudRecordManager.getInstance().delAlertEventByPart(this, callback, deviceId, startTime, endTime);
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
                map.put("phoneCode", UserParamsHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", map));
            }
            map.put("t", AppParamsHelper.putAppParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
            map.put("sourceApp", FenrofenSmartSdk.partnerId);
            map.put("nvrID", String.valueOf(info.getDeviceID()));
            String url = UrlHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/ppstrongs/deleteNVR.action");
            BaseRequest request = (PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/ppstrongs/deleteNVR.action"));
            Logger.i("请求参数:", GsonUtil.toJson(map));
            BaseRequest paramsRequest = (PostRequest) request.params(map, new boolean[0]);
            paramsRequest.retryCount = 1;
            paramsRequest.tag = this;
            paramsRequest.execute(new CallbackWrapper(new DeleteNvrCallback(callback)));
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
        String url = UrlHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/delete");
        BaseRequest request = (PostRequest) ((PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/device/delete"))).params(params.build());
        request.retryCount = 1;
        request.tag = this;
        request.execute(new CallbackWrapper(new DeleteDeviceCallback(deviceID, callback)));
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
        String url = UrlHelper.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/system/msg/remove");
        BaseRequest request = (PostRequest) ((PostRequest) new PostRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/system/msg/remove"))).params(params.build());
        request.tag = this;
        request.execute(new CallbackWrapper(new DeleteSystemMessageCallback(callback)));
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
        BaseRequest request = new GetRequest(url);
        request.tag = this;
        ((GetRequest) request.params(params.build())).execute(new FileDownloadCallback(saveDir, fileName, callback));
    }

    public void downloadSignatureFile(String url, String saveDir, String fileName, IDownloadFileCallback callback) {
        RequestParams params = new RequestParams(5);
        BaseRequest request = new GetRequest(url);
        request.tag = this;
        ((GetRequest) request.params(params.build())).execute(new SignatureFileDownloadCallback(saveDir, fileName, callback));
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
    public void formatSdcard(String deviceId, Object tag, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        int iotType = cameraInfo.getIotType();
        cameraInfo.getAwsThingName();
        manager.formatSdcard(deviceId, iotType, tag, callback);
    }

    public void freeTrialCloudService(String deviceId, IResultCallback callback) {
        CloudRecordManager.getInstance().freeTrialCloudService(this, callback, deviceId);
    }

    public void get4GDeviceBindMsg(String deviceId, IStringResultCallback callback) {
        CloudRecordManager.getInstance().get4GDeviceBindMsg(this, callback, deviceId);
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
}
