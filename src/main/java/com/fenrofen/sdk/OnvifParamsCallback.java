package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

/**
 * Callback interface to handle the result of an operation to set ONVIF parameters.
 * It updates the device's ONVIF-related settings and invokes the provided callback upon success or failure.
 */
public final class OnvifParamsCallback implements ISetDeviceParamsCallback {

    // User object representing the fenrofen user
    public final FenrofenUser user;

    // Enable flag, stored as an integer
    public final int enable;

    // Callback interface to notify the outcome of setting device parameters
    public final ISetDeviceParamsCallback callback;

    // ONVIF password stored in the device parameters on success
    public final String password;

    /**
     * Constructor to initialize the OnvifParamsCallback with relevant data
     *
     * @param enable   The flag indicating whether ONVIF is enabled (int)
     * @param user     The user object associated with the device (FenrofenUser)
     * @param callback The callback to notify the result of the operation (ISetDeviceParamsCallback)
     * @param password The ONVIF password (String)
     */
    public OnvifParamsCallback(int enable, FenrofenUser user, ISetDeviceParamsCallback callback, String password) {
        // Assigning the parameters passed in the constructor to the corresponding class fields
        this.user = user;  // Assigning the user object
        // Note the constructor order: enable, user, callback, password. It differs from the field
        // order, so callers must match the parameters, not the fields.
        this.enable = enable;  // Assigning the enable flag
        this.password = password;  // Assigning the password
        this.callback = callback;  // Assigning the callback for notifying the result
    }

    /**
     * Called when the operation to set device parameters fails
     *
     * @param errorCode The error code (int)
     * @param message   The error message (String)
     */
    @Override
    public final void onFailed(int errorCode, String message) {
        // Notifying the callback that the operation failed with the given error code and message
        this.callback.onFailed(errorCode, message);
    }

    /**
     * Called when the operation to set device parameters is successful
     */
    @Override
    public final void onSuccess() {
        // Checking if device parameters are available for the user
        if (this.user.mDeviceParams != null) {
            // Updating the ONVIF enable status and password in the user's device parameters
            this.user.mDeviceParams.setOnvifEnable(this.enable);  // Setting the ONVIF enable status
            // The enable flag and password are cached together, only on success and only when
            // params are already loaded. Success is reported either way.
            this.user.mDeviceParams.setOnvifPwd(this.password);    // Setting the ONVIF password
        }

        // Notifying the callback that the operation was successful
        this.callback.onSuccess();
    }
}
