/*
 * Holds one public VideoTimeRecord in mRecordFile, null until a caller assigns it.
 */
package com.norvidor.ble.fastcon.light.fenrofen.event;

import com.fenrofen.sdk.bean.VideoTimeRecord;

/**
 * 通知录播放事件
 */
public class OnPlayRecordEvent {

    public VideoTimeRecord mRecordFile;

}
