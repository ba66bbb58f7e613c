package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * Listener for handling temperature and humidity refresh results.
 * On success it requests the temperature and humidity; on failure it notifies the callback.
 */
public final class TemperatureHumidityConnectListener implements FenrofenDeviceListener {

    // Reference to the FenrofenDeviceController instance managing the camera or device interactions.
    public final FenrofenDeviceController controller;

    // Callback interface for handling success or failure of temperature and humidity refresh.
    public final IRefreshTempAndHumCallback callback;

    // Constructor to initialize the TemperatureHumidityConnectListener with controller and callback.
    public TemperatureHumidityConnectListener(FenrofenDeviceController controller, IRefreshTempAndHumCallback callback) {
        // Initialize the class-level variables with the provided controller and callback.
        this.controller = controller;
        // A failure is reported with code 102. A success does not notify the callback here; it
        // starts getTemperatureHumidityImpl, which receives the same callback.
        this.callback = callback;
    }

    // Handles the failure callback when the temperature and humidity request fails.
    @Override
    public final void onFailed(String errorMessage) {
        // Notify the callback with a failure code (102) and the error message.
        this.callback.onFailed(102, errorMessage);
    }

    // Handles the success callback when the temperature and humidity request is successful.
    @Override
    public final void onSuccess(String successMessage) {
        // Call the controller's method to update temperature and humidity data.
        this.controller.getTemperatureHumidityImpl(this.callback);
    }
}
