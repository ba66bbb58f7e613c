/*
 * Returns recommended AI entries as strings, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import java.util.List;

public interface IRecommendAiListCallback {
    void onSuccess(List<String> recAiList);

    void onFailed(int code, String err);
}
