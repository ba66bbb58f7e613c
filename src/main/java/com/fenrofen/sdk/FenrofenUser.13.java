package com.fenrofen.sdk;
import android.text.TextUtils;

import com.fenrofen.sdk.bean.AiModel;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CustomerInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.HuntSignLIstBean;
import com.fenrofen.sdk.bean.PetInfoBean;
import com.fenrofen.sdk.bean.PetWarningBean;
import com.fenrofen.sdk.bean.ScenarioTable;
import com.fenrofen.sdk.callback.CheckVerification;
import com.fenrofen.sdk.callback.IAvatarCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICreateQRCodeCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IFamilyListCallback;
import com.fenrofen.sdk.callback.IGetTokenCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IPushStatusCallback;
import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IServiceDeviceListCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IServicePackageTrialCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IUploadAudioCallback;
import com.fenrofen.sdk.callback.IUploadVoiceMailCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import app.util.QrCodeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Entry point for user and device actions. Most methods pass their arguments straight to
 * CloudRecordManager and hand this along. Device setters read the current device from cameraInfo
 * and mDeviceParams, and non-hub devices are reached through controller.
 */
public class FenrofenUser {
    CameraInfo cameraInfo;
    DeviceParams mDeviceParams;
    private FenrofenDeviceController controller;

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
                    new PassThroughStringCallback2(callback));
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
        CloudRecordManager.getInstance().updateShareAccessSignWithCustomer(this,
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
            IotPropertyManager propertyManager = IotPropertyManager.getInstance();
            FrameEnableIotCallback iotCallback = new FrameEnableIotCallback(frameCallback);
            propertyManager.setProperties(getInstance().getCameraInfo(), iotCallback, properties, snNum);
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
            IotPropertyManager propertyManager = IotPropertyManager.getInstance();
            ModelEnableIotCallback iotCallback = new ModelEnableIotCallback(settingCallback);
            propertyManager.setProperties(getInstance().getCameraInfo(), iotCallback, properties, snNum);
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
            IotPropertyManager propertyManager = IotPropertyManager.getInstance();
            SensitivityIotCallback iotCallback = new SensitivityIotCallback(sensitivityCallback);
            propertyManager.setProperties(getInstance().getCameraInfo(), iotCallback, properties, snNum);
        }
    }

    private void setSmartPolygonRoi(final int cameraType, final String roi,
                                    final ISetDeviceParamsCallback callback) {
        // iotType and serial number are read from cameraInfo, so it must be set before calling.
        CloudRecordManager.getInstance().setPolygonRoi(cameraType, cameraInfo.getIotType(),
                cameraInfo.getSnNum(), roi, this,
                new PolygonRoiCallback2(cameraType, this, callback, roi));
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




}
