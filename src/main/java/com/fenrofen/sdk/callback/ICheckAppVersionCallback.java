package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.VersionInfo;

public interface ICheckAppVersionCallback {
    void onError(int i, String str);
    void onSuccess(VersionInfo versionInfo);
}
