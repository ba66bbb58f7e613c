package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareFriendInfo;
import java.util.ArrayList;

public interface IQueryFriendListForDeviceCallback {
    String onError(int i, String str);
    int onSuccess(ArrayList<ShareFriendInfo> arrayList);
}
