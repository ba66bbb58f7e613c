/*
 * Result of a version check. state starts at 0 and msg at "success", and both constructors create
 * an empty CloudVersion so serverversion starts non-null for callers to fill.
 */
package com.norvidor.ble.fastcon.light.bean;

public class OtaVersionBean {
    public int state = 0;
    public String msg = "success";

    public String version;
    public CloudVersion serverversion;

    public OtaVersionBean(int state, String msg) {
        this.state = state;
        this.msg = msg;
        serverversion = new CloudVersion();
    }

    public OtaVersionBean() {
        serverversion = new CloudVersion();
    }

    public static class CloudVersion {
        public int upgradeflag;
        public String devtype;
        public String version;
        public String url;
        public String changeLog;
    }
}
