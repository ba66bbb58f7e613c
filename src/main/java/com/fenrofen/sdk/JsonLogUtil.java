package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import java.util.Map;

/**
 * Small helpers for the repeated "put into a map -> log a map as json" pattern used by request builders.
 */
public abstract class JsonLogUtil {

    /** Puts {@code value} at {@code key} into {@code params} and logs {@code logged} as JSON under {@code logTag}. */
    public static void putAndLogJson(Map params, String key, String value, Map logged, String logTag) {
        params.put(key, value);
        Logger.i(logTag, GsonUtil.toJson(logged));
    }
}
