package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IShareMessageCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<ShareMessage> arrayList) { return null; }
}
