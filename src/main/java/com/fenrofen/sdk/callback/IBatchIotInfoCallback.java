package com.fenrofen.sdk.callback;

import java.util.List;

public interface IBatchIotInfoCallback {
    void onError(int code, String msg);
    void onSuccess(List list);
}
