package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class IotCommandHelper {
    public static void send(IotMessageSender iotMessageSender, String str, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {}
}
