package com.dormelin.ppsplayer;

/**
 * IoT login status: 1 logged in, 2 logged out, 3 login requested, 11 disconnected, 13 login started.
 */
public interface FenrofenIotLoginStatusListener {
    void onFenrofenIotLoginStatusListener(int status);
}
