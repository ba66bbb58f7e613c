/*
 * Relays the result of starting a live preview to a device listener, logging each outcome under
 * the controller's tag. A failure message is rewritten by PlaybackErrorMessages.previewError
 * before it reaches onFailed; a success message is passed on unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class PreviewStartListener implements CameraPlayerListener {
   public final FenrofenDeviceController controller;
   public final FenrofenDeviceListener listener;

   public PreviewStartListener(FenrofenDeviceController controller, FenrofenDeviceListener listener) {
      this.controller = controller;
      this.listener = listener;
   }

   @Override
   public void PPFailureError(String errorMsg) {
      String tag = this.controller.TAG;
      StringBuilder message = (new StringBuilder("--->")).append("startPreview").append("--").append("failed").append(": ").append(errorMsg);
      Logger.i(tag, message.toString());
      // The listener receives the mapped message, while the log above keeps the raw one.
      errorMsg = PlaybackErrorMessages.previewError(errorMsg);
      this.listener.onFailed(errorMsg);
   }

   @Override
   public void PPSuccessHandler(String successMsg) {
      LogUtils.logConcat("--->startPreview--success: ", successMsg, this.controller.TAG);
      this.listener.onSuccess(successMsg);
   }
}
