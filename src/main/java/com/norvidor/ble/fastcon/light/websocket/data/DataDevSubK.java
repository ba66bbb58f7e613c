/*
 * Holds a device's endpoint id and its reported state, online flag and update time, on top of the
 * base result fields.
 */
package com.norvidor.ble.fastcon.light.websocket.data;

import cn.com.broadlink.base.BLBaseResult;

public class DataDevSubK extends BLBaseResult {
    public String endpointId;
    public StateBean data;

    /**
     * Wrapper types are used, so a field the source leaves out stays null.
     */
    public static class StateBean {
        public Integer state;
        public Boolean online;
        public String updateTime;

    }
}
