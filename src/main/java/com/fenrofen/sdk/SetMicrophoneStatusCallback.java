package com.fenrofen.sdk;

import android.graphics.Bitmap;

public interface SetMicrophoneStatusCallback {
    String onError(int i, String str);
    Bitmap onSuccess(String str);
}
