package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IVisitorMessageCallback;

public class VisitorMessageResponseHandler {
    public VisitorMessageResponseHandler(CloudRecordManager cloudRecordManager, IVisitorMessageCallback iVisitorMessageCallback) {}
}
