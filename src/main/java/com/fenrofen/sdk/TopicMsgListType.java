package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.TopicMsgListBean;
import com.google.gson.reflect.TypeToken;
import java.util.List;

/** Gson type of a topic message list. */
public final class TopicMsgListType extends TypeToken<List<TopicMsgListBean>> {
}
