/*
 * JSON body for sending a push message. content holds one InnerBean, filed under gcm or alicloud
 * according to BLPushHelper's push type at construction time. touser always targets the "subuser"
 * role. Each InnerBean also takes its tagcode from BLPushHelper, so the helper must be configured
 * before these objects are built.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;

import java.util.List;

public class BLPushActionInfo {

    /**
     * content : {"alicloud":{"content":"","action":"","enable":true,"title":"","tagcode":""}}
     * touser : {"touserrole":"subuser"}
     */

    public ContentBean content;
    public TouserBean touser;

    /**
     * Leaves both content and touser null.
     */
    public BLPushActionInfo(){

    }

    public BLPushActionInfo(String content, String title, String action) {
        this.content = new ContentBean(content, title, action);
        this.touser = new TouserBean();
    }

    public BLPushActionInfo(String content, String title, String action, List<String> actionKeyList) {
        this.content = new ContentBean(content, title, action, actionKeyList);
        this.touser = new TouserBean();
    }

    public static class ContentBean {
        /**
         * content :
         * action :
         * enable : true
         * title :
         * tagcode :
         */

        public InnerBean alicloud;
        public InnerBean gcm;

        public ContentBean(String content, String title, String action) {
            // Delegates with a null action key list.
            this(content, title, action, null);
        }

        public ContentBean(String content, String title, String action, List<String> actionKeyList) {
            // Only one of gcm and alicloud is set and the other stays null. A push type of "gcm"
            // fills gcm, and any other value fills alicloud. A null push type throws
            // NullPointerException, because Java cannot switch on a null String.
            switch (BLPushHelper.getInstance().getPushType()) {
                case "gcm":
                    gcm = new InnerBean(content, title, action, actionKeyList);
                    break;
                default:
                    alicloud = new InnerBean(content, title, action, actionKeyList);
                    break;
            }
        }

        public static class InnerBean {
            public String content;
            /**
             * Defaults apply only when the fields are not assigned. The four-argument constructor
             * overwrites action with whatever the caller passes, including null.
             */
            public String action = "";
            public Boolean enable = true;
            public String title;
            public String tagcode = "";
            /**
             * Stays null when built through the three-argument constructors.
             */
            public List<String> actionkeylist;

            public InnerBean() {

            }

            public InnerBean(String content, String title, String action) {
                this(content, title, action, null);
            }

            public InnerBean(String content, String title, String action, List<String> actionKeyList) {
                this.content = content;
                this.title = title;
                this.action = action;
                // Replaces the default "" with the helper's current tag code.
                this.tagcode = BLPushHelper.getInstance().getPushTagCode();
                this.actionkeylist = actionKeyList;
            }
        }

    }

    public static class TouserBean {
        /**
         * touserrole : subuser
         */

        public String touserrole = "subuser";
    }
}
