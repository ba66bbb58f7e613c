package com.fenrofen.sdk;

import app.http.GetRequest;
import app.http.HttpRequest;
import app.http.RequestParams;
import app.http.StringResponseCallback;
import android.text.TextUtils;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribes to device list data from the server, processes it, and passes the result to the provided emitter.
 * This class is responsible for fetching the list of devices associated with a user and handling subsequent steps.
 */
public final class DeviceListSubscriber implements ObservableOnSubscribe<RequestResult> {

    // Instance variables
    public final CloudRecordManager requestManager;  // Reference to the CloudRecordManager object to handle HTTP requests
    /**
     * Handed to the request unchanged as its extra field, and also stored for later use.
     */
    public final Object iotClientCallback;  // Object attached to the HTTP request

    // Constructor to initialize the DeviceListSubscriber with required data
    public DeviceListSubscriber(CloudRecordManager requestManager, Object iotClientCallback) {
        this.requestManager = requestManager;  // Initialize the CloudRecordManager
        this.iotClientCallback = iotClientCallback;  // Set the object attached to the request
    }

    /**
     * Subscribes to device list data.
     *
     * @param emitter Emitter to send the result when observing the subscribed data.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // Create an instance of RequestResult to hold the result of the request
        RequestResult result = new RequestResult();

        // Define the request parameters for fetching the device info
        RequestParams requestParams = ResultFactory.createResult(5, "funSwitch", String.valueOf(1));

        // Log the start of the device list retrieval process
        Logger.i("UserRequestManager", "--->getDeviceList--start: ", FenrofenSmartSdk.apiServer + "/v1/app/device/info/get");

        // Construct the API URL for getting the device list
        String apiString = StringConcat.concat(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/info/get");

        // Create the HTTP GET request
        HttpRequest request = new GetRequest(apiString)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/device/info/get"))
                .params(requestParams.signWithUserToken());
        request.tag = this.iotClientCallback;  // Attach the object to the request

        // Enqueue the request to be sent asynchronously
        request.execute(new StringResponseCallback((responseData, code) -> {
            // Log the response from the server
            Logger.i("tag", "--->getDeviceList:", responseData.getResult());

            // Set the result code from the response in the RequestResult object
            result.setResultCode(responseData.getResultCode());

            // Only code 1001 proceeds to parsing. Any other code emits a failed result that
            // carries the response code.
            if (responseData.getResultCode() == 1001) {
                // If the result code is 1001, proceed to further processing
                BaseJSONObject object = responseData.getJsonResult();  // Get JSON response
                // The user cache is cleared only when the flag is present and true, before the new
                // device list is parsed and stored.
                if (object.has("clearLocalCache") && object.optBoolean("clearLocalCache")) {
                    this.requestManager.clearUserCache();  // Clear the local cache if needed
                }

                // Parse the response data into a FenrofenDevice object
                FenrofenDevice mFenrofenDevice = JsonUtil.getFenrofenDevice(responseData.getJsonResult());
                // Stored globally before the sleep-mode query, so other readers may see cameras
                // whose sleep mode is not filled in yet.
                FenrofenUser.getInstance().setFenrofenDevice(mFenrofenDevice);  // Set the FenrofenDevice in the FenrofenUser instance

                // Get a list of all devices from the FenrofenDevice
                List list = mFenrofenDevice.getAllList();

                // Create list to hold IoT camera information
                List cameraIotsInfoList = new ArrayList();

                // List to store the specific parameter keys for the devices
                List paraKeys = new ArrayList();
                // This key must match the one SleepModeSyncCallback reads from each device's
                // reply.
                paraKeys.add("118");  // Add the parameter key 118

                // Process each device in the list
                for (Object cameraInfo : list) {
                    // Only IoT devices that are not low-power, not as-friend and not chimes are
                    // queried. All others keep their current sleep mode.
                    if (((CameraInfo) cameraInfo).isIot() && !((CameraInfo) cameraInfo).isLowPowerDevice() && !((CameraInfo) cameraInfo).isAsFriend() && !((CameraInfo) cameraInfo).isChime()) {
                        // Create a CameraIotsInfo object to hold device-specific data
                        CameraIotsInfo info = new CameraIotsInfo();
                        info.setIotType(((CameraInfo) cameraInfo).getIotType());
                        info.setThingName(((CameraInfo) cameraInfo).getAwsThingName());
                        info.setSn(((CameraInfo) cameraInfo).getSnNum());
                        info.setDpGetParas(paraKeys);  // Set the parameter keys for the device
                        cameraIotsInfoList.add(info);  // Add to the list
                    }

                    // If the device has a relay license, check if it is associated with any chime
                    if (!TextUtils.isEmpty(((CameraInfo) cameraInfo).getRelayLicenseID())) {
                        // The camera is linked to the first chime whose serial number equals its
                        // relay license ID. The break keeps a camera from being added twice.
                        for (Object chime : mFenrofenDevice.getChimes()) {
                            if (((CameraInfo) chime).getSnNum().equals(((CameraInfo) cameraInfo).getRelayLicenseID())) {
                                ((CameraInfo) chime).addChimeSub((CameraInfo) cameraInfo);  // Link the camera to the chime
                                break;
                            }
                        }
                    }
                }

                // If there are no IoT devices to process, finalize the result
                if (cameraIotsInfoList.size() == 0) {
                    // No device needs querying, so the result is emitted right away instead of
                    // waiting for the IoT query.
                    result.setSuccess(true);
                    result.setResult(responseData.getResult());
                    result.setDeviceList(FenrofenDeviceUtil.ParsingDevice(mFenrofenDevice));  // Parse the device list
                    result.setFenrofenDevice(mFenrofenDevice);
                    emitter.onNext(result);  // Emit the result
                    return;  // Return if no IoT devices are found
                }

                // Query the camera IoT devices using the provided request manager and callback
                this.requestManager.queryCamerasIots(DeviceListSubscriber.this, cameraIotsInfoList,
                        new SleepModeSyncCallback(result, responseData, mFenrofenDevice, emitter, list));
            } else {
                // If the result code is not 1001, handle failure case
                Logger.i("tag", ResultCodeAppender.appendResultCode(responseData, new StringBuilder("--->getDeviceList failed ,code:"), " ;message:").append(responseData.getErrorMessage()).toString());
                // Only the code set above is carried; no device list or error message is attached.
                result.setSuccess(false);  // Mark the result as a failure
                emitter.onNext(result);  // Emit the result
            }
        }));
    }
}
