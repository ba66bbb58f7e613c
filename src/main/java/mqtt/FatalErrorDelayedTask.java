package mqtt;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.Logger;

/**
 * Runs 60 s after a fatal connect error dropped the Fenrofen service: clears the fatal flag and
 * builds the link again for the stored user.
 */
public final class FatalErrorDelayedTask implements Runnable {
    public final MqttIotCallback callback;

    public FatalErrorDelayedTask(MqttIotCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        MqttMangerUtils manager = callback.manager;
        manager.isFenrofenFatalError = false;
        if (manager.isLoginOut || FenrofenUser.getInstance().getUserInfo() == null) {
            return;
        }
        Logger.i("tag", "fenrofen mqttIot服务--致命错误后重建连接");
        manager.isFenrofenConnecting = true;
        manager.buildFenrofenMqttIotService(manager.userInfo, manager.mqttIotInfo, manager.mContext);
    }
}
