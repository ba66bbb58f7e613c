package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public class DeleteNvrCallback {
    public DeleteNvrCallback(IResultCallback iResultCallback) {}
}
