package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing TypeToken keeps the generic type List<Integer> available at runtime, which Gson
 * needs to deserialize a list of integers.
 */
public final class GsonTypeToken extends TypeToken<List<Integer>> {
    public GsonTypeToken() {
    }
}
