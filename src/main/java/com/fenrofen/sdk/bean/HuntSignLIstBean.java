package com.fenrofen.sdk.bean;

public class HuntSignLIstBean {

    /** One hunting map point, as sent to the hunting point add/update requests. */
    public static class ListDTO {
        private String id;
        private String name;
        private String date;
        private String time;
        private String lon;
        private String lat;
        private String type;
        private String color;
        private String remark;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getDate() { return date; }
        public String getTime() { return time; }
        public String getLon() { return lon; }
        public String getLat() { return lat; }
        public String getType() { return type; }
        public String getColor() { return color; }
        public String getRemark() { return remark; }
    }
}
