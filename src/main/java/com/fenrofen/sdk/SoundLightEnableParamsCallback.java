package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Wraps a set-params callback so a successful sound-light write also updates the cached flag
 * before the ack.
 */
public final class SoundLightEnableParamsCallback
  implements ISetDeviceParamsCallback
{
  public final ISetDeviceParamsCallback callback;
  public final int enable;
  public final FenrofenUser user;
  
  public SoundLightEnableParamsCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback)
  {
    this.user = user;
    this.enable = enable;
    this.callback = callback;
  }
  
  @Override
  public final void onFailed(int errorCode, String errorMsg)
  {
    this.callback.onFailed(errorCode, errorMsg);
  }
  
  @Override
  public final void onSuccess()
  {
    // The ack is still delivered when no device params are cached, so the cache can lag the
    // device.
    if (this.user.mDeviceParams != null)
    {
      this.user.mDeviceParams.setSoundLightEnable(enable);
    }
    callback.onSuccess();
  }
}
