/*
 * Plain data holder for a home's project details: project id and name, auth code, location, flags,
 * description, icon, and a list of community spaces. It has no logic; every field is public and
 * assigned by whatever fills it.
 */
package com.norvidor.ble.fastcon.light.bean;

import java.util.List;

public class FamilyExtendInfo {
    public String projectid;
    public String projectname;
    public String authcode;//家庭授权码
    public LocationInfo locationinfo;//家庭位置信息
    public boolean communityflag;
    public String description;
    public String icon;
    public List<TinySpace> tinyspaceList;

    /**
     * Country, province and city, each as a name plus its code.
     */
    public static class LocationInfo {
        public String country;
        public String countrycode;
        public String province;
        public String provincecode;
        public String city;
        public String citycode;
    }

    // 小区空间
    public static class TinySpace {
        public String spaceid;
        public String spacename;
        /**
         * Per-space flag carried with the space id and name; nothing here reads it.
         */
        public boolean ignore;
    }
}
