/*
 * Models a device push message whose payload carries its content as a hex string. parseData turns
 * that hex back into bytes, then into a DataDevReceive.
 */
package com.norvidor.ble.fastcon.light.websocket.data;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

public class DataResultDevPush {

    public String endpointId;
    public PayloadBean payload;

    /**
     * Returns null when there is no payload. Otherwise the hex text in payload.data becomes bytes,
     * those bytes are read as UTF-8 text, and that text is parsed as JSON.
     */
    public DataDevReceive parseData() {
        if (payload != null) {
            // payload data is a hex-encoded UTF-8 JSON string
            byte[] hexStrBytes = EConvertUtils.hexStr2Bytes(payload.data);
            return JSON.parseObject(new String(hexStrBytes, StandardCharsets.UTF_8), DataDevReceive.class);
        }
        return null;
    }

    public static class PayloadBean {
        public String data;
        public ChangeBean change;

        public static class ChangeBean {
            public CauseBean cause;

            public static class CauseBean {
                public Integer msgtype;
            }
        }
    }
}
