package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IShareDeviceListCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<ShareDeviceInfo> arrayList) { return null; }
}
