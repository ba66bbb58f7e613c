package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.ShareUserInfo;
import java.util.ArrayList;

public interface IShareUserListCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<ShareUserInfo> arrayList);
}
