/*
 * Gson TypeToken that captures List<DeviceServiceStatusInfo>, so a JSON array can be deserialized
 * into that generic list.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceServiceStatusInfo;
import java.util.List;
import com.google.gson.reflect.TypeToken;

public final class JsonTypeTokenC extends TypeToken<List<DeviceServiceStatusInfo>> {
}
