package mqtt;

import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.Logger;

/**
 * Scheduled (re)connect of the Ali IoT link. A login older than the token lifetime refreshes the
 * IoT token first; the refresh result rebuilds the link.
 */
public final class ConnectIotTask implements Runnable {
    public final MqttMangerUtils manager;

    public ConnectIotTask(MqttMangerUtils manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.mMqttService == null) {
            return;
        }
        if (manager.isExpired()) {
            manager.isAliConnecting = false;
            manager.refreshIotToken(1);
            return;
        }
        if (manager.logCallback != null && manager.mqttIotInfo != null) {
            manager.logCallback.startConnect(manager.mqttIotInfo.getClientId(), manager.mqttIotInfo.getIotToken(), 1);
        }
        Logger.i("tag", "mqttIot服务--开始连接：第" + manager.AliReconnectSum + "次");
        manager.AliReconnectSum++;
        if (manager.AliReconnectDelay < 60) {
            manager.AliReconnectDelay++;
        }
        try {
            manager.mMqttService.connect(manager.mqttCallBack);
        } catch (Exception e) {
            manager.mqttCallBack.connectFailed(null, null);
        }
    }
}
