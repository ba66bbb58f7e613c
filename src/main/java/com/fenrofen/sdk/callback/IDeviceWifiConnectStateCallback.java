package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.WifiBean;
import java.util.ArrayList;

public interface IDeviceWifiConnectStateCallback {
    String onError(int i, String str);
    String onSuccess(ArrayList<WifiBean> arrayList);
}
