package mqtt;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.Logger;

/**
 * Result of the error report sent after a "(5)" connect failure; only logged.
 */
public final class ReportErrorCallback implements IStringResultCallback {
    @Override
    public void onSuccess(String str) {
        Logger.i("tag", "mqttIot服务--上报异常成功: " + str);
    }

    @Override
    public void onError(int error, String errorMsg) {
        Logger.i("tag", "mqttIot服务--上报异常失败: " + error + "; " + errorMsg);
    }
}
