package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class DeviceCommandHelper {
    public static void sendBySn(DeviceCommandSender deviceCommandSender, String str, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {}
}
