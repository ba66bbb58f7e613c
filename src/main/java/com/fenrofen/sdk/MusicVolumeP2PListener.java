/*
 * Turns the P2P reply of a volume query into a number. The success text is logged and parsed as
 * JSON, its volume field goes to the callback, and parse errors or P2P failures become failure
 * codes.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetMusicVolumeCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

import org.json.JSONException;

/** P2P callback that reads the "volume" field and forwards to {@link com.fenrofen.sdk.callback.IGetMusicVolumeCallback}. */
public final class MusicVolumeP2PListener implements CameraPlayerListener {
    public final FenrofenDeviceController controller;
    public final IGetMusicVolumeCallback callback;

    public MusicVolumeP2PListener(FenrofenDeviceController controller, IGetMusicVolumeCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        ConcatLogHelper.logMessage("--->getMusicVolume--P2P: ", successMsg, this.controller.TAG);
        try {
            BaseJSONObject jsonObject = new BaseJSONObject(successMsg);
            // 0 is the fallback passed to optInt for a reply that lacks volume, so that case
            // reports success rather than an error.
            this.callback.onSuccess(jsonObject.optInt("volume", 0));
        } catch (JSONException e) {
            Logger.e(MusicVolumeP2PListener.class.getName(), e.getMessage());
            // Success text that cannot be parsed is reported as failure 103, not as a success.
            this.callback.onFailed(103, "Parse json error");
        }
    }

    @Override
    public void PPFailureError(String errorMsg) {
        ConcatLogHelper.logMessage("--->getMusicVolume--P2P: ", errorMsg, this.controller.TAG);
        // A P2P failure gives only a message, so -1 is used as the code.
        this.callback.onFailed(-1, errorMsg);
    }
}
