/*
 * Holds a push message's raw data text, its parsed JSON object and its display text. Setting the
 * data keeps the parsed form in step with it, and reading msg may substitute a localized string.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

public class PushMessageInfo {
    private String data;
    private String msg;
    private JSONObject msgInfo;

    public String getData() {
        return data;
    }

    /**
     * Each call reparses the text, so a parser that fills this bean through setters, as
     * parseShowMsg does, also fills msgInfo.
     */
    public void setData(String data) {
        this.data = data;
        JSONObject msgInfo = JSON.parseObject(data);
        setMsgInfo(msgInfo);
    }

    public String getMsg() {
        // Text that contains motion, such as "motion detected", is replaced by the radar string;
        // null or any other text is returned as stored.
        if (this.msg != null && this.msg.contains("motion")) {
            return EAppUtils.getString(R.string.radar_sensor_has_human);
        }
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(JSONObject msgInfo) {
        this.msgInfo = msgInfo;
    }
}
