package app.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.fenrofen.sdk.utils.MMKVUtil;

// Session entries as JSON in the SDK's encrypted store, under the same keys the SDK reads and deletes through MMKVUtil.
public final class PrefsStore {

    public final Context context;

    public PrefsStore(Context context) {
        this.context = context;
    }

    public <T> T read(String key, Class<T> type) {
        String json = MMKVUtil.getEncryptData(key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void write(String key, Object value) {
        if (value == null) {
            MMKVUtil.deleteEncryptData(key);
        } else {
            MMKVUtil.setEncryptData(key, JSON.toJSONString(value));
        }
    }
}
