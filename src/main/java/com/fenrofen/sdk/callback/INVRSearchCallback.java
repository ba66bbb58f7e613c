package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.utils.NvrAddInfo;
import java.util.ArrayList;

public interface INVRSearchCallback {
    String onError(int i, String str);
    Bitmap onSuccess(boolean z, ArrayList<NvrAddInfo> arrayList);
}
