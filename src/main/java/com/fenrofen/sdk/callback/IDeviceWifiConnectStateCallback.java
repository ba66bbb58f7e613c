package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.WifiBean;
import java.util.ArrayList;

public class IDeviceWifiConnectStateCallback {
    public void onError(int i, String str) {}
    public void onSuccess(ArrayList<WifiBean> arrayList) {}
}
