/*
 * Declares the listener an app implements to receive events decoded from MQTT messages: device add
 * results, sharing requests, doorbell calls, permission and family changes, and a catch-all
 * otherMessage(type, msg).
 */
package com.fenrofen.sdk.mqtt;

import com.fenrofen.sdk.bean.FamilyMqttMsg;

/**
 * Most methods receive raw strings such as ids, ts timestamps and share codes; only
 * onFamilyMessage gets a parsed FamilyMqttMsg.
 */
public interface MqttMessageCallback {
    // 添加设备失败
    void addDeviceFailed(String msg);
    // 添加设备成功
    void addDeviceSuccess(String deviceId);

    // 地区不匹配，不允许被添加
    void addDeviceFailedNoMatchAreas(String erroMsg);

    void loginOnOtherDevices();

    void addDeviceFailedUnbundled(String erroMsg);

    void deviceUnbundled();

    void ReceivedDevice(String msg);

    // 门铃振铃
    void onDoorbellCall(String id, boolean hasIntercom);

    // 权限变更
    void onPermissionChanged(String mqttResult);

    // 取消分享设备
    void onCancelSharingDevice(String productId, String deviceId);

    // 其他消息
    void otherMessage(int type, String msg);

    // 请求接收设备
    @Deprecated
    void requestReceivingDevice(String address, String iotId, String shareCode);

    // 请求接收设备
    void requestReceivingDevice(String address, String ts, String iotId, String shareCode);


    void onChimeDeviceLimit(String deviceId);

    // 请求分享设备
    @Deprecated
    void requestShareDevice(String requestsharemac, String existacc, String ts);

    // 请求分享设备
    void requestShareDevice(String requestsharemac, String ts, String existacc, String existuname);

    // 云存储服务已停用
    void onCloudServiceDis();

    // 收到 家庭消息
    void onFamilyMessage(FamilyMqttMsg bean);
    // 收到 语音门铃呼叫
    void onVoiceDoorbellCall(String deviceId);
}
