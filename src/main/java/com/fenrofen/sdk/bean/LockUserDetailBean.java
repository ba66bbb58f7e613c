/*
 * Gson-decoded detail of one entry: a numeric type and id, an alias, a nested userinfo block of
 * authority, date and daily values, and three lists under the fingerprint, iccard and palm keys.
 * Each list element is its own small type holding a string tag and an alias, and for fingerprint
 * and palm also a bg value. Every type here is Serializable and offers only getters, setters and
 * toString, so no validation or copying happens on the way in or out.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LockUserDetailBean implements Serializable {

    @SerializedName("type")
    private Integer type;
    @SerializedName("id")
    private Integer id;
    @SerializedName("alias")
    private String alias;
    @SerializedName("userinfo")
    private UserinfoDTO userinfo;
    /**
     * Gson fills this as a list with one element per JSON array item. If the key is absent, the
     * field stays null rather than holding an empty list, so iterate only after a null check; the
     * same holds for iccard and palm.
     */
    @SerializedName("fingerprint")
    private List<FingerprintDTO> fingerprint;
    @SerializedName("iccard")
    private List<IccardDTO> iccard;
    @SerializedName("palm")
    private List<PalmDTO> palm;

    public String getAlias() {
        return alias;
    }

    public List<FingerprintDTO> getFingerprint() {
        return fingerprint;
    }

    public List<IccardDTO> getIccard() {
        return iccard;
    }

    public Integer getId() {
        return id;
    }

    public List<PalmDTO> getPalm() {
        return palm;
    }

    public Integer getType() {
        return type;
    }

    public UserinfoDTO getUserinfo() {
        return userinfo;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setFingerprint(List<FingerprintDTO> fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setIccard(List<IccardDTO> iccard) {
        this.iccard = iccard;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPalm(List<PalmDTO> palm) {
        this.palm = palm;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserinfo(UserinfoDTO userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Prints every field. Each list is shown by its own toString, which in turn prints its element
     * objects through their toString methods.
     */
    @Override
    public String toString() {
        return "LockUserDetailBean{" +
                "type=" + type +
                ", id=" + id +
                ", alias='" + alias + '\'' +
                ", userinfo=" + userinfo +
                ", fingerprint=" + fingerprint +
                ", iccard=" + iccard +
                ", palm=" + palm +
                '}';
    }

    /**
     * Groups authority with start and end dates and start and end daily values, all kept as the
     * strings sent, plus weekly as an Integer.
     */
    public static class UserinfoDTO implements Serializable {

        @SerializedName("authority")
        private Integer authority;
        @SerializedName("start_date")
        private String startDate;
        @SerializedName("end_date")
        private String endDate;
        @SerializedName("start_daily")
        private String startDaily;
        @SerializedName("end_daily")
        private String endDaily;
        /**
         * Starts at -1 rather than null, so a payload without weekly yields -1 through the
         * no-argument construction Gson uses. An explicit value from the payload, or a call to
         * setWeekly, replaces it.
         */
        @SerializedName("weekly")
        private Integer weekly = -1;

        public Integer getAuthority() {
            return authority;
        }

        public String getEndDaily() {
            return endDaily;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStartDaily() {
            return startDaily;
        }

        public String getStartDate() {
            return startDate;
        }

        public Integer getWeekly() {
            return weekly;
        }

        public void setAuthority(Integer authority) {
            this.authority = authority;
        }

        public void setEndDaily(String endDaily) {
            this.endDaily = endDaily;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setStartDaily(String startDaily) {
            this.startDaily = startDaily;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setWeekly(Integer weekly) {
            this.weekly = weekly;
        }

        @Override
        public String toString() {
            return "UserinfoDTO{" +
                    "authority=" + authority +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", startDaily='" + startDaily + '\'' +
                    ", endDaily='" + endDaily + '\'' +
                    ", weekly=" + weekly +
                    '}';
        }
    }

    /**
     * One element of the fingerprint array, holding a string tag, an alias and bg.
     */
    public static class FingerprintDTO implements Serializable {

        @SerializedName("tag")
        private String tag;
        @SerializedName("alias")
        private String alias;
        @SerializedName("bg")
        private Integer bg;

        public String getAlias() {
            return alias;
        }

        public Integer getBg() {
            return bg;
        }

        public String getTag() {
            return tag;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setBg(Integer bg) {
            this.bg = bg;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Prints only alias and tag; bg is left out of the output.
         */
        @Override
        public String toString() {
            return "FingerprintDTO{" +
                    "alias='" + alias + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }
    }

    /**
     * One element of the iccard array, with just a string tag and an alias. Unlike the fingerprint
     * and palm types, it has no bg field.
     */
    public static class IccardDTO implements Serializable {

        @SerializedName("tag")
        private String tag;
        @SerializedName("alias")
        private String alias;

        public String getAlias() {
            return alias;
        }

        public String getTag() {
            return tag;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "IccardDTO{" +
                    "alias='" + alias + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }
    }

    /**
     * One element of the palm array. It has the same three fields and JSON keys as FingerprintDTO
     * but is kept as a separate type.
     */
    public static class PalmDTO implements Serializable {

        @SerializedName("tag")
        private String tag;
        @SerializedName("alias")
        private String alias;
        @SerializedName("bg")
        private Integer bg;

        public String getAlias() {
            return alias;
        }

        public Integer getBg() {
            return bg;
        }

        public String getTag() {
            return tag;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setBg(Integer bg) {
            this.bg = bg;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * As with FingerprintDTO, only alias and tag are printed and bg is omitted.
         */
        @Override
        public String toString() {
            return "PalmDTO{" +
                    "alias='" + alias + '\'' +
                    ", tag='" + tag + '\'' +
                    '}';
        }
    }
}
