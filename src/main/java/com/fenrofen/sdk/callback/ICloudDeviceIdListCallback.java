package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.List;

public class ICloudDeviceIdListCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(List list) { return null; }
}
