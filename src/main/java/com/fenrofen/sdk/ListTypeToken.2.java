package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

/**
 * An empty subclass, so Gson can capture the generic type through the subclass.
 */
public final class ListTypeToken extends TypeToken {

    public ListTypeToken() {
    }

}
