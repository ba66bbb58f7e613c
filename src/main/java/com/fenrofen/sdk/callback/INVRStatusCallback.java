package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.NVRInfo;
import java.util.ArrayList;

public interface INVRStatusCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<NVRInfo> arrayList);
}
