package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.ShareDeviceInfo;
import java.util.ArrayList;

public interface IShareDeviceListCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<ShareDeviceInfo> arrayList);
}
