package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

/** Gson TypeToken subclass. */
public final class JsonTypeToken extends TypeToken {
    // all functionality provided by TypeToken
}
