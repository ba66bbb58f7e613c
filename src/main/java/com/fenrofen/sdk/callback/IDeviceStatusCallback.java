package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public interface IDeviceStatusCallback {
    String onError(int i, String str);
    Bitmap onSuccess(ArrayList arrayList);
}
