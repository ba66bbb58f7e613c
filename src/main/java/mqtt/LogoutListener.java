/*
 * Listens for the result of MqttService.disconnect and only logs whether logging out succeeded or
 * failed; neither outcome changes any state.
 */
package mqtt;

import com.fenrofen.sdk.utils.Logger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public final class LogoutListener implements IMqttActionListener {

    @Override
    public void onSuccess(IMqttToken iMqttToken) {
        Logger.i("tag", "mqttIot服务--退出登录成功");
    }

    @Override
    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
        Logger.i("tag", "mqttIot服务--退出登录失败");
    }
}
