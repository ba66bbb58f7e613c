package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public class IUploadVoiceMailCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(VoiceMailInfo voiceMailInfo) { return null; }
}
