package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IProgressCallback;

public class ProgressCallbackHolder {
    public IProgressCallback callback;
}
