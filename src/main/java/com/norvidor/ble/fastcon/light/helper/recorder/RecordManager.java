package com.norvidor.ble.fastcon.light.helper.recorder;

import android.app.Application;

import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordFftDataListener;
import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordResultListener;
import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordStateListener;
import com.norvidor.ble.fastcon.light.helper.recorder.utils.Logger;

import java.io.File;

/**
 * Single entry to the microphone recorder: format, listeners, start and stop. Each recording is
 * saved in the app's cache folder "record".
 */
public final class RecordManager {
    private static final String TAG = "RecordManager";
    private static final RecordManager INSTANCE = new RecordManager();
    private final RecordHelper helper = new RecordHelper();
    private final RecordConfig config = new RecordConfig();
    private Application app;
    private boolean showLog;
    private RecordStateListener stateListener;
    private RecordResultListener resultListener;
    private RecordFftDataListener fftListener;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.app = application;
        this.showLog = showLog;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        config.setFormat(format);
    }

    public RecordHelper.RecordState getState() {
        return helper.getState();
    }

    public void setRecordStateListener(RecordStateListener listener) {
        stateListener = listener;
        applyListeners();
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
        applyListeners();
    }

    public void setRecordFftDataListener(RecordFftDataListener listener) {
        fftListener = listener;
        applyListeners();
    }

    private void applyListeners() {
        helper.setListeners(stateListener, resultListener, fftListener);
    }

    public void start() {
        File dir = app == null ? null : new File(app.getCacheDir(), "record");
        File file = null;
        if (dir != null && (dir.isDirectory() || dir.mkdirs())) {
            file = new File(dir, "record_" + System.currentTimeMillis() + config.getFormat().getExtension());
        }
        if (showLog) {
            Logger.i(TAG, "start %s", file);
        }
        helper.start(file, config);
    }

    public void stop() {
        helper.stop();
    }
}
