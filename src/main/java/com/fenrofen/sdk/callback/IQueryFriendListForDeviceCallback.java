package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareFriendInfo;
import java.util.ArrayList;

public interface IQueryFriendListForDeviceCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<ShareFriendInfo> arrayList);
}
