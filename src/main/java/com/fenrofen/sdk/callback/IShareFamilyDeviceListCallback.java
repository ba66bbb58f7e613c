package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.CameraInfo;
import java.util.List;

public interface IShareFamilyDeviceListCallback {
    String onError(int i, String str);
    Bitmap onSuccess(List<CameraInfo> list);
}
