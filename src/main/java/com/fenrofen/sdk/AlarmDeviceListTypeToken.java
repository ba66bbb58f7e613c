package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DevicesWithNewestMsg;
import com.google.gson.reflect.TypeToken;
import java.util.List;

/** Gson type of the "device" array of the alarm lists with newest message. */
public final class AlarmDeviceListTypeToken extends TypeToken<List<DevicesWithNewestMsg>> {
}
