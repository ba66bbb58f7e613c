package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;

/** Pairing/relay token result: the token, its expiry and the smart-switch flag. */
public interface IGetTokenCallback {
    void onError(int errorCode, String errorMsg);

    void onSuccess(String token, int expires, int smartSwitch);

    /** A raw token "result" object is read the same way as the token responses. */
    default void onSuccess(BaseJSONObject result) {
        onSuccess(result.optString("token", ""), JsonUtil.getTimeExpire(result), result.optInt("smart_switch", 0));
    }
}
