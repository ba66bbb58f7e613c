package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Handles the response to a device resolution change: on success the cached
 * device parameters are updated and the callback is notified.
 */
public final class CmdRequestHolder implements IStringResultCallback {

    // User object to manage the user's related operations.
    public final FenrofenUser user;

    // Resolution value to store in the device parameters on success.
    public final int resolution;

    // Callback to handle the result of the device parameter operation.
    public final ISetDeviceParamsCallback callback;

    /**
     * Constructor to initialize the user, resolution, and callback for the request.
     *
     * @param user The user managing the device (FenrofenUser).
     * @param resolution The resolution value to be applied to the device (int).
     * @param cmdResultCallback The callback to be invoked upon the completion of the device parameter setting request (ISetDeviceParamsCallback).
     */
    public CmdRequestHolder(FenrofenUser user, int resolution, ISetDeviceParamsCallback cmdResultCallback) {
        // Assign the provided user, resolution, and callback to the respective class fields.
        this.user = user;  // Set the user managing the device.
        // Stored so that the cache is written only after the device confirms. A failed request
        // leaves mDeviceParams unchanged.
        this.resolution = resolution;  // Set the resolution to be applied to the device.
        this.callback = cmdResultCallback;  // Set the callback to handle the result of the operation.
    }

    /**
     * Handles errors during the request by invoking the failure callback with the provided error code and message.
     *
     * @param code The error code returned from the failed request (int).
     * @param message The error message returned from the failed request (String).
     */
    @Override
    public final void onError(int code, String message) {
        // Call the failure callback to handle the error case, passing the error code and message.
        this.callback.onFailed(code, message);
    }

    /**
     * Handles a successful response by updating the device's resolution (if applicable) and
     * invoking the success callback.
     *
     * @param s The response string from the server.
     */
    @Override
    public final void onSuccess(String s) {
        // If the device's parameters are not null, update the device's resolution.
        if (this.user.mDeviceParams != null) {
            // The cache is updated only if it was already loaded. With null mDeviceParams, success
            // is still reported but nothing is cached.
            this.user.mDeviceParams.setDeviceResolution(this.resolution);
        }

        // Call the success callback to indicate that the request was successful.
        this.callback.onSuccess();
    }
}
