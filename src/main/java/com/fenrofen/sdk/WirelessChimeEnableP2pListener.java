package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Reports the P2P result of the wireless chime change; the enable value appears in the logs only.
 */
public final class WirelessChimeEnableP2pListener implements CameraPlayerListener {
   public final FenrofenDeviceController controller;
   public final int enable;
   public final ISetDeviceParamsCallback callback;

   public WirelessChimeEnableP2pListener(FenrofenDeviceController controller, int enable, ISetDeviceParamsCallback callback) {
      this.controller = controller;
      this.enable = enable;
      this.callback = callback;
   }

   @Override
   public void PPFailureError(String errorMsg) {
      String tag = this.controller.TAG;
      BuilderLogUtils.logAppended(new StringBuilder("--->setWirelessChimeEnable--P2P: enable: "), this.enable, "; errorMsg: ", errorMsg, tag);
      // P2P failures carry no code, so -1 is used.
      this.callback.onFailed(-1, errorMsg);
   }

   @Override
   public void PPSuccessHandler(String successMsg) {
      String tag = this.controller.TAG;
      BuilderLogUtils.logAppended(new StringBuilder("--->setWirelessChimeEnable--P2P: enable: "), this.enable, "; successMsg: ", successMsg, tag);
      // Any success message counts as success without being parsed.
      this.callback.onSuccess();
   }
}
