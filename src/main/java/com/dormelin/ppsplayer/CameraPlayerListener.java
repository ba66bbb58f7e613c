package com.dormelin.ppsplayer;

/**
 * Result of one player or device request: a success text (often JSON) or a failure text.
 */
public interface CameraPlayerListener {
    void PPFailureError(String msg);

    void PPSuccessHandler(String msg);
}
