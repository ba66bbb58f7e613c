package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token for a list type.
 */
public final class ListTypeToken extends TypeToken {
}
