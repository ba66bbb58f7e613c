package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.NvrDeviceStatusInfo;
import java.util.ArrayList;

public interface IGetBindDeviceList {
    void onError(int i, String str);
    void onSuccess(ArrayList<NvrDeviceStatusInfo> bindingDevList, ArrayList<NvrDeviceStatusInfo> unbindingDevList);
}
