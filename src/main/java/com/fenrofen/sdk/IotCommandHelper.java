package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class IotCommandHelper {
    public static String send(IotMessageSender iotMessageSender, String str, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) { return null; }
}
