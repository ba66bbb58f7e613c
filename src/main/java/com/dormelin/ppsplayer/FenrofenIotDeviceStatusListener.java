package com.dormelin.ppsplayer;

import java.util.HashMap;

/**
 * Online state of subscribed devices, keyed by device uuid.
 */
public interface FenrofenIotDeviceStatusListener {
    void onFenrofenIotDeviceStatusListener(HashMap<String, Integer> status);
}
