package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<Object>, keeping the generic list type available at runtime for
 * deserialization.
 */
public final class ListTypeToken extends TypeToken<List<Object>> {
}
