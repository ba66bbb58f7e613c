package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class WeChatUserInfoResponseHandler {
    public WeChatUserInfoResponseHandler(CloudRecordManager cloudRecordManager, IStringResultCallback iStringResultCallback) {}
}
