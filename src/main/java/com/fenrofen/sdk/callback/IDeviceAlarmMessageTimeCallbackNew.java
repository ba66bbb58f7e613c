package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IDeviceAlarmMessageTimeCallbackNew {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<VideoTimeRecord> arrayList, long j) { return null; }
}
