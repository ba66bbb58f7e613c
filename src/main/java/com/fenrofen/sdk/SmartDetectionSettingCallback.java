/*
 * Applies a confirmed smart-detection toggle to the user's cached device params. The AI model
 * picks which detector's flag is written, and frontFlag picks between the two setters for that
 * model. Errors are forwarded with their code and message, and success is reported whether or not
 * a matching setter ran.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.AiModel;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Callback implementation for setting smart detection enable/disable.
 */
public final class SmartDetectionSettingCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final AiModel model;
    /**
     * 0 selects the SmartDetFront setter; any other value selects the plain one.
     */
    public final int frontFlag;
    /**
     * Written as given into the chosen flag; its range is not checked here.
     */
    public final int enable;
    public final ISetDeviceParamsCallback callback;

    public SmartDetectionSettingCallback(FenrofenUser user, AiModel model, int frontFlag,
                                  int enable, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.model = model;
        this.frontFlag = frontFlag;
        this.enable = enable;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String data) {
        // A null cache skips the whole switch, but the caller is still told the request succeeded.
        if (user.mDeviceParams != null) {
            // For example, model PET with frontFlag 0 calls setSmartDetFrontPetEnable(enable),
            // while PET with frontFlag 2 calls setSmartDetPetEnable(enable).
            switch (model) {
                case PERSON:
                    if (frontFlag == 0) {
                        user.mDeviceParams.setSmartDetFrontPersonEnable(enable);
                    } else {
                        user.mDeviceParams.setSmartDetPersonEnable(enable);
                    }
                    break;
                case PET:
                    if (frontFlag == 0) {
                        user.mDeviceParams.setSmartDetFrontPetEnable(enable);
                    } else {
                        user.mDeviceParams.setSmartDetPetEnable(enable);
                    }
                    break;
                case CAR:
                    if (frontFlag == 0) {
                        user.mDeviceParams.setSmartDetFrontCarEnable(enable);
                    } else {
                        user.mDeviceParams.setSmartDetCarEnable(enable);
                    }
                    break;
                case PACKAGE:
                    if (frontFlag == 0) {
                        user.mDeviceParams.setSmartDetFrontPackageEnable(enable);
                    } else {
                        user.mDeviceParams.setSmartDetPackageEnable(enable);
                    }
                    break;
                case FIRE:
                    if (frontFlag == 0) {
                        user.mDeviceParams.setSmartDetFrontFireEnable(enable);
                    } else {
                        user.mDeviceParams.setSmartDetFireEnable(enable);
                    }
                    break;
                // BICYCLE maps to the NonVehicle setters.
                case BICYCLE:
                    if (frontFlag == 0) {
                        user.mDeviceParams.setSmartDetFrontNonVehicleEnable(enable);
                    } else {
                        user.mDeviceParams.setSmartDetNonVehicleEnable(enable);
                    }
                    break;
                case ANIMAL:
                    if (frontFlag == 0) {
                        user.mDeviceParams.setSmartDetFrontAnimalEnable(enable);
                    } else {
                        user.mDeviceParams.setSmartDetAnimalEnable(enable);
                    }
                    break;
                // Models with no case here leave the cache untouched but still reach
                // callback.onSuccess below.
                default:
                    break;
            }
        }
        callback.onSuccess();
    }
}
