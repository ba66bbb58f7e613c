package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type token, used to carry a generic type for deserialization.
 */
public final class ParamsTypeToken2 extends TypeToken {
}
