/*
 * Receives upload progress reports from the Alibaba Cloud OSS SDK, expecting each request to be a
 * PutObjectRequest.
 */
package com.fenrofen.sdk;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public final class OssProgressListener implements OSSProgressCallback {
    public void onProgress(Object request, long currentSize, long totalSize) {
        PutObjectRequest req = (PutObjectRequest) request;
    }
}
