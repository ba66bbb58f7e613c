/*
 * Carries one string, passed in as path but stored as url.
 */
package com.norvidor.ble.fastcon.light.fenrofen.event;

/**
 * 封面截图通知事件
 */
public class OnCoverCaptureEvent {
    public String url;

    public OnCoverCaptureEvent(String path) {
        this.url = path;
    }
}
