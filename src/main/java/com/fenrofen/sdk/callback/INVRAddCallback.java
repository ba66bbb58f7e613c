package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.NvrAddInfo;

public interface INVRAddCallback {
    void onError(int i, String str);
    void onSuccess(NvrAddInfo nvrAddInfo);
}
