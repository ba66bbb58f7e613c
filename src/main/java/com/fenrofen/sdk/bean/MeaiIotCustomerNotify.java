package com.fenrofen.sdk.bean;

import java.util.List;

/** MQTT customer-service notification, parsed with Gson: {"params":{"params":[{msgid, content, status, t, type}]}}. */
public class MeaiIotCustomerNotify {
    public Param params;

    public static class Param {
        public List<InnerParam> params;

        public static class InnerParam {
            public String msgid;
            public String content;
            public int status;
            public long t;
            public String type;
        }
    }
}
