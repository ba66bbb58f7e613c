package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import java.util.ArrayList;

public interface ICloudAlarmMessageTimeCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<VideoTimeRecord> arrayList);
}
