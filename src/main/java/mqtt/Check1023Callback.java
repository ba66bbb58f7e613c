package mqtt;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.Logger;

/**
 * Result of the token check made after the server dropped a link: a valid token reconnects the
 * link of the given type (1 Ali, 3 Fenrofen); code 1023 (token no longer valid) is delivered as a
 * msgid 104 logout message.
 */
public final class Check1023Callback implements IStringResultCallback {
    public final MqttMangerUtils manager;
    public final int type;

    public Check1023Callback(MqttMangerUtils manager, int type) {
        this.manager = manager;
        this.type = type;
    }

    @Override
    public void onSuccess(String str) {
        Logger.i("tag", "mqttIot服务--check1023成功, 重连: " + type);
        if (type == 1) {
            manager.reConnectIot(manager.AliReconnectDelay);
        } else {
            manager.reConnectFenrofenIot(manager.FenrofenReconnectDelay);
        }
    }

    @Override
    public void onError(int error, String errorMsg) {
        Logger.i("tag", "mqttIot服务--check1023失败: " + error + "; " + errorMsg);
        if (error != 1023) {
            onSuccess(null);
            return;
        }
        BaseJSONObject object = new BaseJSONObject();
        long t = System.currentTimeMillis();
        try {
            object.put("msgid", 104);
            object.put("invalidtype", errorMsg);
            object.put("t", t + "");
        } catch (Exception e) {
            return;
        }
        manager.messageArrived(type, object.toString());
    }
}
