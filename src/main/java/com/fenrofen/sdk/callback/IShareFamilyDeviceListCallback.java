package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.CameraInfo;
import java.util.List;

public class IShareFamilyDeviceListCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(List<CameraInfo> list) { return null; }
}
