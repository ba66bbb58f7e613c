/*
 * Handles the HTTP reply for visitor messages. The response is logged and its result code obtained
 * through ResultLogger. Only code 1001 leads to parsing the JSON result into VisitorMessage
 * objects for onSuccess. Any other code sends the response's own result code and error message to
 * onError.
 */
package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.bean.VisitorMessage;
import com.fenrofen.sdk.callback.IVisitorMessageCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.JsonUtil;

import java.util.ArrayList;

public final class VisitorMessagesHandler implements ResponseCallback {
    public final IVisitorMessageCallback callback;

    public VisitorMessagesHandler(CloudRecordManager manager, IVisitorMessageCallback callback) {
        // manager is unused
        this.callback = callback;
    }

    @Override
    public void onResponse(ResponseData responseData, int toggleKey) {
        int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->getVisitorMessages: "), "UserRequestManager");
        if (resultCode == 1001) {
            // The JSON is parsed only on this branch, so replies with any other code are never
            // parsed.
            ArrayList<VisitorMessage> messages = JsonUtil.getMessages(responseData.getJsonResult());
            callback.onSuccess(messages);
        } else {
            callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
        }
    }
}
