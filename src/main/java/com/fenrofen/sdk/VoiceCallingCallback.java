package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class VoiceCallingCallback {
    public VoiceCallingCallback(FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback, String str) {}
}
