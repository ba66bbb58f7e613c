/*
 * Clubhouse record with nested types for banners, appointment rules, service hours and priced
 * combos; subclubhouselist nests further clubhouses of the same shape. getDisplayName prefers a
 * trimmed spacename, then a trimmed aliasname, and otherwise returns an empty string. isValid
 * needs a spaceid plus a non-blank display name.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.text.TextUtils;

import java.util.List;

public class CommunityClubhouse {
    public String aliasname;
    public List<Banner> bannerlist;
    public String bgimgurl;
    public String clubhouselocation;
    public int clubhousetype;
    public List<String> coverbanner;
    public String createtime;
    /**
     * Starts as true, so it stays true unless it is explicitly set otherwise.
     */
    public boolean isneedappointment = true;
    public String projectid;
    public String spaceid;
    public String spacename;
    public List<CommunityClubhouse> subclubhouselist;
    public List<AppointmentRule> appointmentrulelist;
    public String themelabel;
    public String updatetime;

    public static class Banner {
        public String bannertype;
        public List<String> imgurls;
        public String desc;
        public String title;
    }

    public static class AppointmentRule {
        public List<String> weekdays;
        public List<String> subspacelist;
        public String rulename;
        public List<ServiceHour> servicehours;
        public ChargeRule chargerule;
        public boolean ischarge;
        public boolean enablesubspaceselect;
    }

    public static class ServiceHour {
        public String starttime;
        public String endtime;
        public String startexectype;
        public String endexectype;
    }

    public static class ChargeRule {
        public List<Combo> combolist;
    }

    public static class Combo {
        public String combodesc;
        public List<String> comboimgurl;
        public String comboname;
        public int price;
    }

    public String getDisplayName() {
        // The trim check rejects whitespace-only names, so "  " falls through to aliasname; the
        // returned value is trimmed as well.
        if (!TextUtils.isEmpty(spacename) && !TextUtils.isEmpty(spacename.trim())) {
            return spacename.trim();
        }
        if (!TextUtils.isEmpty(aliasname) && !TextUtils.isEmpty(aliasname.trim())) {
            return aliasname.trim();
        }
        return "";
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(spaceid) && !TextUtils.isEmpty(getDisplayName());
    }
}
