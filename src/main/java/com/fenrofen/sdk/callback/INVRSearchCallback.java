package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.utils.NvrAddInfo;
import java.util.ArrayList;

public class INVRSearchCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(boolean z, ArrayList<NvrAddInfo> arrayList) { return null; }
}
