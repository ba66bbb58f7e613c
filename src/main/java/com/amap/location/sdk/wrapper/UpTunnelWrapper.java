/*
 * Delegates every up-tunnel call to the tunnel taken from UpTunnelHolder at construction. The four
 * reportEvent overloads also write an "eventCode@content" line through ALLog.s with module
 * "upwrap" after the real report. Block data, counts, commands and logs pass through without
 * logging.
 */
package com.amap.location.sdk.wrapper;

import com.amap.location.sdk.tunnel.UpTunnelHolder;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.IUpTunnel;

import org.json.JSONObject;

public class UpTunnelWrapper implements IUpTunnel {

    private final IUpTunnel upTunnel;

    /**
     * The tunnel is captured once into a final field, so this wrapper keeps using that instance.
     */
    public UpTunnelWrapper() {
        this.upTunnel = UpTunnelHolder.getUpTunnel();
    }

    @Override
    public void addCount(int i) {
        this.upTunnel.addCount(i);
    }

    @Override
    public void execCMD(JSONObject jsonObject) {
        this.upTunnel.execCMD(jsonObject);
    }

    @Override
    public long getTableSize(int i) {
        return this.upTunnel.getTableSize(i);
    }

    @Override
    public void reportBlockData(int i, byte[] data) {
        this.upTunnel.reportBlockData(i, data);
    }

    @Override
    public void reportBlockData(int i, byte[] data, String extra) {
        this.upTunnel.reportBlockData(i, data, extra);
    }

    /**
     * Null or empty data becomes "null"; otherwise the bytes are decoded with the platform default
     * charset. For example, code 7 with the bytes of "abc" gives "7@abc".
     */
    private String interceptEvent(int eventCode, byte[] data) {
        String content;
        if (data != null && data.length > 0) {
            try {
                content = new String(data);
            } catch (Exception e) {
                content = "null";
            }
        } else {
            content = "null";
        }
        return eventCode + "@" + content;
    }

    @Override
    public void reportEvent(int eventCode, byte[] data) {
        // The event is sent before it is logged, so if the delegate throws, no log line is
        // written.
        this.upTunnel.reportEvent(eventCode, data);
        String info = interceptEvent(eventCode, data);
        ALLog.s("upwrap", info);
    }

    @Override
    public void reportEvent(int eventCode, byte[] data, int flag) {
        this.upTunnel.reportEvent(eventCode, data, flag);
        String info = interceptEvent(eventCode, data);
        ALLog.s("upwrap", info);
    }

    @Override
    public void reportEvent(int eventCode, byte[] data, String extra) {
        this.upTunnel.reportEvent(eventCode, data, extra);
        String info = interceptEvent(eventCode, data);
        ALLog.s("upwrap", info);
    }

    @Override
    public void reportEvent(int eventCode, byte[] data, String extra, int flag) {
        this.upTunnel.reportEvent(eventCode, data, extra, flag);
        String info = interceptEvent(eventCode, data);
        ALLog.s("upwrap", info);
    }

    @Override
    public void reportLog(int logType, String message) {
        this.upTunnel.reportLog(logType, message);
    }

    @Override
    public void uploadLogCmd() {
        this.upTunnel.uploadLogCmd();
    }

}
