package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RefreshInfo;
import com.fenrofen.sdk.callback.IGetRefreshInfoCallback;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Listener for handling refresh information requests (P2P).
 * This class implements the `CameraPlayerListener` interface,
 * handling success and failure cases for retrieving refresh information via P2P.
 */
public final class RefreshInfoP2pListener implements CameraPlayerListener {

  // Reference to the FenrofenDeviceController instance managing the camera or device interactions.
  public final FenrofenDeviceController controller;

  // Callback interface for handling success or failure of refresh info retrieval.
  public final IGetRefreshInfoCallback callback;

  // Constructor to initialize the RefreshInfoP2pListener with controller and callback.
  public RefreshInfoP2pListener(FenrofenDeviceController controller, IGetRefreshInfoCallback callback) {
    // Initialize the class-level variables with the provided controller and callback.
    this.controller = controller;
    this.callback = callback;
  }

  // Handles the failure callback when the request to get refresh info fails.
  @Override
  public final void PPFailureError(String errorMessage) {
    //  Log the failure error message for debugging purposes.
    LogUtils.logConcat("--->getRefreshInfo--P2P: ", errorMessage, controller.TAG);

    // Notify the callback with a failure code (-1) and the error message.
    callback.onFailed(-1, errorMessage);
  }

  // Handles the success callback when the request to get refresh info is successful.
  @Override
  public final void PPSuccessHandler(String responseData) {
    // Log the response data received from the P2P request.
    Logger.i(controller.TAG, "--->getRefreshInfo--P2P: " + responseData);

    // Parse the received response data into a RefreshInfo object.
    RefreshInfo refreshInfo = JsonUtil.getRefreshInfoP2p(responseData);

    // If parsing the response data failed, notify the callback with an error code (103).
    if (refreshInfo == null) {
      // 103 is this listener's code for an unparseable reply, while a P2P failure uses -1. Both
      // outcomes call the callback directly on the thread delivering the P2P result, with no
      // main-thread hop.
      callback.onFailed(103, "Parse json error");
      return;
    }

    // If parsing is successful, notify the callback with the parsed RefreshInfo object.
    callback.onSuccess(refreshInfo);
  }
}
