package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class AlarmAreaCallback {
    public AlarmAreaCallback(FenrofenUser fenrofenUser, RoiInfo roiInfo, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
