package mqtt;

import com.fenrofen.sdk.mqtt.MqttCallBack;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.Logger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Events of the Ali IoT link (type 1): keeps the manager's Ali flags and retries in step, subscribes
 * to the IoT info's topic, and hands messages on as type 1.
 */
public final class MqttEventCallback implements MqttCallBack {
    public final MqttMangerUtils manager;

    public MqttEventCallback(MqttMangerUtils manager) {
        this.manager = manager;
    }

    @Override
    public void connectSuccess(IMqttToken token) {
        if (manager.logCallback != null) {
            manager.logCallback.connectSuccess(token != null ? token.toString() : "", 1);
        }
        Logger.i("tag", "mqttIot服务--连接成功");
        manager.isAliConnected = true;
        manager.isAliConnecting = false;
        manager.isLoginOut = false;
        manager.resetNum(1);
        manager.handler.removeCallbacksAndMessages(null);
        if (manager.mMqttService != null && manager.mqttIotInfo != null) {
            manager.mMqttService.subscribe(new String[]{manager.mqttIotInfo.getSubTopic()}, new int[]{1});
        }
    }

    @Override
    public void connectFailed(IMqttToken token, Throwable throwable) {
        if (manager.logCallback != null) {
            manager.logCallback.connectFailed(token != null ? token.toString() : "", throwable != null ? throwable.toString() : "", 1);
        }
        Logger.i("tag", "mqttIot服务--连接失败：" + (throwable != null ? throwable.toString() : ""));
        manager.isAliConnected = false;
        manager.isAliConnecting = false;
        if (manager.isLoginOut) {
            return;
        }
        // Bad user name or password: the IoT token is stale, so it is refreshed instead of retried.
        if (throwable != null && throwable.toString().contains("(4)")) {
            manager.refreshIotToken(1);
        } else if (manager.AliReconnectSum < manager.AliReconnectMax) {
            manager.reConnectIot(manager.AliReconnectDelay);
        }
    }

    @Override
    public void subscribeSuccess(IMqttToken token) {
        Logger.i("tag", "mqttIot服务--订阅成功：" + manager.mqttIotInfo.getSubTopic());
    }

    @Override
    public void subscribeFailed(IMqttToken token, Throwable throwable) {
        Logger.i("tag", "mqttIot服务--订阅失败：" + manager.mqttIotInfo.getSubTopic());
    }

    @Override
    public void connectionLost(Throwable throwable) {
        if (manager.logCallback != null) {
            manager.logCallback.connectionLost(throwable != null ? throwable.toString() : "", 1);
        }
        Logger.i("tag", "mqttIot服务--断开连接：" + (throwable != null ? throwable.toString() : ""));
        manager.isAliConnected = false;
        if (manager.isLoginOut) {
            return;
        }
        if (!manager.isAliConnecting && manager.AliReconnectSum < manager.AliReconnectMax) {
            manager.reConnectIot(manager.AliReconnectDelay);
        }
    }

    @Override
    public void messageArrived(String topic, String data, int qos) {
        Logger.i("tag", "mqttIot服务--消息：" + topic + " " + data);
        manager.messageArrived(1, topic, data);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
