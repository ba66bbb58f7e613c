/*
 * GetApnInfoBean is a Serializable bean holding a list of APN entries and an isBindSim flag. Each
 * ApnsListDTO stores ten string settings, such as apn, mcc, mnc, auth and protocol, with no
 * parsing or validation. Getters return the stored values and setters overwrite them.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class GetApnInfoBean implements Serializable {

    /**
     * apnsList is null until set, and the stored reference is the caller's own list.
     */
    private List<ApnsListDTO> apnsList;
    /**
     * The boolean uses the accessor names isBindSim and setBindSim, and the setter assigns the
     * field directly.
     */
    private boolean isBindSim;

    public List<ApnsListDTO> getApnsList() {
        return apnsList;
    }

    public void setApnsList(List<ApnsListDTO> apnsList) {
        this.apnsList = apnsList;
    }

    public boolean isBindSim() {
        return isBindSim;
    }

    public void setBindSim(boolean bindSim) {
        isBindSim = bindSim;
    }

    /**
     * ApnsListDTO is also Serializable, so a GetApnInfoBean holding a serializable list such as an
     * ArrayList of these entries can be written out whole.
     */
    public static class ApnsListDTO implements Serializable {
        private String apn;
        private String auth;
        private String mcc;
        private String mnc;
        /**
         * The snake_case field names carry over into the accessor names, such as
         * getMvno_match_data and setMvno_type.
         */
        private String mvno_match_data;
        private String mvno_type;
        private String protocol;
        private String ptc;
        /**
         * pwd is stored as a plain String and goes into serialized output along with every other
         * field.
         */
        private String pwd;
        private String us;

        public String getApn() {
            return apn;
        }

        public void setApn(String apn) {
            this.apn = apn;
        }

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getMcc() {
            return mcc;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public String getMnc() {
            return mnc;
        }

        public void setMnc(String mnc) {
            this.mnc = mnc;
        }

        public String getMvno_match_data() {
            return mvno_match_data;
        }

        public void setMvno_match_data(String mvno_match_data) {
            this.mvno_match_data = mvno_match_data;
        }

        public String getMvno_type() {
            return mvno_type;
        }

        public void setMvno_type(String mvno_type) {
            this.mvno_type = mvno_type;
        }

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getPtc() {
            return ptc;
        }

        public void setPtc(String ptc) {
            this.ptc = ptc;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getUs() {
            return us;
        }

        public void setUs(String us) {
            this.us = us;
        }
    }
}
