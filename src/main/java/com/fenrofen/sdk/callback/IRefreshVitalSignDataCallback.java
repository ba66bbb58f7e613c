/*
 * Delivers BabyVitalSignsData on a successful refresh, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.BabyVitalSignsData;

/**
 * 刷新生命体征
 */
public interface IRefreshVitalSignDataCallback {
    void onSuccess(BabyVitalSignsData vitalSignsData);

    void onFailed(int error, String err);
}
