/*
 * Bridges an OSS put-object upload of a preset image to the uploader's listener. Success reports
 * the stored str rather than anything from the OSS result, and failure reports an exception
 * message. Both paths log under the literal tag "tag".
 */
package com.fenrofen.sdk;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenrofen.sdk.utils.Logger;

/** Forwarder: Aliyun upload completion for a preset image. */
public final class PresetImageUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    public final PresetPointUploader uploader;
    /**
     * Handed to the listener on success; the request and result objects are ignored.
     */
    public final String str;

    public PresetImageUploadCallback(PresetPointUploader uploader, String str) {
        this.uploader = uploader;
        this.str = str;
    }

    @Override public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        Logger.i("tag", "--->uploadPresetImage--onSuccess");
        this.uploader.listener.onSuccess(this.str);
    }

    /**
     * Reports the failure's message (network or storage service) to the uploader's listener.
     */
    @Override public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
        Logger.i("tag", "--->uploadPresetImage--onFailure");
        // The client-side exception wins when it is present; otherwise the service exception's
        // message is used.
        this.uploader.listener.onFailed(clientExcepion != null ? clientExcepion.getMessage() : serviceException.getMessage());
    }
}
