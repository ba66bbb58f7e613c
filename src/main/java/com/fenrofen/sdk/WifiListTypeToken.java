package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceWifiListBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Helper {@link TypeToken} used by Gson.
 */
public final class WifiListTypeToken extends TypeToken<List<DeviceWifiListBean>> {
}
