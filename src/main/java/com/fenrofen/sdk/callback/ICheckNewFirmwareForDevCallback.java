package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface ICheckNewFirmwareForDevCallback {
    String onError(int i, String str);
    Bitmap onSuccess(DeviceUpgradeInfo deviceUpgradeInfo);
}
