/*
 * Handles one device's IoT reply within a batch. The reply's JSON fields are copied into a map
 * stored under the device serial, and a shared countdown drops by one whether the reply parses,
 * fails to parse or errors. Whichever callback brings the count to zero builds the batch
 * RequestResult and emits it. A request that never calls back therefore keeps the batch from
 * emitting.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

// getCamerasIots callback
public final class CamerasIotsCallback implements IStringResultCallback {
    public final CloudRecordManager owner;

    public final HashMap resultMap;

    public final CameraIotsInfo info;

    /**
     * A shared one-element array that any successful parse sets to true; it is not reset here, so
     * one success is enough for the batch to succeed.
     */
    public final boolean[] successFlags;

    public final int[] pendingCount;

    public final RequestResult result;

    public final ObservableEmitter emitter;

    public CamerasIotsCallback(CloudRecordManager manager, HashMap map, CameraIotsInfo cameraIotsInfo,
                                 boolean[] flags, int[] countdown, RequestResult requestResult,
                                 ObservableEmitter observableEmitter) {
        this.owner = manager;
        this.resultMap = map;
        this.info = cameraIotsInfo;
        this.successFlags = flags;
        this.pendingCount = countdown;
        this.result = requestResult;
        this.emitter = observableEmitter;
    }

    public void onError(int error, String errorMsg) {
        String str = "--->getCamerasIots--Fenrofen: errorCode: " + error + "; errorMsg" + errorMsg;
        Logger.i("UserRequestManager", str);
        // Errors still count down, otherwise the batch could never reach zero and emit.
        pendingCount[0]--;
        if (pendingCount[0] == 0) {
            if (successFlags[0]) {
                result.setSuccess(true);
                result.setResultCode(1001);
                result.setResult(GsonUtil.toJson(resultMap));
            } else {
                result.setSuccess(false);
                result.setResultCode(-1);
                result.setErrorMsg(errorMsg);
            }
            emitter.onNext(result);
        }
    }

    public void onSuccess(String s) {
        String str = "--->getCamerasIots--Fenrofen: " + s;
        Logger.i("UserRequestManager", str);
        try {
            // Each top-level key of the reply becomes a map entry, so a reply such as
            // {"a":1,"b":2} is stored as {a=1, b=2} under this device's serial.
            BaseJSONObject obj = new BaseJSONObject(s);
            Iterator keys = obj.keys();
            HashMap iotMap = new HashMap();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                iotMap.put(key, obj.opt(key));
            }
            resultMap.put(info.getSn(), iotMap);
            successFlags[0] = true;
            pendingCount[0]--;
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure counts down without setting the success flag or adding an entry for
            // this device.
            pendingCount[0]--;
        }
        // Example: with pendingCount at 2, the first reply leaves 1 and emits nothing. The second
        // reaches 0 and emits code 1001 if either reply parsed, else -1 with an empty message.
        if (pendingCount[0] == 0) {
            if (successFlags[0]) {
                result.setSuccess(true);
                result.setResultCode(1001);
                result.setResult(GsonUtil.toJson(resultMap));
            } else {
                result.setSuccess(false);
                result.setResultCode(-1);
                result.setErrorMsg("");
            }
            emitter.onNext(result);
        }
    }
}
