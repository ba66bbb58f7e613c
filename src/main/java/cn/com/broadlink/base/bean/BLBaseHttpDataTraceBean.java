package cn.com.broadlink.base.bean;

/**
 * One HTTP exchange as reported in the "datatrace" header: message id, start (seconds), cost
 * (ms), HTTP code and address.
 */
public class BLBaseHttpDataTraceBean {

    private String messageID;
    private int timestamp;
    private int cost;
    private int httpCode;
    private String url;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
