package app.session;

import app.prefs.PrefsStore;

import com.fenrofen.sdk.bean.FenrofenIotInfo;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.RedirectInfo;
import com.fenrofen.sdk.bean.UserInfo;

// The signed-in session of the SDK: in memory, backed by the PrefsStore ("user_info", "user_mqtt", "user_mqtt_iot").
public final class SessionCache {

    public final PrefsStore store;
    public UserInfo userInfo;
    public RedirectInfo redirectInfo;
    public MqttInfo mqttInfo;
    public MqttIotInfo mqttIotInfo;
    public FenrofenIotInfo fenrofenIotInfo;

    public SessionCache(PrefsStore store) {
        this.store = store;
    }

    public void load() {
        userInfo = store.read("user_info", UserInfo.class);
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            load();
        }
        return userInfo;
    }

    public void saveUserInfo(UserInfo info) {
        userInfo = info;
        store.write("user_info", info);
    }

    public MqttInfo getMqttInfo() {
        if (mqttInfo == null) {
            mqttInfo = store.read("user_mqtt", MqttInfo.class);
        }
        return mqttInfo;
    }

    public void saveMqttIotInfo(MqttIotInfo info) {
        mqttIotInfo = info;
        store.write("user_mqtt_iot", info);
    }
}
