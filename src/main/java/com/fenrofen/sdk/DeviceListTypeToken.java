package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.google.gson.reflect.TypeToken;
import java.util.List;

/** Gson type of the "device" array of a device list. */
public final class DeviceListTypeToken extends TypeToken<List<CameraInfo>> {
}
