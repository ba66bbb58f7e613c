package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.DeviceUpgradeInfo;

public interface ICheckNewFirmwareForDevCallback {
    void onError(int i, String str);
    void onSuccess(DeviceUpgradeInfo deviceUpgradeInfo);
}
