/*
 * Keeps the shared MqttMangerUtils connection state in step with MQTT events for the Fenrofen
 * link. A successful connect marks it connected, cancels work queued on handlerFenrofen and
 * subscribes to the user's topics. A failed connect (ignored entirely while a fatal error is
 * recorded) or a lost connection marks it disconnected; unless the user has logged out or a
 * special error branch applies, it then calls reConnectFenrofenIot while FenrofenReconnectSum is
 * below FenrofenReconnectMax. Messages either trigger a presence check or forward their
 * params.result object, and ReconnectTask updates the same flags and counters.
 */
package mqtt;

import android.text.TextUtils;

import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.BuilderLogUtils;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.mqtt.MqttCallBack;
import com.fenrofen.sdk.mqtt.MqttMangerUtils;
import com.fenrofen.sdk.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reacts to connection, subscription and message events for the Fenrofen IoT MQTT link and keeps the
 * manager's connection flags and reconnect scheduling in step with them.
 */
public final class MqttIotCallback implements MqttCallBack {
    public final MqttMangerUtils manager;


    public MqttIotCallback(MqttMangerUtils manager) {
        this.manager = manager;
    }

    @Override
    public void connectSuccess(IMqttToken iMqttToken) {
        if (manager.logCallback != null) {
            String err = "";
            if (iMqttToken != null) {
                err = iMqttToken.toString();
            }
            manager.logCallback.connectSuccess(err, 3);
        }

        if (iMqttToken != null) {
            Logger.i("tag", "fenrofen mqttIot服务--连接成功：" + iMqttToken.toString());
        } else {
            Logger.i("tag", "fenrofen mqttIot服务--连接成功：");
        }
        // Flags are set first so that later failure or loss callbacks start from a connected
        // state; clearing handlerFenrofen also cancels a pending FatalErrorDelayedTask.
        manager.isFenrofenConnected = true;
        manager.isFenrofenConnecting = false;
        manager.isFenrofenFatalError = false;
        manager.isLoginOut = false;
        manager.resetNum(3);
        manager.handlerFenrofen.removeCallbacksAndMessages(null);
        if (manager.mFenrofenMqttService != null) {
            if (FenrofenUser.getInstance().getUserInfo() != null) {
                // Example: userId 42 without multi-login subscribes at QoS 2 to
                // $bsssvr/iot/42/42/event/update/accepted and
                // $bsssvr/iot/presence/disconnected/42; with no stored user or no service, nothing
                // is subscribed.
                String[] topic = new String[2];
                long userId = FenrofenUser.getInstance().getUserInfo().getUserID();
                topic[0] = "$bsssvr/iot/" + userId + "/" + userId + "/event/update/accepted";
                // With multi-login on and a non-empty client id, that id replaces the first userId
                // segment.
                if (FenrofenSmartSdk.getInstance().isSupportMultiLogin() && !TextUtils.isEmpty(manager.userInfo.getClientId())) {
                    topic[0] = "$bsssvr/iot/" + manager.userInfo.getClientId() + "/" + userId + "/event/update/accepted";
                }
                topic[1] = "$bsssvr/iot/presence/disconnected/" + userId;
                int[] qos = {2, 2};
                manager.mFenrofenMqttService.subscribe(topic, qos);
            }
        }
    }

    @Override
    public void connectFailed(IMqttToken iMqttToken, Throwable throwable) {
        // While the fatal flag is set, failures are ignored entirely, including logging and
        // reconnects, until connectSuccess clears it.
        if (manager.isFenrofenFatalError) {
            return;
        }
        if (manager.logCallback != null) {
            String err = "";
            if (iMqttToken != null) {
                err = iMqttToken.toString();
            }
            String msg = "";
            if (throwable != null) {
                msg = "1.toString: " + throwable.toString() + "; 2.Message: " + throwable.getMessage() + "; 3.LocalizedMessage: " + throwable.getLocalizedMessage();
            }
            manager.logCallback.connectFailed(err, msg, 3);
        }

        Logger.i("tag", "fenrofen mqttIot服务--连接失败：" + "object: " + (iMqttToken != null ? iMqttToken.toString() : "")
                + "; msg: " + (throwable != null ? throwable.toString() : ""));

        manager.isFenrofenConnected = false;
        manager.isFenrofenConnecting = false;
        if (manager.isLoginOut) {
            return;
        }
        // Branches match substrings of the cause's toString in order, and only the first match
        // runs; a null cause goes straight to the reconnect check.
        if (throwable != null && throwable.toString().contains("(4)")) {
            // A "(4)" failure becomes a synthetic msgid 104 message carrying the formatted time
            // and the millisecond timestamp, delivered as type 1 instead of reconnecting.
            BaseJSONObject object = new BaseJSONObject();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            long t = System.currentTimeMillis();
            String date = formatter.format(t);
            object.put("msgid", 104);
            object.put("invalidtype", "错误的用户名或密码 (4)");
            object.put("invalidtime", date);
            object.put("t", t + "");
            MqttMangerUtils.getInstance().messageArrived(1, object.toString());

        } else if (throwable != null && throwable.toString().contains("(32111)")) {
            // A "(32111)" failure sets the fatal flag, cancels queued work, drops the service so
            // that ReconnectTask returns at once, and posts one FatalErrorDelayedTask to run after
            // 60 000 ms.
            manager.isFenrofenFatalError = true;
            // 停止所有任务
            manager.handlerFenrofen.removeCallbacksAndMessages(null);
            if (manager.mFenrofenMqttService != null) {
                manager.mFenrofenMqttService = null;
            }
            long delay = 60 * 1000L;
            manager.handlerFenrofen.postDelayed(new FatalErrorDelayedTask(this), delay);
        } else if (throwable != null && throwable.toString().contains("(5)")) {
            //上报异常，10秒内最多一次
            if ((System.currentTimeMillis() - manager.lastReportError) > 10 * 1000) {
                manager.lastReportError = System.currentTimeMillis();
                FenrofenUser.getInstance().reportError("001", new ReportErrorCallback());
            }
        } else if (!manager.isFenrofenConnecting && !manager.isFenrofenConnected && manager.FenrofenReconnectSum < manager.FenrofenReconnectMax) {
            manager.reConnectFenrofenIot(manager.FenrofenReconnectDelay);
        }
    }

    @Override
    public void subscribeSuccess(IMqttToken iMqttToken) {
        // Only logs the topic, rebuilt with connectSuccess's multi-login rule; nothing is logged
        // when no user is stored.
        if (FenrofenUser.getInstance().getUserInfo() != null) {
            long userId = FenrofenUser.getInstance().getUserInfo().getUserID();
            if (FenrofenSmartSdk.getInstance().isSupportMultiLogin() && !TextUtils.isEmpty(manager.userInfo.getClientId())) {
                BuilderLogUtils.logAppend(new StringBuilder("fenrofen mqttIot服务--订阅成功：$bsssvr/iot/")
                        .append(manager.userInfo.getClientId()).append("/").append(userId), "/event/update/accepted", "tag");
            } else {
                Logger.i("tag", "fenrofen mqttIot服务--订阅成功：$bsssvr/iot/" + userId + "/" + userId + "/event/update/accepted");
            }
        }
    }

    @Override
    public void subscribeFailed(IMqttToken iMqttToken, Throwable throwable) {
        Logger.i("tag", "fenrofen mqttIot服务--订阅失败：" + manager.mqttIotInfo.getSubTopic());
    }

    @Override
    public void connectionLost(Throwable throwable) {
        if (manager.logCallback != null) {
            String err = "";
            if (throwable != null) {
                err = "fenrofen 1.toString: " + throwable.toString() + "; 2.Message: " + throwable.getMessage() + "; 3.LocalizedMessage: " + throwable.getLocalizedMessage();
            }
            manager.logCallback.connectionLost(err, 3);
        }

        if (throwable == null) {
            Logger.i("tag", "fenrofen mqttIot服务--断开连接：" + "arg0为空：");
        } else {
            Logger.i("tag", "fenrofen mqttIot服务--断开连接：" + throwable.toString());
        }
        // Unlike connectFailed, this leaves isFenrofenConnecting as it is, so a loss during an
        // attempt already in progress schedules nothing.
        manager.isFenrofenConnected = false;
        if (manager.isLoginOut) {
            return;
        }
        if (!manager.isFenrofenConnecting && !manager.isFenrofenConnected && manager.FenrofenReconnectSum < manager.FenrofenReconnectMax) {
            manager.reConnectFenrofenIot(manager.FenrofenReconnectDelay);
        }
    }

    @Override
    public void messageArrived(String topic, String object, int qos) {
        Logger.i("tag", "fenrofen mqttIot服务--消息：" + topic + " " + object);
        // Presence messages mark the link down and, outside logout and below the attempt limit,
        // call check1023 rather than reconnecting; they are never parsed as JSON.
        if (topic.contains("presence/disconnected")) {
            manager.isFenrofenConnected = false;
            if (manager.isLoginOut) {
                return;
            }
            if (!manager.isFenrofenConnected && !manager.isFenrofenConnecting && manager.FenrofenReconnectSum < manager.FenrofenReconnectMax) {
                manager.check1023(3);
            }
            return;
        }
        try {
            // Example: {"params":{"result":{"a":1}}} forwards {"a":1} as type 3 with its topic;
            // invalid JSON or a missing key drops the message silently.
            JSONObject jsonObject = new BaseJSONObject(object);
            jsonObject = jsonObject.getJSONObject("params");
            JSONObject result = jsonObject.getJSONObject("result");
            manager.messageArrived(3, topic, result.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

    }
}
