/*
 * Models a linkage rule as nested beans with public fields. The fifteen-argument constructor fills
 * in the rule identity, one subscription key, one notify action and one trigger event in a single
 * step; the nested types can also be built empty and filled field by field. ActionsBean serializes
 * its action info to a JSON string when it is constructed, so the action payload sits inside the
 * rule as text rather than as a nested object. The condition, time, location and delay beans only
 * hold values, and no method here reads them back.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class LinkagesBean {

    /**
     * These three defaults apply to every instance, including those built with the full
     * constructor, because neither constructor assigns them.
     */
    public Integer ruletype = 1;
    public Integer linkageversion = 2;
    public Integer enable = 1;
    public String locationinfo;
    public String familyid;
    public String rulename;
    public String ruleid;
    /**
     * Neither constructor sets this field or locationinfo, so both stay null unless they are
     * assigned directly.
     */
    public IntercomConditionsBean conditionsinfo;
    public CharacteristicinfoBean characteristicinfo;
    /**
     * Both lists start empty, and the full constructor adds exactly one entry to each, even when
     * the subscription key is null.
     */
    public List<String> subkeys = new ArrayList<>();
    public List<ActionsBean> actions = new ArrayList<>();

    public LinkagesBean() {
    }

    /**
     * Spreads its arguments over three places: ruleName becomes both rulename and the event's
     * dev_name, characteristicPid becomes the event pid, and pid, did and message go only to the
     * action.
     */
    public LinkagesBean(String familyId, String ruleId, String linkagesSubscribe, String pid, String did, String ruleName, String idevDid, String ikey, String characteristicPid, Integer refValue, String ref_value_name, String gatewayPid, String gatewayId, Integer trend_type, String message) {
        familyid = familyId;
        rulename = ruleName;
        ruleid = ruleId;
        subkeys.add(linkagesSubscribe);
        actions.add(new ActionsBean(pid, did, message));
        characteristicinfo = new CharacteristicinfoBean(ruleName, idevDid, ikey, characteristicPid, refValue, gatewayPid, gatewayId, trend_type, ref_value_name);
    }

    public static class ActionsBean {
        /**
         * Every action built here is of type notify with order 1; only data varies.
         */
        public String type = "notify";
        public Integer order = 1;
        public String data;

        public ActionsBean() {
        }

        public ActionsBean(String pid, String did, String message) {
            // The info object is serialized here and not kept, so data is the only place pid, did
            // and message are recorded.
            data = JSON.toJSONString(new BLPushActionInfo(pid, did, message));
        }

        /**
         * Same as the three-argument form, but it also passes the subscription keys to the info
         * object before serializing it.
         */
        public ActionsBean(String pid, String did, String message, List<String> subKeys) {
            data = JSON.toJSONString(new BLPushActionInfo(pid, did, message, subKeys));
        }
    }

    public static class CharacteristicinfoBean {
        public List<EventsBean> events = new ArrayList<>();
        /**
         * Both members start non-null, so events and both condition lists can be appended to
         * without null checks.
         */
        public ConditionsinfoBean conditionsinfo = new ConditionsinfoBean();

        public CharacteristicinfoBean() {
        }

        public CharacteristicinfoBean(String name, String idevDid, String ikey, String pid, Integer refValue, String gatewayPid, String gatewayId, Integer trend_type, String ref_value_name) {
            // Adds exactly one event, and the conditions stay at their empty defaults.
            events.add(new EventsBean(name, idevDid, ikey, pid, refValue, gatewayPid, gatewayId, trend_type, ref_value_name));
        }

        public static class ConditionsinfoBean {
            public List<EventsBean> property = new ArrayList<>();
            public List<DateTimeBean> datetime = new ArrayList<>();
        }

        public static class EventsBean {
            public String event_set;
            public String dev_name;
            public String idev_did;
            public String pid;
            /**
             * The defaults on this field and the fields below survive only through the no-argument
             * constructor. The full constructor overwrites gatewaypid, trend_type and
             * ref_value_name with whatever it receives, including null.
             */
            public String gatewaypid = "000000000000000000000000c7aa0000";
            public String gatewayid;
            public String ref_value_name = "";
            public String intentid = "";
            public String ikey;
            public String expression = "";

            /**
             * type, keeptime and intentvalue keep their zero defaults under both constructors, as
             * do the empty-string fields.
             */
            public Integer type = 0;
            public Integer ref_value;
            public Integer trend_type = 4;
            public Integer keeptime = 0;
            public Integer intentvalue = 0;

            public EventsBean() {
            }

            public EventsBean(String dev_name, String idev_did, String ikey, String pid, Integer ref_value, String gatewaypid, String gatewayId, Integer trendType, String ref_value_name) {
                this.dev_name = dev_name;
                this.idev_did = idev_did;
                this.ikey = ikey;
                this.pid = pid;
                this.ref_value = ref_value;
                this.gatewaypid = gatewaypid;
                this.gatewayid = gatewayId;
                this.trend_type = trendType;
                this.ref_value_name = ref_value_name;
            }
        }

        public static class DateTimeBean {
            /**
             * Nothing here checks the length or format of these lists or of weekdays.
             */
            public List<Double> validtime;
            public List<String> validperiod;
            public String weekdays;
            public String zoneinfo = "Asia/Shanghai";
        }

        /**
         * timer_set and its inner timer are created eagerly, so only type, weekdays and time need
         * to be filled in.
         */
        public static class EventTimeBean {

            public TimerSetBean timer_set = new TimerSetBean();

            public static class TimerSetBean {

                public Integer type;
                public TimerBean timer = new TimerBean();

                public static class TimerBean {
                    public String weekdays;
                    public String time;
                    public String zoneinfo = "Asia/Shanghai";
                }
            }
        }

        public static class EventLocateBean {

            public LocateBean locate = new LocateBean();

            public static class LocateBean {
                public String provincecode;
                public String citycode;
                public String countrycode;
            }
        }
    }


    /**
     * 对讲设备联动属性
     */
    public static class IntercomConditionsBean {
        public List<IntercomPropertyBean> property = new ArrayList<>();
    }


    /**
     * Unlike EventsBean, ref_value is a String here, and trend_type has no default, so it stays
     * null until set.
     */
    public static class IntercomPropertyBean {
        public Integer type = 0;
        public String ref_value_name;
        public String ref_value;
        public String idev_did;
        public String ikey;
        public Integer trend_type;
    }

    public static class ActionDelayBean {
        public Double delaysecond;

        public ActionDelayBean() {
        }

        public ActionDelayBean(Double delaysecond) {
            this.delaysecond = delaysecond;
        }
    }
}
