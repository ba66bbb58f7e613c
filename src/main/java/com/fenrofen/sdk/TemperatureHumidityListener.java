/*
 * Handles a player-layer temperature and humidity query. Every reply, success or failure, is
 * logged under the controller's tag. Successes are parsed and passed to the callback on the thread
 * that delivered them, with no posting to the main thread.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

import org.json.JSONException;

public final class TemperatureHumidityListener implements CameraPlayerListener {
    public final IRefreshTempAndHumCallback callback;
    public final FenrofenDeviceController controller;

    public TemperatureHumidityListener(FenrofenDeviceController fenrofenDeviceController, IRefreshTempAndHumCallback iRefreshTempAndHumCallback) {
        this.controller = fenrofenDeviceController;
        this.callback = iRefreshTempAndHumCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        LogUtils.logConcat("--->getTemperatureHumidity--P2P: ", msg, this.controller.TAG);
        // Failures carry code -1 and the raw message.
        this.callback.onFailed(-1, msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String message;
        LogUtils.logConcat("--->getTemperatureHumidity--P2P: ", msg, this.controller.TAG);
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(msg);
            // Missing fields fall back to defaults: -10 for "temperature_c" and 0 for "humidity".
            // For example, {"humidity":40} reports temperature -10 and humidity 40. Only
            // temperature and humidity reach the callback.
            float temperature = (float) baseJSONObject.optDouble("temperature_c", -10.0d);
            float temperatureError = (float) baseJSONObject.optDouble("temperature_error", -10.0d);
            float humidityError = (float) baseJSONObject.optDouble("humidity_error", -10.0d);
            this.callback.onSuccess(temperature, (float) baseJSONObject.optDouble("humidity", 0.0d));
        } catch (JSONException e) {
            message = e.getMessage();
            Logger.e(TemperatureHumidityListener.class.getName(), message);
            this.callback.onFailed(103, "Parse json error");
        }
    }
}
