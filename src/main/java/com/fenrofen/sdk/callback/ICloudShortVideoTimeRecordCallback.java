package com.fenrofen.sdk.callback;

import java.util.ArrayList;

public interface ICloudShortVideoTimeRecordCallback {
    void onError(int code, String msg);
    void onSuccess(long endTime, long startTime, String startTimeStr, String endTimeStr, ArrayList typeDataList, ArrayList dateDataList);
}
