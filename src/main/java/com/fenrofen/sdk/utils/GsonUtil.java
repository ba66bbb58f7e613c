package com.fenrofen.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** One shared Gson for the SDK's JSON <-> bean conversions. */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /** serializeNulls: also write fields that are null. */
    public static String toJson(Object obj, boolean serializeNulls) {
        return serializeNulls ? new GsonBuilder().serializeNulls().create().toJson(obj) : GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        return GSON.fromJson(json, token.getType());
    }
}
