package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class ICheckNewFirmwareForDevCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(DeviceUpgradeInfo deviceUpgradeInfo) { return null; }
}
