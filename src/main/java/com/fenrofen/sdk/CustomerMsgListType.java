package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CustomerMessage;
import com.google.gson.reflect.TypeToken;
import java.util.List;

/** Gson type of a customer message list. */
public final class CustomerMsgListType extends TypeToken<List<CustomerMessage>> {
}
