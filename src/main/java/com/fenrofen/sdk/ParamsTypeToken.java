package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

/** Gson type token used in JSON parsing. */
public final class ParamsTypeToken extends TypeToken {
}
