/*
 * Receives the device's reply to a time-lapse recording query and delivers it on the main thread.
 * A success message is parsed by Gson into a list of records, and a failure message is passed on
 * with code -1; both are logged under the controller's tag first.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ITimeLapseRecordingCallback;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

import java.util.ArrayList;
import java.util.List;

public final class TimeLapseRecordingListener implements CameraPlayerListener {
   public final FenrofenDeviceController controller;
   public final ITimeLapseRecordingCallback callback;

   public TimeLapseRecordingListener(FenrofenDeviceController controller, ITimeLapseRecordingCallback callback) {
      this.controller = controller;
      this.callback = callback;
   }

   @Override
   public void PPFailureError(String errorMsg) {
      LogUtils.logConcat("--->getTimeLapseRecordingInfo--P2P:; errorMsg: ", errorMsg, controller.TAG);
      ITimeLapseRecordingCallback resultCallback = this.callback;
      FenrofenExecutors.runOnMainThread(() -> resultCallback.onFailed(-1, errorMsg));
   }

   @Override
   public void PPSuccessHandler(String successMsg) {
      String tag = this.controller.TAG;
      StringBuilder message = (new StringBuilder("--->")).append("getTimeLapseRecordingInfo").append("--P2P:").append(";").append(" successMsg: ").append(successMsg);
      Logger.i(tag, message.toString());
      List parsed = (List) GsonUtil.fromJson(successMsg, new TimeLapseRecordListToken());
      // A null parse result becomes an empty list, so onSuccess never receives null.
      if(parsed == null) {
         parsed = new ArrayList();
      }

      List records = parsed;
      ITimeLapseRecordingCallback resultCallback = this.callback;
      // Parsing happens on the calling thread; only delivery of the result is posted to the main
      // thread.
      FenrofenExecutors.runOnMainThread(() -> resultCallback.onSuccess(records));
   }
}
