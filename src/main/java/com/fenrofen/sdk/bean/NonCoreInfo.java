/*
 * Carries per-account switches and a list of per-device records. Each record holds the device's
 * sleep mode, free-cloud state, coupon activities and package promotions. The outer class,
 * NonCoreBean and each nested class implement Serializable, and the nested classes are static, so
 * the whole tree serializes without an enclosing instance. Lists start as empty ArrayLists so
 * callers can iterate them before anything is set, but their setters store whatever list they are
 * given, null included. Nothing here computes values; the int fields hold the numeric codes listed
 * in their comments.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NonCoreInfo implements Serializable {

    private long cacheTime;
    /**
     * Defaults to 1 rather than 0. An object built through its constructor therefore requests the
     * binding state unless the field is set to 0.
     */
    private int bluetoothAddSwitch=1;// 蓝牙添加回调：1>>添加的时候获取设备的绑定状态 0 不获取
    /**
     * Has no initializer, so it starts at 0, the off state.
     */
    private int refreshSwitch;//小程序，app刷新开关：1 开启：下拉刷新、查看设备详情离线后再变为在线后刷新设备信息 0：关闭
    /**
     * Not null after construction, but setDeviceList may replace it with null.
     */
    private List<NonCoreBean> deviceList = new ArrayList<>();

    public int getBluetoothAddSwitch() {
        return bluetoothAddSwitch;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object's device list.
     */
    public List<NonCoreBean> getDeviceList() {
        return deviceList;
    }

    public int getRefreshSwitch() {
        return refreshSwitch;
    }

    public void setBluetoothAddSwitch(int bluetoothAddSwitch) {
        this.bluetoothAddSwitch = bluetoothAddSwitch;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setDeviceList(List<NonCoreBean> deviceList) {
        this.deviceList = deviceList;
    }

    public void setRefreshSwitch(int refreshSwitch) {
        this.refreshSwitch = refreshSwitch;
    }

    /**
     * Static nested class, so one device entry can be created and serialized without an outer
     * NonCoreInfo.
     */
    public static class NonCoreBean implements Serializable {

        private String afterSaleMail;
        private CloudFreeInfo cloudFreeInfo;
        private int deepSleep; //休眠方式;1:深层休眠 2：浅度休眠 0：其他（未获取/没购买商城机型/套餐不包含）
        /**
         * deviceID and userID are longs here, while OrderInfo in this package holds both as
         * strings.
         */
        private long deviceID;
        private int freeCloudSwitch; // 1开启0关闭
        /**
         * A boolean that defaults to false; it is read through isFreeFlow.
         */
        private boolean freeFlow;
        private int lightSleep;
        /**
         * Held as a String even though its codes are digits, so it must be compared with equals
         * and not ==.
         */
        private String tp; // 1：IPC 2：乐播机型3：垂钓相机
        private int useFactorySimCard;  // 0/1  1：使用出厂sim卡  0：不使用出厂sim卡
        private long userID;
        private String uuid;
        /**
         * Both lists start empty, and their setters keep the given reference without copying it.
         */
        private List<ActBean> actCodeActivityList = new ArrayList<>(); // 优惠券活动,用户是否有优惠券
        private List<Promotions> promotions = new ArrayList<>(); // 套餐活动列表


        public List<ActBean> getActCodeActivityList() {
            return actCodeActivityList;
        }

        public String getAfterSaleMail() {
            return afterSaleMail;
        }

        public CloudFreeInfo getCloudFreeInfo() {
            return cloudFreeInfo;
        }

        public int getDeepSleep() {
            return deepSleep;
        }

        public long getDeviceID() {
            return deviceID;
        }

        public int getFreeCloudSwitch() {
            return freeCloudSwitch;
        }

        public int getLightSleep() {
            return lightSleep;
        }

        public List<Promotions> getPromotions() {
            return promotions;
        }

        public String getTp() {
            return tp;
        }

        public int getUseFactorySimCard() {
            return useFactorySimCard;
        }

        public long getUserID() {
            return userID;
        }

        public String getUuid() {
            return uuid;
        }

        public boolean isFreeFlow() {
            return freeFlow;
        }

        public void setActCodeActivityList(List<ActBean> actCodeActivityList) {
            this.actCodeActivityList = actCodeActivityList;
        }

        public void setAfterSaleMail(String afterSaleMail) {
            this.afterSaleMail = afterSaleMail;
        }

        public void setCloudFreeInfo(CloudFreeInfo cloudFreeInfo) {
            this.cloudFreeInfo = cloudFreeInfo;
        }

        public void setDeepSleep(int deepSleep) {
            this.deepSleep = deepSleep;
        }

        public void setDeviceID(long deviceID) {
            this.deviceID = deviceID;
        }

        public void setFreeCloudSwitch(int freeCloudSwitch) {
            this.freeCloudSwitch = freeCloudSwitch;
        }

        public void setFreeFlow(boolean freeFlow) {
            this.freeFlow = freeFlow;
        }

        public void setLightSleep(int lightSleep) {
            this.lightSleep = lightSleep;
        }

        public void setPromotions(List<Promotions> promotions) {
            this.promotions = promotions;
        }

        public void setTp(String tp) {
            this.tp = tp;
        }

        public void setUseFactorySimCard(int useFactorySimCard) {
            this.useFactorySimCard = useFactorySimCard;
        }

        public void setUserID(long userID) {
            this.userID = userID;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }


        /**
         * Plain holder with public fields and no accessors. type uses the 0, 1 and 2 codes from
         * its comment, and serverEndTime is a long whose unit nothing here fixes.
         */
        public static class CloudFreeInfo implements Serializable {

            public int type; // 0 可以 1 不可以 2 已使用
            public long serverEndTime; // 免费云资源过期时间
            public int freeType;
            public String packageId;


        }
        /**
         * setDisplay and setDisplayAct write the isDisplay and isDisplayAct fields, following the
         * JavaBean naming for boolean properties that begin with is.
         */
        public static class ActBean implements Serializable {
            /**
             * isDisplay : false
             * isDisplayAct : false
             * detail : detail
             * type : 0
             * title : title
             */

            private boolean isDisplay;
            private boolean isDisplayAct;
            private String detail;
            private int type;
            private String title;

            public String getDetail() {
                return detail;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public boolean isDisplay() {
                return isDisplay;
            }

            public boolean isDisplayAct() {
                return isDisplayAct;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setDisplay(boolean display) {
                isDisplay = display;
            }

            public void setDisplayAct(boolean displayAct) {
                isDisplayAct = displayAct;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }
        }



        /**
         * Links one promotion to a FeedBack and a Questionnaire. Both references start null, and
         * nothing here checks packageContentType before they are read.
         */
        public static class Promotions implements Serializable {

            public String promotionId; // 优惠券的Id

            public FeedBack feedBack;
            public Questionnaire questionnaire;
            public int packageContentType; // 0：显示固定文案 无反馈和调查
        }

        /**
         * Has the same fields as FeedBack plus link. The two are separate classes, so a value of
         * one cannot be assigned to the other.
         */
        public static class Questionnaire implements Serializable {

            public int serverTime; // 反馈时间段
            public String mealType;
            public int packageContentType;
            public String type;
            public String link;  // 反馈的链接地址
            public boolean show;

        }

        /**
         * Same shape as Questionnaire without link; show starts false.
         */
        public static class FeedBack implements Serializable {
            /**
             * serverTime : 0
             * mealType :
             * packageContentType : 2
             * type : feedBack
             * show : false
             */

            public int serverTime; // 反馈时间段
            public String mealType;
            public int packageContentType;
            public String type;
            public boolean show;

        }

    }



}
