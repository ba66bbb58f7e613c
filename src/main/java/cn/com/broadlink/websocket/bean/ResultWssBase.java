/*
 * Incoming websocket message with the same type, id, topic and JSON data fields as ParamWssBase,
 * on top of the result status inherited from BLBaseResult. It has only plain accessors and no
 * parceling.
 */
package cn.com.broadlink.websocket.bean;

import cn.com.broadlink.base.BLBaseResult;
import com.alibaba.fastjson.JSONObject;

public class ResultWssBase extends BLBaseResult {

    private String msgtype;
    private String messageid;
    private String topic;
    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getTopic() {
        return topic;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
