package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public interface IShareDeviceListCallback {
    String onError(int i, String str);
    Bitmap onSuccess(ArrayList<ShareDeviceInfo> arrayList);
}
