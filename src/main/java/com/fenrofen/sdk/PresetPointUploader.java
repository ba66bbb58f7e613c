/*
 * Uploads a preset-point image to OSS once a credentials request returns. The reply's result
 * object supplies the access key, secret, token, endpoint and bucket, from which an STS credential
 * provider and an HTTPS client are built. The file is then uploaded asynchronously under a key for
 * each user. Progress goes to OssProgressListener, and completion goes to
 * PresetImageUploadCallback, which receives this uploader and the object key. Errors from the
 * credentials request reach the listener without their code.
 */
package com.fenrofen.sdk;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.HttpProtocol;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

import java.io.File;

import org.json.JSONException;

public final class PresetPointUploader implements IStringResultCallback {
    public final File file;
    public final String userId;
    public final FenrofenDeviceListener listener;

    public PresetPointUploader(File file, String userId, FenrofenDeviceListener listener) {
        this.file = file;
        this.userId = userId;
        this.listener = listener;
    }

    @Override
    public void onError(int error, String errorMsg) {
        // Only the message is passed on; the error code is dropped.
        this.listener.onFailed(errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        String oss_ak = "";
        String oss_sk = "";
        String oss_token = "";
        String oss_endpoint = "";
        String oss_bucketName = "";

        try {
            // The credentials sit in the nested "result" object of the reply.
            BaseJSONObject jsonObject = new BaseJSONObject(result).optBaseJSONObject("result");
            oss_ak = jsonObject.optString("ak");
            oss_sk = jsonObject.optString("sk");
            oss_token = jsonObject.optString("token");
            oss_endpoint = jsonObject.optString("endpoint");
            oss_bucketName = jsonObject.optString("bucket");
        } catch (JSONException e) {
            System.err.println(e.getMessage());
        }

        OSSStsTokenCredentialProvider ossStsTokenCredentialProvider = new OSSStsTokenCredentialProvider(oss_ak, oss_sk, oss_token);
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are 15 seconds for both connection and socket, the client allows at most 5
        // concurrent requests, and a failed request is retried up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setHttpProtocol(HttpProtocol.HTTPS);
        OSSClient oss = new OSSClient(FenrofenSdk.getInstance().getContext(), oss_endpoint, ossStsTokenCredentialProvider, conf);
        String bucketName = oss_bucketName;
        // store under the given id's folder when one is set, else under the logged-in user's
        String objectKey = "appV2/preset-point/" + FenrofenUser.getInstance().getUserInfo().getUserID() + "/" + file.getName();
        // For example, userId "42" and file shot.jpg give the key appV2/preset-point/42/shot.jpg.
        if (!TextUtils.isEmpty(userId)) {
            objectKey = "appV2/preset-point/" + userId + "/" + file.getName();
        }
        String filePath = file.getPath();
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        put.setProgressCallback(new OssProgressListener());

        // The object key travels with this uploader into the completion callback.
        oss.asyncPutObject(put, new PresetImageUploadCallback(this, objectKey));
    }
}
