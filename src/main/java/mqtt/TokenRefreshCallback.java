/*
 * Handles the result of a token refresh request. On error it schedules a reconnect for the cloud
 * type it was created with. On success it tears down the existing service, stores the new token
 * and login time, and rebuilds the service unless the user's IoT type is 2.
 */
package mqtt;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.Logger;

import org.json.JSONException;

public final class TokenRefreshCallback implements IStringResultCallback {
    public final MqttMangerUtils manager;
    public final int cloudType;


    public TokenRefreshCallback(MqttMangerUtils manager, int cloudType) {
        this.manager = manager;
        this.cloudType = cloudType;
    }

    @Override
    public void onError(int code, String error) {
        Logger.i("tag", "mqttIot服务--刷新token失败-code: " + code + "; error: " + error);
        // Code 1023 ends handling with no reconnect. Any other code retries through the AWS path
        // for cloudType 2 or the other path for every other value, each bounded by its own sum and
        // max.
        if (code == 1023) {
            return;
        }
        if (cloudType == 2) {
            if (manager.AWSReconnectSum < manager.AWSReconnectMax) {
                manager.reConnectAWSIot(manager.AWSReconnectDelay);
            }
        } else {
            if (manager.AliReconnectSum < manager.AliReconnectMax) {
                manager.reConnectIot(manager.AliReconnectDelay);
            }
        }
    }

    @Override
    public void onSuccess(String resInfo) {
        com.fenrofen.sdk.LogUtils.logConcat("mqttIot服务--刷新token成功: ", resInfo, "tag");

        // Both handlers are cleared and the old service is disconnected, closed and dropped before
        // parsing, so even a malformed response leaves no old connection or queued handler work.
        manager.handler.removeCallbacksAndMessages(null);
        manager.handlerAWS.removeCallbacksAndMessages(null);
        if (manager.mMqttService != null) {
            manager.mMqttService.disconnect();
            manager.mMqttService.close();
            manager.mMqttService = null;
        }
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(resInfo);
            String iotToken = baseJSONObject.optString("iotToken");
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            MqttIotInfo mqttIotInfo = FenrofenUser.getInstance().getMqttIotInfo();
            if (userInfo != null && mqttIotInfo != null) {
                mqttIotInfo.setIotToken(iotToken);
                long t = System.currentTimeMillis();
                if (t > 0) {
                    userInfo.setLoginTime(t + "");
                }
                // Both objects are saved before the rebuild, which receives the updated
                // mqttIotInfo.
                FenrofenUser.getInstance().saveMqttIotInfo(mqttIotInfo);
                FenrofenUser.getInstance().saveUser(userInfo);
                if (userInfo.getIotType() != 2) {
                    manager.buildMqttIotService(userInfo, mqttIotInfo, manager.mContext);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
