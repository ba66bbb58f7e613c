package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.VideoInfo;
import java.util.ArrayList;

public interface ICloudGetShortVideoCallback {
    String onError(int i, String str);
    Bitmap onSuccess(ArrayList<VideoInfo> arrayList, String str, String str1);
}
