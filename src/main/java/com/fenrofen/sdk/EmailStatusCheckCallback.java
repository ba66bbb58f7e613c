/*
 * Carries the account and the country and phone codes captured before a redirect step, so the
 * status check can be sent once that step completes. Building the signed request and handling its
 * response both happen in onSuccess, and each answer ends at the one string-result callback.
 */
package com.fenrofen.sdk;

import app.http.HttpRequest;
import app.http.PostRequest;
import app.http.RequestParams;
import com.fenrofen.sdk.callback.IRedirectCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.SdkUtils;
import app.http.StringResponseCallback;

/**
 * Email-status check: either proceeds with a signed check-status HTTP call
 * or forwards the redirect error to the callback.
 */
public final class EmailStatusCheckCallback implements IRedirectCallback {
    public final CloudRecordManager controller;
    public final String account;
    public final String countryCode;
    public final String phoneCode;
    public final FenrofenUser user;
    public final IStringResultCallback callback;

    public EmailStatusCheckCallback(CloudRecordManager controller, String account,
                             String countryCode, String phoneCode,
                             FenrofenUser user, IStringResultCallback callback) {
        this.controller = controller;
        this.account = account;
        this.countryCode = countryCode;
        this.phoneCode = phoneCode;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public final void onError(int resultCode, String errorMessage) {
        callback.onError(resultCode, errorMessage);
    }

    @Override
    public final void onSuccess() {
        // Six parameters are added below. The account is encoded with the endpoint path and the
        // same millisecond value that is sent as localTime, so both come from one clock read.
        final RequestParams requestParams = new RequestParams(6);
        long now = System.currentTimeMillis();
        requestParams.putParam("userAccount", SdkUtils.encodeParam(this.account, "/v1/app/email/check/status", now));
        requestParams.putParam("localTime", String.valueOf(now));
        requestParams.putParam("countryCode", this.countryCode);
        requestParams.putParam("phoneCode", this.phoneCode);
        // A second clock read supplies the signature timestamp. It and the 8-character nonce are
        // both sent as params and passed to signWithPhoneKey.
        long sign = System.currentTimeMillis();
        String genEmailSign = SdkUtils.createRandom(true, 8);
        BuilderLogUtils.logAppend(
                new StringBuilder("--->getEmailSign: ").append(this.countryCode).append("---").append(this.phoneCode).append("---"),
                FenrofenSmartSdk.apiServer ,
                "UserRequestManager");
        requestParams.putParam("signatureNonce", genEmailSign);
        requestParams.putParam("timestamp", String.valueOf(sign));
        final String request = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/email/check/status");
        HttpRequest httpRequest = new PostRequest(request)
            .headers(SdkUtils.getOKHttpHeader("/v1/app/email/check/status"))
            .params(requestParams.signWithPhoneKey(genEmailSign, String.valueOf(sign)));
        httpRequest.tag = this.user;
        httpRequest.execute(new StringResponseCallback((responseData, requestCode) -> {
                controller.getClass();
                // Success requires result code 1001. If the code is 1001 but the JSON has no
                // result key, the method returns without calling the callback at all.
                if (ResponseLogHelper.logAndGetResultCode(responseData,
                        ResponseMessageBuilder.build(responseData, new StringBuilder("--->getEmailSign: "), "---"),
                        "UserRequestManager") == 1001) {
                    if (responseData.getJsonResult().has("result")) {
                        ResultDeliveryHelper.deliverResult(responseData, "result", callback);
                    }
                    return;
                }
                // Any other code reports the response's own code and error message.
                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
            }));
    }
}
