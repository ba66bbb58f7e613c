package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IUploadAudioCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(String str) { return null; }
}
