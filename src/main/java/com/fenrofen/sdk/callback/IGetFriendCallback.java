package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.List;

public interface IGetFriendCallback {
    String onError(int i, String str);
    Bitmap onSuccess(List<FenrofenFriend> list);
}
