package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.VoiceMailInfo;

public interface IUploadVoiceMailCallback {
    void onError(int i, String str);
    void onSuccess(VoiceMailInfo voiceMailInfo);
}
