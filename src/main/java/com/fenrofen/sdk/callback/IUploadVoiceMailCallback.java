package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;

public interface IUploadVoiceMailCallback {
    String onError(int i, String str);
    Bitmap onSuccess(VoiceMailInfo voiceMailInfo);
}
