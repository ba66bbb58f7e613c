package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.Logger;

public abstract class LogBuilderHelper {
    // Logs the builder plus both parts under the tag, then hands back a fresh builder
    public static StringBuilder logAndReset(StringBuilder builder, String first, String second, String tag) {
        Logger.i(tag, builder.append(first).append(second).toString());
        return new StringBuilder();
    }
}
