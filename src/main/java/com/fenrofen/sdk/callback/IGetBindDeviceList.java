package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IGetBindDeviceList {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<NvrDeviceStatusInfo> arrayList, ArrayList<NvrDeviceStatusInfo> arrayList1) { return null; }
}
