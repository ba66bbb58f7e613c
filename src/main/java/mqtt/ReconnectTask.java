/*
 * Runs one reconnect attempt: it reports the attempt to the log callback, advances the attempt
 * count and delay, then connects with the manager's shared callback.
 */
package mqtt;

import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.Logger;

/**
 * Scheduled attempt to reconnect the Fenrofen service; does nothing once the service has been
 * cleared.
 */
public final class ReconnectTask implements Runnable {
    public final MqttMangerUtils manager;


    public ReconnectTask(MqttMangerUtils manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.mFenrofenMqttService == null) {
            return;
        }
        if (manager.logCallback != null) {
            String id = "";
            String token = "";
            if (manager.mqttIotInfo != null) {
                id = manager.mqttIotInfo.getClientId();
                token = manager.mqttIotInfo.getIotToken();
            }
            manager.logCallback.startConnect(id, token, 1);
        }

        Logger.i("tag", "fenrofen mqttIot服务--开始连接：第" + manager.FenrofenReconnectSum + "次");
        // Each run raises the count that is checked against FenrofenReconnectMax; the delay rises
        // by one up to 60, e.g. 59 becomes 60 and then stays there.
        manager.FenrofenReconnectSum++;
        if (manager.FenrofenReconnectDelay < 60) {
            manager.FenrofenReconnectDelay++;
        }
        try {
            manager.mFenrofenMqttService.connect(manager.fenrofenMqttCallBack);
        } catch (Exception e) {
            // A thrown exception is reported as a failure with a null token and a null cause.
            manager.fenrofenMqttCallBack.connectFailed(null, null);
        }
    }
}
