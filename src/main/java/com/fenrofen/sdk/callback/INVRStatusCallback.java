package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.NVRInfo;
import java.util.ArrayList;

public interface INVRStatusCallback {
    void onError(String str, String str1);
    void onSuccess(ArrayList<NVRInfo> arrayList);
}
