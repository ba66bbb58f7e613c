package com.fenrofen.sdk.callback;

import java.util.ArrayList;

public interface ICloudVideoTimeRecordCallback {
    void onError(int errorCode, String errorMsg);
    void onSuccess(String str, ArrayList arrayList);
}
