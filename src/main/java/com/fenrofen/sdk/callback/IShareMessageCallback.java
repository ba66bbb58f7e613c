package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.ShareMessage;
import java.util.ArrayList;

public interface IShareMessageCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<ShareMessage> arrayList);
}
