/*
 * Completes a pair-setting write by keeping the cached device params in line with the config
 * string that was sent. The raw string and its parsed device list are both stored before success
 * is acknowledged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.PairDeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

import java.util.List;

public final class PairSettingCallback
  implements IStringResultCallback
{
  public final ISetDeviceParamsCallback callback;
  public final String pairSettingConfig;
  public final FenrofenUser user;
  
  public PairSettingCallback(FenrofenUser user, String pairSettingConfig, ISetDeviceParamsCallback callback)
  {
    this.user = user;
    this.pairSettingConfig = pairSettingConfig;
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
    // When params are absent, neither the string nor the list is stored, but success is still
    // reported.
    if (this.user.mDeviceParams != null)
    {
      // The string and the list from JsonUtil.getPairDeviceParamsIot are set together, so code
      // reading either form sees the same config.
      this.user.mDeviceParams.setPairSettingConfigString(pairSettingConfig);
      List<PairDeviceParams> pairDeviceParamsList = JsonUtil.getPairDeviceParamsIot(pairSettingConfig);
      this.user.mDeviceParams.setPairDeviceParams(pairDeviceParamsList);
    }
    callback.onSuccess();
  }
}
