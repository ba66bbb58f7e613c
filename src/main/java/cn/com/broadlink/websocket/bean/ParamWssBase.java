/*
 * Outgoing websocket message that carries a message type, a message id, a topic and a JSON data
 * object. The convenience constructors stamp the message id from the singleton's current family id
 * plus the time in ms. A message built before init or after destroyAllLink therefore gets an id
 * that begins with "null". It is Parcelable, so writeToParcel and the Parcel constructor must keep
 * the same field order, and ParamWssInit appends its scope after these four fields.
 */
package cn.com.broadlink.websocket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import cn.com.broadlink.websocket.BLSWebSocketImpl;

public class ParamWssBase implements Parcelable {
    private String msgtype;
    private String messageid;
    private String topic;
    private JSONObject data;

    public ParamWssBase() {
    }

    public ParamWssBase(Parcel in) {
        msgtype = in.readString();
        messageid = in.readString();
        topic = in.readString();
        // data is written with writeSerializable, so the value read back is cast to JSONObject.
        data = (JSONObject) in.readSerializable();
    }

    public static final Creator<ParamWssBase> CREATOR = new Creator<ParamWssBase>() {
        @Override
        public ParamWssBase createFromParcel(Parcel in) {
            return new ParamWssBase(in);
        }

        @Override
        public ParamWssBase[] newArray(int size) {
            return new ParamWssBase[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgtype);
        dest.writeString(messageid);
        dest.writeString(topic);
        dest.writeSerializable(data);
    }

    public ParamWssBase(String topic, String msgtype, String data) {
        setMsgtype(msgtype);
        setTopic(topic);
        long time = System.currentTimeMillis();
        // Family "f1" at 1234 ms gives "f1-1234", and two messages built in the same millisecond
        // share an id.
        setMessageid(BLSWebSocketImpl.getInstance().getFamilyId() + "-" + time);
        // Calls the String overload, so the text is parsed into a JSONObject here.
        setData(data);
    }

    /**
     * The text is parsed as a JSON object; parse rules for null or invalid input are those of
     * JSON.
     */
    public void setData(String data) {
        this.data = JSON.parseObject(data);
    }

    public ParamWssBase(String topic, String msgtype, JSONObject data) {
        setMsgtype(msgtype);
        setTopic(topic);
        long time = System.currentTimeMillis();
        setMessageid(BLSWebSocketImpl.getInstance().getFamilyId() + "-" + time);
        setData(data);
    }
}
