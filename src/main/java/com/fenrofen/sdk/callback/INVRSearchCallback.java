package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.NvrAddInfo;
import java.util.ArrayList;

public interface INVRSearchCallback {
    void onError(int i, String str);
    void onSuccess(boolean z, ArrayList<NvrAddInfo> arrayList);
}
