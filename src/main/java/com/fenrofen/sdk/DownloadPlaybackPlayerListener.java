/*
 * Receives player results for an SD record download, turns the message text into an integer code
 * with -1 as the fallback, and hands that code with this listener to a task run on the main
 * thread.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceSdRecordDownloadListener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class DownloadPlaybackPlayerListener implements CameraPlayerListener
{
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceSdRecordDownloadListener listener;


    public DownloadPlaybackPlayerListener(FenrofenDeviceController controller,
                                          FenrofenDeviceSdRecordDownloadListener listener)
    {
        this.controller = controller;
        this.listener = listener;
    }

    public void PPFailureError(String msg)
    {
        // Any parse failure, including a null message, is caught, logged with the raw text, and
        // leaves -1.
        int error = -1;
        try
        {
            error = Integer.parseInt(msg);
        }
        catch (Exception e)
        {
            Logger.w(this.controller.TAG, "[[[error]]] startDownloadPlayback msg=" + msg);
        }

        FenrofenExecutors.runOnMainThread(new CmdFailureTask(this, error));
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
        // Posting hands delivery to the main thread rather than the player's callback thread.
        FenrofenExecutors.runOnMainThread(new IntSuccessTaskAlt(this, i));
    }

}
