/*
 * Forwards the result of MqttService.subscribe to the service's current callback, which connect
 * must already have set, because it is used without a null check.
 */
package mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class SubscribeListener implements IMqttActionListener {
    public final MqttService client;

    public SubscribeListener(MqttService client) {
        this.client = client;
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        client.callback.subscribeSuccess(iMqttToken);
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        client.callback.subscribeFailed(iMqttToken, throwable);
    }
}
