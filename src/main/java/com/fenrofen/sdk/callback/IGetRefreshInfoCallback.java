package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.RefreshInfo;

public interface IGetRefreshInfoCallback {
    void onFailed(int code, String msg);
    void onSuccess(RefreshInfo info);
}
