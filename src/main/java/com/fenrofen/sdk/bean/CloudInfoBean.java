/*
 * Holds the cloud and AI on/off switches, a tp string and nested after-sale contact details. Gson
 * fills these from the JSON keys named in the @SerializedName annotations.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class CloudInfoBean {


    /**
     * afterSaleInfo : {"facebook":"","phone":"","tooltip":"","email":""}
     * aiOpen : false
     * cloudOpen : false
     */
    @SerializedName("aiOpen")
    private boolean aiOpen = false;
    /**
     * Both switches start false, so a response without aiOpen or cloudOpen reads as off.
     */
    @SerializedName("cloudOpen")
    private boolean cloudOpen = false;

    /**
     * Has no default and stays null if the key is absent.
     */
    @SerializedName("tp")
    private String tp;
    /**
     * facebook :
     * phone :
     * tooltip :
     * email :
     */

    @SerializedName("afterSaleInfo")
    private AfterSaleInfoDTO afterSaleInfo;


    /**
     * Returns null when the response carried no afterSaleInfo object.
     */
    public AfterSaleInfoDTO getAfterSaleInfo() {
        return afterSaleInfo;
    }

    public boolean getAiOpen() {
        return this.aiOpen;
    }

    public boolean getCloudOpen() {
        return this.cloudOpen;
    }

    public String getTp() {
        return tp;
    }

    public void setAfterSaleInfo(AfterSaleInfoDTO afterSaleInfo) {
        this.afterSaleInfo = afterSaleInfo;
    }

    public void setAiOpen(boolean aiOpen) {
        this.aiOpen = aiOpen;
    }

    public void setCloudOpen(boolean cloudOpen) {
        this.cloudOpen = cloudOpen;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    /**
     * Declared static, so Gson can build it without an enclosing CloudInfoBean. Each of its four
     * strings maps to the JSON key of the same name and stays null if that key is absent.
     */
    public static class AfterSaleInfoDTO {
        @SerializedName("facebook")
        private String facebook;
        @SerializedName("phone")
        private String phone;
        @SerializedName("tooltip")
        private String tooltip;
        @SerializedName("email")
        private String email;

        public String getEmail() {
            return email;
        }

        public String getFacebook() {
            return facebook;
        }

        public String getPhone() {
            return phone;
        }

        public String getTooltip() {
            return tooltip;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setTooltip(String tooltip) {
            this.tooltip = tooltip;
        }
    }
}
