package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class VoiceSettingCallback {
    public VoiceSettingCallback(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback, String str) {}
}
