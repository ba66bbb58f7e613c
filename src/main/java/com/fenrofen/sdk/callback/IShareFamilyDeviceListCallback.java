package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.CameraInfo;
import java.util.List;

public interface IShareFamilyDeviceListCallback {
    void onError(int i, String str);
    void onSuccess(List<CameraInfo> list);
}
