/*
 * Reads an OkHttp response body as a String and passes a filled ResponseData to the listener for
 * both outcomes. onSuccess casts its obj to String, which matches what convertResponse returns.
 */
package app.http;

import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.RequestUtils;

import okhttp3.Call;
import okhttp3.Response;

public final class StringResponseCallback extends BaseCallback {

    public final ResponseCallback listener;

    public ResponseData response;

    public StringResponseCallback(ResponseCallback listener) {
        super();
        this.listener = listener;
        // Starts out non-null, so onError can fill it even when no success came first.
        response = new ResponseData();
    }

    @Override
    public final void onSuccess(Object obj, Call call, Response response, int tag) {
        String responseBody = (String) obj;

        // A new object for each success, so a listener that kept an earlier result still sees it
        // unchanged.
        this.response = new ResponseData();
        this.response.setUrl(call.request().url().toString());
        this.response.setErrorCaught(false);
        this.response.bindResponseData(responseBody);
        if (response != null) {
            this.response.setStatusCode(response.code());
        }

        Logger.i("StringCallback", "请求--onSuccess--url地址: " + call.request().url().toString() + "; 返回结果: " + responseBody);
        if (listener != null ) {
            listener.onResponse(this.response, tag);
        }
    }

    @Override
    public final Object convertResponse(Response response) {
        try {
            String responseBody = response.body().string();
            // string() has already read the whole body into memory and consumed it, so closing
            // here loses nothing.
            response.close();
            return responseBody;
        } catch (Throwable t) {
            // The original Throwable is rethrown unchecked, so an IOException reaches the caller
            // unwrapped.
            throw rethrow(t);
        }
    }

    @Override
    public final void onError(Call call, Response response, Exception e, int tag) {
        // Writes into the existing object, so fields not set here, such as the status code, keep
        // their earlier values.
        this.response.setErrorCaught(true);
        this.response.setUrl(call.request().url().toString());
        // With no HTTP response the code is 0 and the exception's message is used. Otherwise a
        // code such as 404 is turned into a description by RequestUtils.
        int resultCode = response != null ? response.code() : 0;
        if (resultCode == 0) {
            this.response.setErrorMessage(e.getMessage());
        } else {
            this.response.setErrorMessage(RequestUtils.getRequestDesc(FenrofenSmartSdk.getContext(), resultCode));
        }

        Logger.i("tag", "请求返回异常--url: " + call.request().url().toString() + "; result code: " + resultCode + "; Exception: " + e.getMessage());
        if (listener != null) {
            listener.onResponse(this.response, tag);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
