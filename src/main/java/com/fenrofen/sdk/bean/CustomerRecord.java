/*
 * Represents one message in a customer-service conversation. Three convert overloads build it from
 * a push notification, a pulled history item or a locally built outgoing message. Records order by
 * time, so sorting a list of them puts older messages first.
 */
package com.fenrofen.sdk.bean;

public class CustomerRecord implements Comparable<CustomerRecord> {
    private CustomerMsgType type;
    private String content;
    private boolean isSend;
    private long time;
    private String msgId;
    private String localPath;
    private String firstFrame;
    private String solvedStatus;// 问题解决状态
    /**
     * Numeric status taken from notifications and pulled history; records built from an outgoing
     * CustomerPubMsg leave it at 0.
     */
    private int status;


    /**
     * Records built from a notification are always marked as received (isSend false), and their
     * solvedStatus, localPath and firstFrame stay null.
     */
    public static CustomerRecord convert(MeaiIotCustomerNotify.Param.InnerParam p) {
        CustomerRecord r = new CustomerRecord();
        r.setMsgId(p.msgid);
        r.setContent(p.content);
        r.setStatus(p.status);
        r.setType(CustomerMsgType.fromString(p.type));
        r.setSend(false);
        r.setTime(p.t);
        return r;
    }

    /**
     * isSend is true only when the sender ID equals the given user ID; data.from must be non-null,
     * or equals throws NullPointerException.
     */
    public static CustomerRecord convert(CustomerPullResponse data, String userid) {
        CustomerRecord record = new CustomerRecord();
        record.setMsgId(data.msgid);
        record.setContent(data.content);
        record.setType(CustomerMsgType.fromString(data.type));
        record.setSend(data.from.equals(userid));
        record.setTime(data.t);
        record.setStatus(data.status);
        return record;
    }

    /**
     * Reads only the first Param, so msg.params must be non-empty; the Param has no status, so the
     * record's status stays 0.
     */
    public static CustomerRecord convert(CustomerPubMsg msg, boolean isSend) {
        CustomerRecord record = new CustomerRecord();
        CustomerPubMsg.Param p = msg.params.get(0);

        record.setMsgId(p.msgid);
        record.setContent(p.content);
        record.setType(CustomerMsgType.fromString(p.type));
        record.setSend(isSend);
        record.setTime(p.t);
        record.setLocalPath(p.localPath);
        record.setFirstFrame(p.firstFrame);
        record.setSolvedStatus(p.solvedStatus);
        return record;
    }

    public String getContent() {
        return content;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSolvedStatus() {
        return solvedStatus;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public CustomerMsgType getType() {
        return type;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public void setSolvedStatus(String solvedStatus) {
        this.solvedStatus = solvedStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(CustomerMsgType type) {
        this.type = type;
    }

    /**
     * Orders by time ascending with Long.compare, which avoids the overflow that subtracting two
     * longs could cause; a null argument makes this record compare greater.
     */
    @Override
    public int compareTo(CustomerRecord o) {
        if (o == null) {
            return 1;
        }
        return Long.compare(this.getTime(), o.getTime());
    }
}
