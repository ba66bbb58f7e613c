/*
 * Logging helper that finishes one message and starts the next one.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public abstract class LogBuilderUtil {

    public static StringBuilder appendAndLog(StringBuilder builder,
                                      String prefix, String device, String suffix,
                                      String tag) {
        // Appends to the caller's builder, so it changes it; e.g. an empty builder with prefix
        // "id=", device "A1" and suffix ";" logs "id=A1;".
        Logger.i(tag, builder.append(prefix).append(device).append(suffix).toString());
        return new StringBuilder();
    }
}
