package mqtt;

import android.os.Handler;
import android.os.Message;

/**
 * Callback of one of MqttMangerUtils' task handlers: they only run posted Runnables, so no message
 * is handled here.
 */
public final class MainHandlerCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
