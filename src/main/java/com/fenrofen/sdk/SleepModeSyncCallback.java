package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;

import io.reactivex.ObservableEmitter;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

// Callback listener to handle device info retrieval and update sleep mode status
public final class SleepModeSyncCallback implements IStringResultCallback {

    // Instance variables
    public final RequestResult result;
    public final ResponseData callbackResponseData;
    public final FenrofenDevice device;
    public final ObservableEmitter emitter;
    public final List deviceList;

    // Constructor
    public SleepModeSyncCallback(RequestResult requestResult, ResponseData responseData,
                                 FenrofenDevice fenrofenDevice, ObservableEmitter emitter, List list) {
        this.result = requestResult;
        this.callbackResponseData = responseData;
        this.device = fenrofenDevice;
        this.emitter = emitter;
        this.deviceList = list;
    }

    // onError: Called when there is an error in fetching the data
    @Override
    public final void onError(int code, String message) {
        // A failed sleep-mode query still reports success. The device list comes from the first
        // response, so this step can never fail the whole fetch. Sleep modes are simply left
        // unchanged.
        result.setSuccess(true);
        result.setResult(callbackResponseData.getResult());
        result.setDeviceList(FenrofenDeviceUtil.ParsingDevice(device)); // Parse the device object to create a list of devices
        result.setFenrofenDevice(device);
        // Every path in this class emits exactly one onNext. None calls onComplete or onError.
        emitter.onNext(result); // Emit the updated request result back
    }

    // onSuccess: Called when the data retrieval is successful
    @Override
    public final void onSuccess(String str) {
        BaseJSONObject json = null;
        try {
            // Parse the JSON string into a BaseJSONObject
            json = new BaseJSONObject(str);
        } catch (JSONException e) {
            // A parse failure leaves json null. That is handled below as "no result", so it falls
            // back to the default result instead of throwing.
            e.printStackTrace();
        }

        // A missing or unparseable body, or an empty "result", all take the same default path.
        String user_result = json == null ? null : json.getString("result");

        // If the result is null or empty, return default device settings
        if (user_result == null || user_result.isEmpty()) {
            result.setSuccess(true);
            result.setResult(callbackResponseData.getResult());
            result.setDeviceList(FenrofenDeviceUtil.ParsingDevice(device)); // Parse the device object to get a list of devices
            result.setFenrofenDevice(device);
            emitter.onNext(result); // Emit the updated request result back
            return;
        }

        // Parse user_result (JSON string) into a Map containing device IDs and their corresponding settings
        Map<String, Map<String, Object>> idMap = GsonUtil.fromJson(user_result, Map.class);

        // Iterate through all device IDs in the map
        for (String id : idMap.keySet()) {
            // For each device in the list, check if the device serial number matches
            for (CameraInfo cameraInfo : (List<CameraInfo>) deviceList) {
                // Entries are matched by serial number. Map ids with no matching camera are
                // ignored, and cameras with no entry keep their current sleep mode.
                if (id.equals(cameraInfo.getSnNum())) {
                    // Retrieve the sleep mode setting for the device and update the CameraInfo
                    Object obj = idMap.get(id).get("118");
                    int sleepModeCode;
                    // The value may be a Double, a String or an Integer; Gson reads JSON numbers
                    // in an untyped Map as Double. A missing key or any other type becomes 0. For
                    // example, 2.0 becomes 2 and "1" becomes 1.
                    if (obj instanceof Double) {
                        sleepModeCode = ((Double) obj).intValue();
                    } else if (obj instanceof String) {
                        sleepModeCode = Integer.valueOf((String) obj);
                    } else if (obj instanceof Integer) {
                        sleepModeCode = (int) obj;
                    } else {
                        sleepModeCode = 0;
                    }
                    cameraInfo.setSleepModeByCode(sleepModeCode);
                }
            }
        }

        // Update the result object with the device list and fenrofenDevice
        result.setSuccess(true);
        result.setResult(callbackResponseData.getResult());
        // This runs after the loop, so the device list is parsed only once the sleep-mode updates
        // are done.
        result.setDeviceList(FenrofenDeviceUtil.ParsingDevice(device)); // Re-parse the device object
        result.setFenrofenDevice(device);
        emitter.onNext(result); // Emit the final updated request result back
    }
}
