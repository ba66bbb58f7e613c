/*
 * Receives the asynchronous result of MqttService.connect, logs it, and passes success or failure
 * with its token and cause to the service's callback when one is set.
 */
package mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class ConnectListener implements IMqttActionListener {
    public final MqttService client;

    public ConnectListener(MqttService client) {
        this.client = client;
    }

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        Log.i("PPMqttService", "mqtt connect success ");
        if (client.callback != null) {
            client.callback.connectSuccess(iMqttToken);
        }
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        Log.i("PPMqttService", "mqtt connect failed ");
        // With no callback set, a failure is only logged.
        if (client.callback != null) {
            client.callback.connectFailed(iMqttToken, throwable);
        }
    }
}
