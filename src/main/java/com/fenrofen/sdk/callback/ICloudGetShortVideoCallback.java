package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.VideoInfo;
import java.util.ArrayList;

public class ICloudGetShortVideoCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<VideoInfo> arrayList, String str, String str1) { return null; }
}
