package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IQueryDeviceListForFriendCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<FenrofenSharedDevice> arrayList) { return null; }
}
