/*
 * Gson TypeToken subclass declared as a raw type, with no type argument.
 */
package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

public final class JsonTypeTokenA extends TypeToken {
}
