/*
 * Models outgoing customer-service messages and builds them. Each factory fills the same header
 * (code 10010, name "msg", action "pub", the current user's ID as domain, and the brand) plus one
 * Param holding the message. getImagePubMsg and getVideoPubMsg build on getDefaultPubMsg and add
 * local-only fields. getResentMsg rebuilds the Param from a stored CustomerRecord.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.Expose;
import com.fenrofen.sdk.FenrofenUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服发送消息model
 */
public class CustomerPubMsg {

    //code:10010
    @Expose
    public int code;
    // 域：用户ID
    @Expose
    public String domain;
    @Expose
    public String name;
    //固定值pub
    @Expose
    public String action;
    @Expose
    public String brand;

    //留言数据
    @Expose
    public List<Param> params;

    /**
     * 留言数据
     */
    public static class Param {
        @Expose
        public String field1;
        @Expose
        public String msgid;
        /**
         * 消息类型：
         * 文本消息，定义为text
         * 图片消息：定义为image
         * 视频消息：定义为video
         * 文件消息：定义为file
         * 商品推广：定义为promote
         * 图文推广：定义为promote_image
         * 列表消息：定义为list
         * */
        @Expose
        public String type;
        @Expose
        public String content;
        @Expose
        public long t;
        @Expose(serialize = false, deserialize = false)
        public String localPath;
        @Expose(serialize = false, deserialize = false)
        public String firstFrame;
        @Expose
        public String solvedStatus;
    }

    /**
     * Reuses the record's time and message ID, so a resent message keeps its original identity
     * rather than getting a new one; localPath, firstFrame and solvedStatus are not carried over.
     */
    public static CustomerPubMsg getResentMsg(String brand,
                                              CustomerRecord record, String fromid) {
        CustomerPubMsg msg = new CustomerPubMsg();

        msg.code = 10010;
        msg.name = "msg";
        msg.action = "pub";
        msg.domain = String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID());
        msg.brand = brand;
        List<Param> ps = new ArrayList<>();
        Param p = new Param();
        p.t = record.getTime();
        p.msgid = record.getMsgId();
        p.type = record.getType().toString();
        p.content = record.getContent();
        p.field1 = fromid;
        ps.add(p);
        msg.params = ps;

        return msg;
    }

    public static CustomerPubMsg getDefaultPubMsg(String brand,
                                                  CustomerMsgType type, String content, String fromid) {
        CustomerPubMsg msg = new CustomerPubMsg();

        msg.code = 10010;
        msg.name = "msg";
        msg.action = "pub";
        msg.domain = String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID());
        msg.brand = brand;
        List<Param> ps = new ArrayList<>();
        Param p = new Param();
        // The message ID is "a" followed by the send time in milliseconds; for example, time 1000
        // gives "a1000". Two messages built in the same millisecond therefore get the same ID.
        p.t = System.currentTimeMillis();
        p.msgid = "a"+p.t;
        p.type = type.toString();
        p.content = content;
        p.field1 = fromid;
        ps.add(p);
        msg.params = ps;

        return msg;
    }

    public static CustomerPubMsg getImagePubMsg(String brand, CustomerMsgType type, String
            content, String fromid, String localPath) {
        CustomerPubMsg msg = getDefaultPubMsg(brand, type, content, fromid);
        // Index 0 exists because getDefaultPubMsg always adds exactly one Param.
        msg.params.get(0).localPath = localPath;
        return msg;
    }

    public static CustomerPubMsg getVideoPubMsg(String brand, CustomerMsgType type, String
            content, String fromid, String localPath, String ff) {
        CustomerPubMsg msg = getImagePubMsg(brand, type, content, fromid, localPath);
        msg.params.get(0).firstFrame = ff;
        return msg;
    }

}
