package com.fenrofen.sdk.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Events of one MqttService link: connect and subscribe results, loss, and arrived messages with
 * the payload already decoded to text.
 */
public interface MqttCallBack {
    void connectSuccess(IMqttToken token);

    void connectFailed(IMqttToken token, Throwable throwable);

    void subscribeSuccess(IMqttToken token);

    void subscribeFailed(IMqttToken token, Throwable throwable);

    void connectionLost(Throwable throwable);

    void messageArrived(String topic, String data, int qos);

    void deliveryComplete(IMqttDeliveryToken token);
}
