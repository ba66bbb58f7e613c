/*
 * Completes an animal-detection enable write: on success it copies the requested value into the
 * user's cached device params and then acknowledges, while errors pass straight through.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class AnimalDetEnableCallback
  implements IStringResultCallback
{
  public final ISetDeviceParamsCallback callback;
  public final int enable;
  public final FenrofenUser user;
  
  public AnimalDetEnableCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback callback)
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
    // The cache update is skipped when no params are loaded, but onSuccess is still called so the
    // caller gets an answer.
    if (user.mDeviceParams != null)
    {
      user.mDeviceParams.setAnimalDetEnable(enable);
    }
    callback.onSuccess();
  }
}
