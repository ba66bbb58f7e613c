package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public class DeleteSystemMessageCallback {
    public DeleteSystemMessageCallback(IResultCallback iResultCallback) {}
}
