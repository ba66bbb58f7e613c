package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IGetFaceListCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<FaceInfo> arrayList) { return null; }
}
