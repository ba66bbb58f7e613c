package mqtt;

import com.fenrofen.sdk.mqtt.MqttCallBack;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.Logger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Callback of the old /mqtt link (Paho reconnects it by itself): subscribes to the point-set topic
 * of the device identity and hands messages on as type 1.
 */
public final class ConnectCallback implements MqttCallBack {
    public final MqttMangerUtils manager;

    public ConnectCallback(MqttMangerUtils manager) {
        this.manager = manager;
    }

    @Override
    public void connectSuccess(IMqttToken token) {
        Logger.i("tag", "mqtt服务--连接成功");
        if (manager.mqttInfo != null && manager.mMqttService != null) {
            String topic = String.format(manager.MQTT_TOPIC_FORMAT, manager.mqttInfo.getProductKey(), manager.mqttInfo.getDeviceName());
            manager.mMqttService.subscribe(new String[]{topic}, new int[]{1});
        }
    }

    @Override
    public void connectFailed(IMqttToken token, Throwable throwable) {
        Logger.i("tag", "mqtt服务--连接失败：" + (throwable != null ? throwable.toString() : ""));
    }

    @Override
    public void subscribeSuccess(IMqttToken token) {
        Logger.i("tag", "mqtt服务--订阅成功");
    }

    @Override
    public void subscribeFailed(IMqttToken token, Throwable throwable) {
        Logger.i("tag", "mqtt服务--订阅失败");
    }

    @Override
    public void connectionLost(Throwable throwable) {
        Logger.i("tag", "mqtt服务--断开连接：" + (throwable != null ? throwable.toString() : ""));
    }

    @Override
    public void messageArrived(String topic, String data, int qos) {
        manager.messageArrived(1, topic, data);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
