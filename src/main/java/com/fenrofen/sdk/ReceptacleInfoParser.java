package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class ReceptacleInfoParser {
    public ReceptacleInfoParser(IStringResultCallback iStringResultCallback) {}
}
