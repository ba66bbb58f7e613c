package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.TopicDetailBean;
import com.google.gson.reflect.TypeToken;

/** Gson type of one topic detail. */
public final class TopicDetailType extends TypeToken<TopicDetailBean> {
}
