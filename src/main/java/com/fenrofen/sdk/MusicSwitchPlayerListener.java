/*
 * Reports the outcome of a music switch sent over the player link. The success reply is parsed as
 * JSON and its current_musicID is passed to the callback. JSON errors and player failures both
 * become onFailed calls. Both player paths log under the controller's TAG first.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

import org.json.JSONException;

public final class MusicSwitchPlayerListener implements CameraPlayerListener {
    public final IControlMusicCallback callback;
    public final int status;
    public final FenrofenDeviceController controller;

    public MusicSwitchPlayerListener(FenrofenDeviceController controller, int status, IControlMusicCallback callback) {
        this.controller = controller;
        this.status = status;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        LogValueHelper.log(new StringBuilder("--->switchMusic--P2P-status: "), this.status, "; successMsg: ", successMsg, this.controller.TAG);

        try {
            BaseJSONObject json = new BaseJSONObject(successMsg);
            // A reply without current_musicID still counts as success, with an empty id.
            String musicId = json.optString("current_musicID", "");
            this.callback.onSuccess(musicId);
        } catch (JSONException e) {
            Logger.e(MusicSwitchPlayerListener.class.getName(), e.getMessage());
            // Invalid JSON gives code 103, which is distinct from the -1 used for player failures.
            this.callback.onFailed(103, "Parse json error");
        }

    }

    @Override
    public void PPFailureError(String errorMsg) {
        LogLineHelper.log("--->switchMusic--P2P: ", errorMsg, this.controller.TAG);
        this.callback.onFailed(-1, errorMsg);
    }
}
