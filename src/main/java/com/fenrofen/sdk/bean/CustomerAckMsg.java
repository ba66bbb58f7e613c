/*
 * Builds the acknowledgement message sent back for a received customer-service message. It has one
 * header with a fixed code, name and action, and a single Param that names the message, its sender
 * and its new status.
 */
package com.fenrofen.sdk.bean;

import com.fenrofen.sdk.FenrofenUser;

import java.util.ArrayList;
import java.util.List;

public class CustomerAckMsg {

    public int code;
    public String domain;
    public String name;
    public String action;
    public String brand;

    public List<Param> params;

    public static class Param {
        public String msgid;
        public int status;
        public String field1;
    }


    /**
     * 记录被确认收到
     */
    public static CustomerAckMsg getAckMsg(String msgid, String brand, String fromid, MsgStatus status) {
        CustomerAckMsg mag = new CustomerAckMsg();
        mag.code = 10010;
        mag.name = "msg";
        mag.action = "ack";
        // domain is the current user's ID, read at call time and converted to text.
        mag.domain = String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID());
        mag.brand = brand;
        List<Param> ps = new ArrayList<>();
        Param p = new Param();
        p.msgid = msgid;
        p.field1 = fromid;
        // status holds the numeric code that the given MsgStatus converts to.
        p.status = status.converStatus();
        ps.add(p);
        mag.params = ps;

        return mag;
    }

}
