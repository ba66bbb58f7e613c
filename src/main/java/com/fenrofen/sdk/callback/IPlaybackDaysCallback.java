package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public interface IPlaybackDaysCallback {
    void onFailed(String str);
    void onSuccess(ArrayList<Integer> arrayList);
}
