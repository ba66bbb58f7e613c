package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public class PromotionSwitchCallback {
    public PromotionSwitchCallback(IResultCallback iResultCallback) {}
}
