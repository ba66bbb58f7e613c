package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.NvrAddInfo;
import java.util.List;

public interface INVRGetAddResultCallback {
    void onError(int i, String str);
    void onSuccess(List<NvrAddInfo> list);
}
