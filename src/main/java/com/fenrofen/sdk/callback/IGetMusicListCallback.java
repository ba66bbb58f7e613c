package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IGetMusicListCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<FenrofenMusic> arrayList) { return null; }
}
