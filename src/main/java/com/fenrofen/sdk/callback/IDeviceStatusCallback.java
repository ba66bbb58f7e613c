package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public interface IDeviceStatusCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList arrayList);
}
