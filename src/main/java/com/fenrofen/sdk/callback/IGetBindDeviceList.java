package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public interface IGetBindDeviceList {
    String onError(int i, String str);
    Bitmap onSuccess(ArrayList<NvrDeviceStatusInfo> arrayList, ArrayList<NvrDeviceStatusInfo> arrayList1);
}
