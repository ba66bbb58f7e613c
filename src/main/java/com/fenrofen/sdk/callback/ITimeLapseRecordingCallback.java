/*
 * Returns time-lapse recording entries as a list, or an error code and message.
 */
package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.TimeLapseRecordingInfo;

import java.util.List;

public interface ITimeLapseRecordingCallback {
    void onSuccess(List<TimeLapseRecordingInfo> timeLapseRecordingInfos);

    void onFailed(int code, String err);
}
