/*
 * Completes a pet sound setting write by caching the setting string on the user's device params,
 * and passes the write's own result and errors straight to a string-result callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PetSoundSettingCallback
  implements IStringResultCallback
{
  public final IStringResultCallback callback;
  public final String petSound;
  public final FenrofenUser user;
  
  public PetSoundSettingCallback(FenrofenUser user, IStringResultCallback callback, String petSound)
  {
    this.user = user;
    this.petSound = petSound;
    this.callback = callback;
  }
  
  @Override
  public final void onError(int errorCode, String errorMsg)
  {
    callback.onError(errorCode, errorMsg);
  }
  
  @Override
  public final void onSuccess(String result)
  {
    // Only the cache update depends on params being loaded, and the caller is notified either way.
    if (this.user.mDeviceParams != null)
    {
      this.user.mDeviceParams.setPetSoundSetting(petSound);
    }
    callback.onSuccess(result);
  }
}
