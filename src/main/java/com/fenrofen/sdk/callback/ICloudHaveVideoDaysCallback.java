package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public interface ICloudHaveVideoDaysCallback {
    void onError(int i, String str);
    void onSuccess(String str, ArrayList<Integer> arrayList);
}
