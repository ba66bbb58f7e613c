package com.norvidor.ble.fastcon.light.ui.scan.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.norvidor.ble.fastcon.light.ui.scan.camera.CameraManager;

/** Turns the torch on in the dark and off in bright light while the camera is open. */
final class AmbientLightManager implements SensorEventListener {
    private static final float TOO_DARK_LUX = 45f, BRIGHT_ENOUGH_LUX = 450f;
    private final Context mContext;
    private CameraManager mCameraManager;
    private boolean mWasOpen;

    AmbientLightManager(Context context) {
        mContext = context.getApplicationContext();
    }

    void start(CameraManager cameraManager) {
        mCameraManager = cameraManager;
        mWasOpen = false;
        SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor light = sm == null ? null : sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light != null) {
            sm.unregisterListener(this);
            sm.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        CameraManager cm = mCameraManager;
        if (cm == null) return;
        if (!cm.isOpen()) {
            if (mWasOpen) {
                mCameraManager = null;
                SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                if (sm != null) sm.unregisterListener(this);
            }
            return;
        }
        mWasOpen = true;
        float lux = event.values[0];
        if (lux <= TOO_DARK_LUX) cm.setTorch(true);
        else if (lux >= BRIGHT_ENOUGH_LUX) cm.setTorch(false);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
