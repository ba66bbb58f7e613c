package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Empty subclass that captures a generic type for Gson.
 */
public final class ObjectListTypeToken extends TypeToken<List<Object>> {
}
