package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.PetInfoBean;
import com.fenrofen.sdk.bean.SceneData;
import com.fenrofen.sdk.bean.TopicDetailBean;
import com.fenrofen.sdk.bean.TopicMsgListBean;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.bean.WifiData;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IDeviceWifiConnectStateCallback;
import com.fenrofen.sdk.callback.IGetPresetListListCallback;
import com.fenrofen.sdk.callback.IGetRefreshInfoCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IGetVoiceMailListCallback;
import com.fenrofen.sdk.callback.IIntegerPropertyCallback;
import com.fenrofen.sdk.callback.INvrConnectableCallback;
import com.fenrofen.sdk.callback.IOnlineHelpCallback;
import com.fenrofen.sdk.callback.IOrderInfoCallback;
import com.fenrofen.sdk.callback.IOrderStatusCallback;
import com.fenrofen.sdk.callback.IProduct2Callback;
import com.fenrofen.sdk.callback.IProductCallback;
import com.fenrofen.sdk.callback.IProgressCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.IRefreshVitalSignDataCallback;
import com.fenrofen.sdk.callback.ISDCardFormatPercentCallback;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IServicePackageTrialCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IShareMessageCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.ISystemMessageCallback;
import com.fenrofen.sdk.callback.ITimeLapseRecordingCallback;
import com.fenrofen.sdk.callback.ITrialStatusCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.callback.IVisitorMessageCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.SdkUtils;
import app.http.StringResponseCallback;
import request.BaseRequest;
import request.GetRequest;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Per-user entry point of the SDK. Most calls hand off to the CloudRecordManager singleton with
 * this object as the request owner. Device calls act on the current cameraInfo and, off the
 * IoT-hub path, on the controller, so both must be set before those calls. A null cameraInfo
 * throws NullPointerException in every method that reads it without a check.
 */
public class FenrofenUser {
    private WifiData wifiData;
    private FenrofenDeviceController controller;
    CameraInfo cameraInfo;
    private PetInfoBean petInfoBean;
    PrtpDeviceController prtpDeviceController;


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


    public void getPayPalToken(IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPayPalToken(this, stringResultCallback);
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


    public void getPetEatPeriod(String date, String date2, String id, Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetEatPeriod(date, date2, id, tag, stringResultCallback);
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

    public void getPetFoodDeliveryPeriod(String date, String date2, String id, Object tag, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getPetFoodDeliveryPeriod(date, date2, id, tag, stringResultCallback);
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
        DevicePropertyClient.getInstance().getProperties(snNum, list, false, 0, new ReceptacleInfoParser(callback));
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

    public void getSearchBoxStatus(String id, IStringResultCallback stringResultCallback) {
        CloudRecordManager.getInstance().getSearchBoxStatus(this, stringResultCallback, id);
    }

    public void getServerPackageInfo(int type, int productType, String type2, IServicePackageCallback callback) {
        CloudRecordManager.getInstance().getServerPackageInfo(type, productType, type2, callback, this);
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


    public void getTransferStatus(String type, String id, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getTransferStatus(this, callback, type, id);
    }

    public void getTrialServerPackageInfo(String type, IServicePackageTrialCallback callback) {
        CloudRecordManager.getInstance().getTrialServerPackageInfo(type, "", callback, this);
    }

    public void getTrialServerPackageStatus(String type, ITrialStatusCallback callback) {
        CloudRecordManager.getInstance().getTrialServerPackageStatus(type, callback, this);
    }

    public UserInfo getUserInfo() {
        return CloudRecordManager.getInstance().getUserInfo2();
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
        DevicePropertyClient.getInstance().setProperties(snNum, null, params, callback);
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
        GetRequest getRequest = new GetRequest(url);
        HashMap map = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        // User token, user id and country/phone codes are added only when logged in. Anonymous
        // requests carry just the client and source-app parameters.
        if (getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamWriter.write(userInfo, "countryCode",
                    UserIdParamWriter.write(userInfo, UserTokenLogger.log(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                            "userID"), "phoneCode", map);
        }
        // "t" is set from what the writer returns after it adds the client fields to the map.
        map.put("t", ClientParamWriter.write(map, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamWriter.write(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "\u8bf7\u6c42\u53c2\u6570:");
        BaseRequest request = (GetRequest) RequestParamsApplier.apply(manager, map, getRequest);
        // Retry count 0 sends this request at most once. Tagging it with this object groups it
        // with the other requests owned by this user.
        request.retryCount = 0;
        request.tag = this;
        request.execute(new StringResponseCallback(new VisitorMessageResponseHandler(manager, callback)));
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


    public void getVoiceOssToken(String type, IStringResultCallback callback) {
        CloudRecordManager.getInstance().getVoiceOssToken(this, callback, type);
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
        BaseRequest request = new GetRequest(url);
        request.tag = this;
        request.execute(new StringResponseCallback(new WeChatTokenResponseHandler(manager, callback)));
    }

    public void getWeChartUserInfo(String url, IStringResultCallback callback) {
        CloudRecordManager manager = CloudRecordManager.getInstance();
        BaseRequest request = new GetRequest(url);
        request.tag = this;
        request.execute(new StringResponseCallback(new WeChatUserInfoResponseHandler(manager, callback)));
    }

    /**
     * Reads property "1030" for the current camera, so cameraInfo must not be null.
     */
    public void getWifiConnectState(IDeviceWifiConnectStateCallback callback) {
        CloudRecordManager.getInstance();
        String snNum = cameraInfo.getSnNum();
        DevicePropertyClient.getInstance().getProperties(snNum, Collections.singletonList("1030"), false, 0, new WifiConnectStateParser(callback));
    }

    public WifiData getWifiData() {
        return this.wifiData;
    }

}
