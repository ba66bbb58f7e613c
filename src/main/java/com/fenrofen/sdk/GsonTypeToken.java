package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

import com.fenrofen.sdk.bean.ShareUserInfo;

import java.util.ArrayList;

/**
 * Subclassing TypeToken keeps the generic type ArrayList<ShareUserInfo> available at runtime, which
 * Gson needs to deserialize the share-user list.
 */
public final class GsonTypeToken extends TypeToken<ArrayList<ShareUserInfo>> {
    public GsonTypeToken() {
    }
}
