package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.ShareFriendInfo;
import java.util.ArrayList;

public class IQueryFriendListForDeviceCallback {
    public void onError(int i, String str) {}
    public int onSuccess(ArrayList<ShareFriendInfo> arrayList) { return 0; }
}
