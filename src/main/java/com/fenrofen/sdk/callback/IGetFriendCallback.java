package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.List;

public class IGetFriendCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(List<FenrofenFriend> list) { return null; }
}
