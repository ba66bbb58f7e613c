/*
 * Fetches a device's Matter QR code and numeric pairing code from a regional HTTP service. queryQr
 * builds a JSON body from the device's did, pid and token, and commonHttpReq posts it
 * asynchronously. Every outcome reaches the callback as a MatterResult. Server answers keep the
 * server's status and message, while local failures use negative codes: -9001 for a missing
 * authorization code, -9004 for a transport failure and -9005 when the post call throws.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import cn.com.broadlink.blelight.bean.SimpleCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushCommonHeader;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class MatterAPIHelper {
    private static final String TAG = "MatterAPIHelper";

    /**
     * A path only; getUrl prefixes it with the host for the stored region.
     */
    private static final String URL_QR_QUERY = "/appfront/v1/vthome/dev/matterqrcode";

    private static volatile MatterAPIHelper instance;

    public static MatterAPIHelper getInstance() {
        if (instance == null) {
            synchronized (MatterAPIHelper.class) {
                if (instance == null) {
                    instance = new MatterAPIHelper();
                }
            }
        }
        return instance;
    }

    private MatterAPIHelper() {

    }

    /**
     * A null callback still sends the request; the outcome is then dropped.
     */
    public void queryQr(DeviceInfo device, final SimpleCallback<MatterResult> callback) {
        ELogUtils.i(TAG, "queryQr");
        String url = getUrl(URL_QR_QUERY);
        String pid = EAppUtils.type2Pid(device.getType());
        String did = BLEControlHelper.getGatewayDid(device);
        String token = DataUploadHelper.getToken(device);
        JSONObject object = new JSONObject();
        object.put("did", did);
        object.put("pid", pid);
        object.put("token", token);
        commonHttpReq(url, object, callback);
    }

    private void commonHttpReq(String url, Object object, final SimpleCallback<MatterResult> callback){
        commonHttpReq(null, url, object, callback);
    }

    /**
     * The request is posted only if the header, either given or newly created, carries a non-empty
     * authorizationCode. Otherwise the callback gets -9001 at once, with no network call.
     */
    private void commonHttpReq(BLPushCommonHeader header,  String url, Object object, final SimpleCallback<MatterResult> callback){
        if (header == null) {
            header = new BLPushCommonHeader();
        }
        if (!TextUtils.isEmpty(header.authorizationCode)) {
            try {
                EOkHttpUtils.getInstance().postJsonAsync(url, header, JSON.toJSONString(object), new EOkHttpUtils.HttpCallback() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // Returns before the response body is read when no one is listening.
                        if (null == callback) {
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response.body().string());
                        int status = jsonObject.getIntValue("status");
                        String msg = jsonObject.getString("msg");
                        // Status 0 means success; the codes are then read from the nested data
                        // object. Any other status is passed through with the server's msg.
                        if(0 == status){
                            JSONObject data = jsonObject.getJSONObject("data");
                            String qr = data.getString("matterQrcode");
                            String numcode = data.getString("matterNumcode");
                            callback.onCallback(new MatterResult(qr, numcode));
                        }else {
                            callback.onCallback(new MatterResult(status, msg));
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        ELogUtils.w(TAG, "commonHttpReq fail: " + e.toString());
                        if (null != callback) {
                            callback.onCallback(new MatterResult(-9004, "http error"));
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if (null != callback) {
                    callback.onCallback(new MatterResult(-9005, "http error"));
                }
            }
        } else {
            if (null != callback) {
                callback.onCallback(new MatterResult(-9001, "authCode is null"));
            }
        }
    }

    /**
     * The stored region string is inserted straight after a fixed prefix, with no separator added,
     * and the method path follows it.
     */
    private String getUrl(String method) {
        String region = StorageHelper.readRegion();
        return String.format("https://app-service-%s%s", region, method);
    }

    /**
     * The error constructor leaves qr and numcode null. The success constructor fixes the status
     * at 0 with the message "success".
     */
    public static class MatterResult extends BaseResult{
        public String qr;
        public String numcode;

        public MatterResult(int status, String msg) {
            super(status, msg);
        }

        public MatterResult(String qr, String numcode) {
            super(0, "success");
            this.qr = qr;
            this.numcode = numcode;
        }
    }
}
