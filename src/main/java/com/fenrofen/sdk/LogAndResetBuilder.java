package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

/**
 * Logs builder content via Logger.i(tag, builder.append(json).toString())
 * and returns a fresh StringBuilder.
 */
public abstract class LogAndResetBuilder {
    /**
     * Appends the json text to sb, logs the whole text, and returns a new empty builder; sb keeps
     * the appended content.
     */
    public static StringBuilder logAndReset(BaseJSONObject json, StringBuilder sb, String tag) {
        Logger.i(tag, sb.append(json.toString()).toString());
        return new StringBuilder();
    }
}
