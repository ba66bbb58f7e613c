/*
 * Gson type token subclass that captures TopicCanBean as the target type.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.TopicCanBean;
import com.google.gson.reflect.TypeToken;

public final class JsonTypeToken extends TypeToken<TopicCanBean> {
}
