package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IShareUserListCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<ShareUserInfo> arrayList) { return null; }
}
