package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

/**
 * Helper {@link TypeToken} used by Gson.
 */
public final class WifiListTypeToken extends TypeToken {
}
