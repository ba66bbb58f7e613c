/*
 * Gson-decoded record for one entry. Unlike LockUserDetailBean, it holds single fingerprint,
 * iccard and palm objects instead of lists, with Integer tags instead of String ones, plus
 * password, groupTop and bg values. Its nested userinfo type adds a times value to the authority,
 * date and daily fields. None of these types implements Serializable, so instances cannot go
 * through Java serialization the way the other beans can.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class LockUserInfo {

    @SerializedName("id")
    private Integer id;
    @SerializedName("type")
    private Integer type;
    @SerializedName("userinfo")
    private UserinfoDTO userinfo;
    @SerializedName("alias")
    private String alias;
    /**
     * A single object, not an array. Gson fails on a payload that sends an array under this key,
     * and the same applies to iccard and palm.
     */
    @SerializedName("fingerprint")
    private FingerprintDTO fingerprint;
    @SerializedName("iccard")
    private IccardDTO iccard;
    @SerializedName("palm")
    private PalmDTO palm;
    /**
     * Plain String exactly as decoded from the JSON; toString leaves it out.
     */
    @SerializedName("password")
    private String password;
    /**
     * Primitive boolean read from the camelCase key groupTop; it is false when the key is absent.
     */
    @SerializedName("groupTop")
    private boolean groupTop;
    /**
     * Sits on the entry itself rather than inside a credential object. It is an Integer, so it
     * stays null when the key is absent.
     */
    @SerializedName("bg")
    private Integer bg;

    public String getAlias() {
        return alias;
    }

    public Integer getBg() {
        return bg;
    }

    public FingerprintDTO getFingerprint() {
        return fingerprint;
    }

    public IccardDTO getIccard() {
        return iccard;
    }

    public Integer getId() {
        return id;
    }

    public PalmDTO getPalm() {
        return palm;
    }

    public String getPassword() {
        return password;
    }

    public Integer getType() {
        return type;
    }

    public UserinfoDTO getUserinfo() {
        return userinfo;
    }

    public boolean isGroupTop() {
        return groupTop;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBg(Integer bg) {
        this.bg = bg;
    }

    public void setFingerprint(FingerprintDTO fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setGroupTop(boolean groupTop) {
        this.groupTop = groupTop;
    }

    public void setIccard(IccardDTO iccard) {
        this.iccard = iccard;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPalm(PalmDTO palm) {
        this.palm = palm;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserinfo(UserinfoDTO userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Prints only id, type, userinfo and alias; the credential objects, password, groupTop and bg
     * are not included.
     */
    @Override
    public String toString() {
        return "LockUserInfo{" +
                "id=" + id +
                ", type=" + type +
                ", userinfo=" + userinfo +
                ", alias='" + alias + '\'' +
                '}';
    }

    /**
     * Uses the same keys as the detail bean's userinfo, plus times. Weekly has no initializer
     * here, so an absent weekly stays null rather than -1.
     */
    public static class UserinfoDTO {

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
        @SerializedName("weekly")
        private Integer weekly;
        @SerializedName("times")
        private Integer times;

        public void setTimes(Integer times) {
            this.times = times;
        }

        public Integer getTimes() {
            return times;
        }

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

        /**
         * Prints authority alone, so logs of a LockUserInfo show none of the date, daily, weekly
         * or times values.
         */
        @Override
        public String toString() {
            return "UserinfoDTO{" +
                    "authority=" + authority +
                    '}';
        }
    }

    /**
     * Single fingerprint object with an Integer tag. Gson reads a JSON number here, and a
     * non-numeric string tag makes decoding fail.
     */
    public static class FingerprintDTO {

        @SerializedName("tag")
        private Integer tag;
        @SerializedName("alias")
        private String alias;

        public String getAlias() {
            return alias;
        }

        public Integer getTag() {
            return tag;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setTag(Integer tag) {
            this.tag = tag;
        }
    }

    /**
     * Same shape as FingerprintDTO, bound to the iccard key.
     */
    public static class IccardDTO {

        @SerializedName("tag")
        private Integer tag;
        @SerializedName("alias")
        private String alias;

        public String getAlias() {
            return alias;
        }

        public Integer getTag() {
            return tag;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setTag(Integer tag) {
            this.tag = tag;
        }
    }

    /**
     * Same shape again for the palm key; none of these three types defines toString.
     */
    public static class PalmDTO {

        @SerializedName("tag")
        private Integer tag;
        @SerializedName("alias")
        private String alias;

        public String getAlias() {
            return alias;
        }

        public Integer getTag() {
            return tag;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setTag(Integer tag) {
            this.tag = tag;
        }
    }
}
