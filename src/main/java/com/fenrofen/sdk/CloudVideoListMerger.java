/*
 * Appends a fixed set of extra records to each successful cloud video time-record result before
 * handing it on; errors pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ICloudVideoTimeRecordCallback;

import java.util.ArrayList;

public final class CloudVideoListMerger implements ICloudVideoTimeRecordCallback {
    public final ArrayList extraRecords;
    public final ICloudVideoTimeRecordCallback callback;

    public CloudVideoListMerger(ArrayList extraRecords, ICloudVideoTimeRecordCallback callback) {
        this.extraRecords = extraRecords;
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onError(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result, ArrayList records) {
        if (this.extraRecords != null) {
            records.addAll(this.extraRecords);
        }

        this.callback.onSuccess(result, records);
    }
}
