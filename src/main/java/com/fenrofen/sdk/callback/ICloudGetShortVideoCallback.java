package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.VideoInfo;
import java.util.ArrayList;

public interface ICloudGetShortVideoCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<VideoInfo> videoInfoList, String startTime, String endTime);
}
