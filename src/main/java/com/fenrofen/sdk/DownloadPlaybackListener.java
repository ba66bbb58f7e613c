/*
 * Adapts player callbacks from an SD record download into main-thread tasks: each handler parses
 * the player's message as an integer code, falls back to -1 if that fails, and posts a task
 * carrying this listener and that code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceSdRecordDownloadListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class DownloadPlaybackListener implements CameraPlayerListener
{
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceSdRecordDownloadListener listener;

    public DownloadPlaybackListener(FenrofenDeviceController controller, FenrofenDeviceSdRecordDownloadListener listener)
    {
        this.controller = controller;
        this.listener = listener;
    }

    public void PPFailureError(String msg)
    {
        // Parsing "12" gives 12, while "timeout" or a null message fails, is logged, and leaves
        // -1.
        int error = -1;
        try
        {
            error = Integer.parseInt(msg);
        }

        catch (Exception e)
        {
            Logger.w(this.controller.TAG, "[[[error]]] startDownloadPlayback msg=" + msg);
        }

        // The task is run on the main thread rather than on the player's callback thread.
        FenrofenExecutors.runOnMainThread(new CmdFailedTask(this, error));
    }

    public void PPSuccessHandler(String msg)
    {
        // The success message carries a numeric code; -1 when it is not a number.
        int i = -1;
        try
        {
            i = Integer.parseInt(msg);
        }
        catch (Exception e)
        {
            Logger.w(this.controller.TAG, "startDownloadPlayback success msg=" + msg);
        }
        FenrofenExecutors.runOnMainThread(new IntSuccessTask(this, i));

    }

}
