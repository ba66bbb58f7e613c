/*
 * Finishes a safe-fence switch write. Errors are passed through unchanged, and on success the
 * enable value is recorded in the user's cached device params before acknowledging.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SafeFenceSwitchCallback
  implements IStringResultCallback
{
  public final ISetDeviceParamsCallback callback;
  public final int enable;
  public final FenrofenUser user;
  
  public SafeFenceSwitchCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback)
  {
    this.user = user;
    this.enable = enable;
    this.callback = callback;
  }
  
  @Override
  public final void onError(int errorCode, String errorMsg)
  {
    this.callback.onFailed(errorCode, errorMsg);
  }
  
  @Override
  public final void onSuccess(String result)
  {
    // With no cached params, nothing is recorded, but success is still reported.
    if (user.mDeviceParams != null)
    {
      user.mDeviceParams.setSafeFenceSwitch(enable);
    }
    callback.onSuccess();
  }
}
