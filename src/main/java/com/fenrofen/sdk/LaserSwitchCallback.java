package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class LaserSwitchCallback {
    public LaserSwitchCallback(int i, FenrofenUser fenrofenUser, IStringResultCallback iStringResultCallback) {}
}
