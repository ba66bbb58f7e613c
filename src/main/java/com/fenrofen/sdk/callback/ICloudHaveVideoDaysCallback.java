package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class ICloudHaveVideoDaysCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(String str, ArrayList<Integer> arrayList) { return null; }
}
