package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public interface IDeviceAlarmMessageTimeCallbackNew {
    String onError(int i, String str);
    Bitmap onSuccess(ArrayList<VideoTimeRecord> arrayList, long j);
}
