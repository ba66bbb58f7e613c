package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public interface IPlaybackDaysCallback {
    String onFailed(String str);
    Bitmap onSuccess(ArrayList<Integer> arrayList);
}
