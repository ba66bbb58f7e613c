package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class WeChatTokenResponseHandler {
    public WeChatTokenResponseHandler(CloudRecordManager cloudRecordManager, IStringResultCallback iStringResultCallback) {}
}
