package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.TopicCanBean;
import com.google.gson.reflect.TypeToken;

/**
 * Empty subclass of Gson's TypeToken; it adds no fields or methods.
 */
public final class GsonTypeToken2 extends TypeToken<TopicCanBean> {
}
