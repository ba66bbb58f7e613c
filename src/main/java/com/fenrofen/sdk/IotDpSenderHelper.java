package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class IotDpSenderHelper {
    public static void sendDp(DeviceCommandSender deviceCommandSender, String str, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {}
}
