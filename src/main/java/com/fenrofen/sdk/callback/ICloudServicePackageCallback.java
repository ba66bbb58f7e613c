package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.List;

public class ICloudServicePackageCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(List<CloudServicePackage> list) { return null; }
}
