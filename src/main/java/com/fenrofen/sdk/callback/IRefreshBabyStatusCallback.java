/*
 * Reports the baby monitor's online status as an int, or an error.
 */
package com.fenrofen.sdk.callback;

/**
 * 获取宝宝监护器状态
 */
public interface IRefreshBabyStatusCallback {
    void onSuccess(int onlineStatus);

    void onFailed(int error, String err);
}
