/*
 * Carries one public boolean, mSwitch, set from the constructor argument sw.
 */
package com.norvidor.ble.fastcon.light.fenrofen.event;

/**
 * 视频录制通知事件
 */
public class OnVideoRecordEvent {

    public boolean mSwitch;

    public OnVideoRecordEvent(boolean sw) {
        this.mSwitch = sw;
    }
}
