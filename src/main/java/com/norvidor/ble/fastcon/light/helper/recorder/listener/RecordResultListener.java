package com.norvidor.ble.fastcon.light.helper.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    /** The finished recording file (null when nothing was written). */
    void onResult(File result);
}
