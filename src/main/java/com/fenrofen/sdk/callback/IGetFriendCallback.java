package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.FenrofenFriend;
import java.util.List;

public interface IGetFriendCallback {
    void onError(int i, String str);
    void onSuccess(List<FenrofenFriend> list);
}
