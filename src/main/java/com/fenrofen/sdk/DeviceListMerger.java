package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;

import io.reactivex.functions.BiFunction;

/**
 * Used to combine two device-list results. The first supplies the FenrofenDevice, and the second's
 * device list becomes its IoT device list. Both inputs must be RequestResult, or the casts throw
 * ClassCastException.
 */
public final class DeviceListMerger implements BiFunction {

  @Override
  public final Object apply(Object first, Object second) {
    // Cast the first input object to a RequestResult.
    RequestResult privateRequestResult = (RequestResult) first;

    // Cast the second input object to a RequestResult.
    RequestResult restRequestResult =  (RequestResult) second;

    // Create a new RequestResult object to store the merged result.
    RequestResult mergedRequestResult = new RequestResult();

    // Check if both requests were successful.
    if (privateRequestResult.isSuccess() && restRequestResult.isSuccess()) {
      // Get the FenrofenDevice object from the first result.
      FenrofenDevice fenrofenDevice = privateRequestResult.getFenrofenDevice();

      // Check for NVR (Network Video Recorder) within the device.
      JsonUtil.hasNvr(fenrofenDevice);

      // Add the second result's device list as the IoT device list of the FenrofenDevice object.
      fenrofenDevice.setNewIoTDeviceList(restRequestResult.getDeviceList());

      // Set the success status of the merged result to true.
      mergedRequestResult.setSuccess(true);

      // Attach the updated FenrofenDevice object to the merged result.
      mergedRequestResult.setFenrofenDevice(fenrofenDevice);
    } else {
      // If either request failed, set the success status to false.
      mergedRequestResult.setSuccess(false);

      // Log the result codes from both requests.
      Logger.i("tag", "getDeviceList_1 error ------ old:" + restRequestResult.getResultCode() + "_IoT:" + privateRequestResult.getResultCode());

      // Determine the error result to attach to the merged result based on which request failed.
      if (privateRequestResult.getResultCode() == 1001) {
        // If the first request returned code 1001, use the second request's error code and message.
        mergedRequestResult.setResultCode(restRequestResult.getResultCode());
        // When the first result carries 1001, the failure is taken to come from the second result,
        // so the second result's code and message are reported.
        mergedRequestResult.setErrorMsg(restRequestResult.getErrorMsg());
      } else {
        // Otherwise, use the first request's error code and message.
        mergedRequestResult.setResultCode(privateRequestResult.getResultCode());
        // In every other case the first result's error is reported, even if the second also
        // failed.
        mergedRequestResult.setErrorMsg(privateRequestResult.getErrorMsg());
      }
    }

    // Return the merged result.
    return mergedRequestResult;
  }
}
