package com.fenrofen.sdk.callback;

import java.util.ArrayList;

public interface ICloudVideoTimeRecordCallback {
    void onError(int i, String str);
    void onSuccess(String str, ArrayList arrayList);
}
