/*
 * After a successful reply, records the requested smart-detection deployment time in the user's
 * cached device params and then signals success. Errors are passed on with their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class DeploymentTimeCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final int type;
    public final ISetDeviceParamsCallback callback;
    public final String deploymentTime;

    public DeploymentTimeCallback(int type, FenrofenUser user, ISetDeviceParamsCallback callback, String deploymentTime) {
        this.user = user;
        this.type = type;
        this.deploymentTime = deploymentTime;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        if(this.user.mDeviceParams != null) {
            // Type 0 writes the front deployment time; any other value, such as 1 or 2, writes the
            // general deployment time.
            if(this.type == 0) {
                this.user.mDeviceParams.setSmartDetFrontDeploymentTime(this.deploymentTime);
            } else {
                this.user.mDeviceParams.setSmartDetDeploymentTime(this.deploymentTime);
            }
        }

        this.callback.onSuccess();
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onFailed(code, error);
    }
}
