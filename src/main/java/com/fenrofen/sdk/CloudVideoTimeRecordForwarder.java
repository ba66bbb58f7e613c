/*
 * Relays the outcome of a cloud video time record query, and errors pass straight to the caller's
 * callback. On success, a timeRange of 3 sends the returned list back into
 * CloudRecordManager.getCloudVideoTimeRecordInDayAli with the saved query fields and the same
 * callback, so the caller hears only from that follow-up query. Any other timeRange adds
 * localDates to the returned list and reports it.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;

import java.util.ArrayList;

// Callback for cloud video time records (type 3 continues the query, otherwise appends the extra dates)
public final class CloudVideoTimeRecordForwarder implements ICloudVideoTimeRecordCallback {
    public final ICloudVideoTimeRecordCallback callback;
    public final String deviceCode;
    public final int eventType;
    public final Object extra;
    public final CloudRecordManager manager;
    public final String localDate;
    public final ArrayList localDates;
    public final int month;
    public final int timeRange;
    public final int year;

    public CloudVideoTimeRecordForwarder(CloudRecordManager manager, int timeRange, String deviceCode,
                                         int year, int month, int eventType,
                                         String localDate, Object extra,
                                         ICloudVideoTimeRecordCallback callback, ArrayList localDates) {
        this.manager = manager;
        this.timeRange = timeRange;
        this.deviceCode = deviceCode;
        this.year = year;
        this.month = month;
        this.eventType = eventType;
        this.localDate = localDate;
        this.extra = extra;
        this.callback = callback;
        this.localDates = localDates;
    }

    @Override // com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback
    public final void onError(int errorCode, String errorMsg) {
        this.callback.onError(errorCode, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback
    public final void onSuccess(String str, ArrayList arrayList) {
        // deviceCode, year, month, eventType, localDate and extra are read only on this branch,
        // and the method returns without calling the callback itself.
        if (this.timeRange == 3) {
            this.manager.getCloudVideoTimeRecordInDayAli(arrayList, this.deviceCode, this.year, this.month, this.eventType, this.localDate, this.extra, this.callback);
            return;
        }
        if (this.localDates != null) {
            // The received list is extended in place: received [a, b] with localDates [c] reaches
            // the callback as [a, b, c]; a null localDates leaves the list as received.
            arrayList.addAll(this.localDates);
        }
        this.callback.onSuccess(str, arrayList);
    }
}
