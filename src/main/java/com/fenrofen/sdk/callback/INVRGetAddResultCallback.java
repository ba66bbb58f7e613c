package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.List;

public class INVRGetAddResultCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(List<NvrAddInfo> list) { return null; }
}
