/*
 * Adapts Paho's MqttCallback to the service's MqttCallBack. Each event goes to
 * MqttService.callback, which is read at the moment the event arrives, and is skipped when that
 * field is null; lost-connection and delivery events are also logged.
 */
package mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public final class ClientCallback implements MqttCallback {
    public final MqttService client;

    public ClientCallback(MqttService client) {
        this.client = client;
    }

    @Override
    public void connectionLost(Throwable throwable) {
        if (client.callback != null) {
            client.callback.connectionLost(throwable);
        }
        Log.i("PPMqttService", "connectionLost");
    }

    @Override
    public void messageArrived(String topic, MqttMessage mqttMessage) {
        // The payload is decoded with the platform default charset and forwarded as a String along
        // with the QoS.
        String data = new String(mqttMessage.getPayload());
        Log.i("PPMqttService", topic + ";qos:" + mqttMessage.getQos() + ";retained:" + mqttMessage.isRetained());
        if (client.callback != null) {
            client.callback.messageArrived(topic, data, mqttMessage.getQos());
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        if (client.callback != null) {
            client.callback.deliveryComplete(iMqttDeliveryToken);
        }
        Log.i("PPMqttService", "deliveryComplete");
    }
}
