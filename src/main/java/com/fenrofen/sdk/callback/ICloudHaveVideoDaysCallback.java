package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public interface ICloudHaveVideoDaysCallback {
    String onError(int i, String str);
    Bitmap onSuccess(String str, ArrayList<Integer> arrayList);
}
