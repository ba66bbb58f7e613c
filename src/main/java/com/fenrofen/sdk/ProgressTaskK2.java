package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IProgressCallback;

public class ProgressTaskK2 {
    public IProgressCallback callback;
}
