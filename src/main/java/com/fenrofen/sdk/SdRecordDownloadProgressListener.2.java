package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.callback.IProgressCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

import org.json.JSONException;

/**
 * Implementation of the {@link CameraPlayerListener} interface that reports the
 * SD record download progress, or a failure, to the callback on the main thread.
 */
public final class SdRecordDownloadProgressListener implements CameraPlayerListener {

  // Reference to the FenrofenDeviceController instance managing the camera or device interactions
  public final FenrofenDeviceController controller;

  // IProgressCallback interface instance to handle progress updates or errors
  public final IProgressCallback callback;

  /**
   * The controller is used only for its log TAG. Both outcomes reach the callback through tasks
   * posted to the main thread.
   */
  public SdRecordDownloadProgressListener(FenrofenDeviceController Controller, IProgressCallback callback) {
    // Assign the provided controller to the class-level variable
    this.controller = Controller;

    // Assign the provided callback to receive progress updates or failure notifications
    this.callback = callback;
  }

  /**
   * Handles failure notifications during an operation.
   *
   * @param errorMessage The error message describing the failure.
   */
  @Override
  public final void PPFailureError(String errorMessage) {
    // Log the failure error with the error message
    Logger.i(controller.TAG, "--->getSdRecordDownloadByIdProgress--P2P:; errorMsg: " + errorMessage);

    // Post a task to the main thread to notify the callback of the failure
    FenrofenExecutors.runOnMainThread(new ProgressFailureTask(this, errorMessage));
  }

  /**
   * Handles success notifications when an operation is successful.
   *
   * @param successMessage The success message containing the progress data.
   */
  @Override
  public final void PPSuccessHandler(String successMessage) {
    // Declare a variable to store the final progress value
    int finalProgress;

    // Log the success event and the success message
    Logger.i(controller.TAG, "--->getSdRecordDownloadByIdProgress--P2P:; successMsg: " + successMessage);

    // If the success message is not empty, attempt to parse the progress value
    if (!TextUtils.isEmpty(successMessage)) {
      // An empty message or a JSON parse failure reports 0 as progress rather than a failure. The
      // callback cannot tell either case apart from a real 0%.
      try {
        // Parse the success message as a JSON object and extract the progress value
        finalProgress = new BaseJSONObject(successMessage).getInt("downloadpercent");
      } catch (JSONException tr) {
        // If parsing fails, log the error and set progress to 0
        Logger.e(controller.TAG, "getSdRecordDownloadByIdProgress:" + tr.getMessage());
        // The progress value is not clamped; whatever "downloadpercent" holds is forwarded.
        finalProgress = 0;
      }
    } else {
      // If the success message is empty, default the progress to 0
      finalProgress = 0;
    }

    // Log the final progress value
    Logger.i(controller.TAG, "--->getSdRecordDownloadByIdProgress--P2P:; finalProgress: " + finalProgress);

    // Post a task to the main thread to notify the callback of the progress value
    FenrofenExecutors.runOnMainThread(new SdDownloadProgressSuccessTask(this, finalProgress));
  }
}
