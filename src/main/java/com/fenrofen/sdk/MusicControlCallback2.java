package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// IStringResultCallback for music control

public final class MusicControlCallback2 implements IStringResultCallback {
    public final IControlMusicCallback callback;
    public final String param;

    public MusicControlCallback2(String str, IControlMusicCallback controlMusicCallback) {
        this.callback = controlMusicCallback;
        this.param = str;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int i, String str) {
        this.callback.onFailed(i, str);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String str) {
        this.callback.onSuccess(this.param);
    }
}
