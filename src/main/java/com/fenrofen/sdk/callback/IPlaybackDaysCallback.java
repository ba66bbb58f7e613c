package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IPlaybackDaysCallback {
    public String onFailed(String str) { return null; }
    public Bitmap onSuccess(ArrayList<Integer> arrayList) { return null; }
}
