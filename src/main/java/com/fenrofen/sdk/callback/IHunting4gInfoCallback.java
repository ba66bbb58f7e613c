/*
 * Reports Hunting4gInfo on success, or an error code and message on error.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.Hunting4gInfo;

public interface IHunting4gInfoCallback {
    void onSuccess(Hunting4gInfo hunting4gInfo);

    void onError(int code, String err);
}
