/*
 * An empty subclass of Gson's TypeToken, declared without a type argument.
 */
package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

public final class ResultTypeToken extends TypeToken {
}
