/*
 * Converts an automation rule between the app's IftttInfo model and the cloud LinkagesBean model.
 * app2Cloud needs the stored gateway did. It puts optional conditions into conditionsinfo (time
 * spans into datetime, sensor states into property) and main conditions into events (sensor, timer
 * or sun state). Each action becomes a BLEFastconHelper remote payload, sometimes followed by a
 * timeDelay entry. cloud2App reverses this: it base64-decodes each control payload, reads its
 * command bytes to tell device, group and scene actions apart, resolves them in local storage, and
 * pairs a following timeDelay entry with the action before it. isIftttLinkage reports whether any
 * control action exists.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.helper;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.helper.GatewayRemoteCtrlHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionDevBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionGroupBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionSceneBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttBaseAction;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttBaseCondition;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionSensorStateBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeSpanBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.LocationBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.MatchCountryProvinceInfo;
import com.norvidor.ble.fastcon.light.ui.push.bean.LinkagesBean;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stateless holder of static converters; the conversions read local storage through StorageHelper,
 * so results depend on the devices, groups and scenes saved on this phone at call time.
 */
public class BLIftttConvertHelper {

    /**
     * app对象转云端对象
     *
     * @param data APP对象
     * @return 云端对象
     */
    public static LinkagesBean app2Cloud(IftttInfo data) {
        // The gateway did is read first because it becomes the rule's familyid and the gatewayid
        // of every sensor event; without a stored token no cloud rule is built and null is
        // returned, as it is for a null rule.
        CloudShareHelper.DidTokenBean gatewayDid = StorageHelper.readGatewayDidToken();

        if (data == null || gatewayDid == null) {
            return null;
        }

        LinkagesBean bean = new LinkagesBean();
        // Boolean enable becomes 1 or 0; cloud2App treats any non-zero value as enabled.
        bean.enable = data.enable ? 1 : 0;
        bean.ruleid = data.id;
        bean.rulename = data.name;
        bean.familyid = gatewayDid.did;

        // location info
        JSONObject infoJson = new JSONObject();
        // Only the room id is stored, wrapped as a JSON object such as {"roomid":3}; cloud2App
        // reads it back from the same key.
        infoJson.put("roomid", data.roomId);
        bean.locationinfo = infoJson.toJSONString();

        // condition
        bean.characteristicinfo = new LinkagesBean.CharacteristicinfoBean();
        bean.characteristicinfo.conditionsinfo = new LinkagesBean.CharacteristicinfoBean.ConditionsinfoBean();

        // Optional conditions go into conditionsinfo rather than events; only time spans and
        // sensor states are handled, and any other condition kind is skipped silently.
        if (data.condition_optional != null) {
            for (IftttBaseCondition condition : data.condition_optional) {

                if (condition instanceof IftttConditionTimeSpanBean) {
                    LinkagesBean.CharacteristicinfoBean.DateTimeBean timeBean = new LinkagesBean.CharacteristicinfoBean.DateTimeBean();
                    bean.characteristicinfo.conditionsinfo.datetime.add(timeBean);

                    IftttConditionTimeSpanBean timeSpanBean = (IftttConditionTimeSpanBean) condition;
                    // A time span becomes one validperiod string with seconds fixed at zero, e.g.
                    // start 8:30 and end 18:00 give 08:30:00-18:00:00; Locale.ENGLISH keeps the
                    // digits ASCII so that cloud2App's Integer.parseInt can read them back.
                    timeBean.validperiod.add(String.format(Locale.ENGLISH, "%02d:%02d:00-%02d:%02d:00"
                            , timeSpanBean.hourStart, timeSpanBean.minStart, timeSpanBean.hourEnd, timeSpanBean.minEnd));
                    // Dates are sent as seconds in a double: a dateStart of 1500 ms becomes 1.5,
                    // and cloud2App multiplies by 1000 again.
                    timeBean.validtime.add(timeSpanBean.dateStart / 1000.0);
                    timeBean.validtime.add(timeSpanBean.dateEnd / 1000.0);

                    // 星期是下标1开始
                    StringBuilder stringBuilder = new StringBuilder();
                    // App weekdays are zero-based and the cloud string holds one-based digits, so
                    // week {0,2,4} becomes "135"; a null week yields an empty string.
                    if (timeSpanBean.week != null) {
                        for (int w : timeSpanBean.week) {
                            stringBuilder.append(w + 1);
                        }
                    }
                    timeBean.weekdays = stringBuilder.toString();
                } else if (condition instanceof IftttConditionSensorStateBean) {
                    LinkagesBean.CharacteristicinfoBean.EventsBean eventsBean = new LinkagesBean.CharacteristicinfoBean.EventsBean();
                    bean.characteristicinfo.conditionsinfo.property.add(eventsBean);
                    IftttConditionSensorStateBean sensorCondition = (IftttConditionSensorStateBean) condition;
                    // A sensor state in the optional list carries no keeptime, unlike the same
                    // condition in the main list below.
                    eventsBean.dev_name = sensorCondition.dName;
                    eventsBean.ref_value_name = sensorCondition.desc;
                    eventsBean.ikey = sensorCondition.ikey;
                    eventsBean.gatewayid = gatewayDid.did;
                    eventsBean.ref_value = sensorCondition.cmd;
                    eventsBean.pid = sensorCondition.pid;
                    eventsBean.idev_did = sensorCondition.did;
                }
            }
        }

        // Main conditions become entries in events; a sensor state here also keeps its delay as
        // keeptime.
        if (data.condition != null) {
            for (IftttBaseCondition condition : data.condition) {
                if (condition instanceof IftttConditionSensorStateBean) {

                    LinkagesBean.CharacteristicinfoBean.EventsBean eventsBean = new LinkagesBean.CharacteristicinfoBean.EventsBean();
                    bean.characteristicinfo.events.add(eventsBean);

                    IftttConditionSensorStateBean sensorCondition = (IftttConditionSensorStateBean) condition;
                    eventsBean.dev_name = sensorCondition.dName;
                    eventsBean.ref_value_name = sensorCondition.desc;
                    eventsBean.ikey = sensorCondition.ikey;
                    eventsBean.gatewayid = gatewayDid.did;
                    eventsBean.ref_value = sensorCondition.cmd;
                    eventsBean.pid = sensorCondition.pid;
                    eventsBean.idev_did = sensorCondition.did;
                    eventsBean.keeptime = sensorCondition.delay;
                } else if (condition instanceof IftttConditionTimeBean) {
                    LinkagesBean.CharacteristicinfoBean.EventsBean eventsBean = new LinkagesBean.CharacteristicinfoBean.EventsBean();
                    bean.characteristicinfo.events.add(eventsBean);
                    // 1 定时 2 日出日落
                    IftttConditionTimeBean timeCondition = (IftttConditionTimeBean) condition;

                    // App time type 0 is a clock timer, mapped to event type 1 with trend_type 5;
                    // types 1 and 2 become a sun-state event of type 2; any other value leaves the
                    // event added but with its defaults.
                    switch (timeCondition.type){
                        case 0:
                            eventsBean.type = 1;
                            eventsBean.trend_type = 5;

                            LinkagesBean.CharacteristicinfoBean.EventTimeBean eventTimeBean = new LinkagesBean.CharacteristicinfoBean.EventTimeBean();
                            // timer_set.type is 2 when weekdays are given and 0 otherwise;
                            // cloud2App reads 0 back as a one-shot timer with an empty week.
                            eventTimeBean.timer_set.type = (timeCondition.week != null && timeCondition.week.length != 0) ? 2 : 0;
                            StringBuilder stringBuilder = new StringBuilder();
                            if (timeCondition.week != null) {
                                for (int w : timeCondition.week) {
                                    stringBuilder.append(w + 1);
                                }
                            }
                            eventTimeBean.timer_set.timer.weekdays = stringBuilder.toString();
                            long timeMillis;
                            // With a stored execute date, its calendar day is kept and only hour,
                            // minute and second are replaced, e.g. 7:05:00 gives that day at
                            // 07:05:00.000; without one, EDateUtils builds the millis from the
                            // clock fields alone.
                            if (timeCondition.executeAtMillis > 0) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(timeCondition.executeAtMillis);
                                calendar.set(Calendar.HOUR_OF_DAY, timeCondition.hour);
                                calendar.set(Calendar.MINUTE, timeCondition.min);
                                calendar.set(Calendar.SECOND, timeCondition.sec);
                                calendar.set(Calendar.MILLISECOND, 0);
                                timeMillis = calendar.getTimeInMillis();
                            } else {
                                timeMillis = EDateUtils.dateToMillis(timeCondition.hour, timeCondition.min, timeCondition.sec);
                            }
                            // The time is sent as a local date-time string without zone; the zone
                            // travels separately in zoneinfo.
                            eventTimeBean.timer_set.timer.time = EDateUtils.getStringByFormat(timeMillis, "yyyy-MM-dd'T'HH:mm:ss");
                            eventTimeBean.timer_set.timer.zoneinfo = timeCondition.zoneinfo;
                            eventsBean.event_set = JSON.toJSONString(eventTimeBean);
                            break;
                        case 1:
                        case 2:
                            eventsBean.type = 2;
                            eventsBean.trend_type = 4;
                            // ref_value carries the app type (1 or 2) so that cloud2App can
                            // restore it from the event.
                            eventsBean.ikey = "sunstate";
                            eventsBean.ref_value = timeCondition.type;
                            LinkagesBean.CharacteristicinfoBean.EventLocateBean eventLocBean = new LinkagesBean.CharacteristicinfoBean.EventLocateBean();
                            eventLocBean.locate.countrycode = timeCondition.countryCode;
                            eventLocBean.locate.provincecode = timeCondition.provinceCode;
                            eventLocBean.locate.citycode = timeCondition.cityCode;
                            eventsBean.event_set = JSON.toJSONString(eventLocBean);
                            break;
                    }

                }
            }
        }

        // action
        if (data.action != null) {
            for (IftttBaseAction action : data.action) {
                if (action instanceof IftttActionDevBean) {
                    LinkagesBean.ActionsBean actionsBean = new LinkagesBean.ActionsBean();
                    LinkagesBean.ActionsBean delayBean = new LinkagesBean.ActionsBean();
                    IftttActionDevBean actionDevBean = (IftttActionDevBean) action;
                    // The device is looked up by did to get its address; if it is not stored, the
                    // action is dropped along with its delay.
                    DeviceInfo device = StorageHelper.devQueryById(actionDevBean.did);
                    if (device != null) {
                        bean.actions.add(actionsBean);
                        actionsBean.type = "openDevControl";

                        // The hex command is turned into bytes and wrapped twice: first as a
                        // single-device payload addressed by device.addr, then as the remote
                        // payload placed in the action data.
                        String payload = BLEFastconHelper.getInstance().getSingleControlPayload(device.addr, EConvertUtils.hexStr2Bytes(actionDevBean.cmd));
                        actionsBean.data = BLEFastconHelper.getInstance().getRemotePayload(payload);

                        // A delay entry follows a device or group action only when the rule has
                        // more than one action; its data is the app delay divided by ten, e.g. 25
                        // becomes 2.5, and cloud2App multiplies by ten to restore it.
                        if (data.action.size() > 1) {
                            delayBean.type = "timeDelay";
                            delayBean.data = JSON.toJSONString(new LinkagesBean.ActionDelayBean(actionDevBean.delay / 10.0));
                            bean.actions.add(delayBean);
                        }
                    }
                } else if (action instanceof IftttActionGroupBean) {
                    LinkagesBean.ActionsBean actionsBean = new LinkagesBean.ActionsBean();
                    LinkagesBean.ActionsBean delayBean = new LinkagesBean.ActionsBean();
                    IftttActionGroupBean actionGroupBean = (IftttActionGroupBean) action;
                    FixedGroupInfo group = StorageHelper.groupQueryById(actionGroupBean.groupId);
                    if (group != null) {
                        bean.actions.add(actionsBean);
                        actionsBean.type = "openDevControl";
                        int devType = 0;
                        // The group kind selects the device type passed to the group payload, and
                        // kinds other than 1 and 2 pass 0; a group missing from storage is dropped
                        // like a missing device.
                        if (group.kind == 1) {
                            devType = 0xA82A;
                        } else if (group.kind == 2) {
                            devType = 0xA9EB;
                        }
                        String payload = BLEFastconHelper.getInstance().getGroupControlPayload(group.fixedId, devType, EConvertUtils.hexStr2Bytes(actionGroupBean.cmd));
                        actionsBean.data = BLEFastconHelper.getInstance().getRemotePayload(payload);

                        if (data.action.size() > 1) {
                            delayBean.type = "timeDelay";
                            delayBean.data = JSON.toJSONString(new LinkagesBean.ActionDelayBean(actionGroupBean.delay / 10.0));
                            bean.actions.add(delayBean);
                        }
                    }
                } else if (action instanceof IftttActionSceneBean) {
                    LinkagesBean.ActionsBean actionsBean = new LinkagesBean.ActionsBean();
                    LinkagesBean.ActionsBean delayBean = new LinkagesBean.ActionsBean();
                    IftttActionSceneBean actionSceneBean = (IftttActionSceneBean) action;
                    // Scene actions need no storage lookup, so they are always added, and their
                    // delay entry follows even in a single-action rule.
                    bean.actions.add(actionsBean);
                    actionsBean.type = "openDevControl";
                    String payload = BLEFastconHelper.getInstance().getScenePayload(actionSceneBean.sceneId);
                    actionsBean.data = BLEFastconHelper.getInstance().getRemotePayload(payload);

                    // 默认添加延迟
                    delayBean.type = "timeDelay";
                    delayBean.data = JSON.toJSONString(new LinkagesBean.ActionDelayBean(actionSceneBean.delay / 10.0));
                    bean.actions.add(delayBean);
                }
            }
        }

        return bean;
    }

    /**
     * 判断云端请求是否是本地联动
     *
     * @param bean 云端联动对象
     * @return 是否包含本地控制动作
     */
    public static boolean isIftttLinkage(LinkagesBean bean) {
        // Scans for any action of type openDevControl; the match here is case-sensitive, while
        // cloud2App compares the type ignoring case. A null or empty list gives false.
        if (bean != null && bean.actions != null && !bean.actions.isEmpty()) {
            for (LinkagesBean.ActionsBean actionsBean : bean.actions) {
                if (actionsBean != null && "openDevControl".equals(actionsBean.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 云端对象转APP对象
     *
     * @param bean 联动云端对象
     * @return app 对象
     */
    public static IftttInfo cloud2App(LinkagesBean bean) {

        // Returns null only for a null bean; any exception thrown while parsing is printed and the
        // partly filled IftttInfo is still returned, so callers may get a rule with some
        // conditions or actions missing.
        if (bean == null) {
            return null;
        }

        IftttInfo iftttInfo = new IftttInfo();
        iftttInfo.enable = bean.enable != 0;
        iftttInfo.id = bean.ruleid;
        iftttInfo.name = bean.rulename;

        try {
            // location
            JSONObject json = JSON.parseObject(bean.locationinfo);
            Integer roomId;
            // roomId is set only when the key exists and parses as an integer; otherwise the
            // IftttInfo default is kept.
            if (json != null && json.containsKey("roomid") && (roomId = json.getInteger("roomid")) != null) {
                iftttInfo.roomId = roomId;
            }

            // action解析
            for (int i = 0; i < bean.actions.size(); i ++) {
                // The loop is index-based because a control action can consume the timeDelay entry
                // after it by advancing i; a timeDelay entry not preceded by a handled control
                // action is simply passed over.
                LinkagesBean.ActionsBean actionsBean = bean.actions.get(i);
                String type = actionsBean.type;
                if ("openDevControl".equalsIgnoreCase(type)) {
                    // The action data is the JSON remote payload; its inner data field holds the
                    // raw frame in base64.
                    GatewayRemoteCtrlHelper.Payload payload = JSON.parseObject(actionsBean.data, GatewayRemoteCtrlHelper.Payload.class);
                    String rawCmd = payload.directive.payload.data;

                    byte[] rawCmds = EEncryptUtils.base64DecodeByte(rawCmd);
                    // Frames of 17 bytes or fewer are logged and skipped; after the first 12 bytes
                    // are dropped, this leaves at least six bytes for reads of indexes 0 through
                    // 5.
                    if (rawCmds == null || rawCmds.length <= 17) {
                        ELogUtils.w("jyq_ifttt", String.format("action cmd parse fail, rawCmd[%s]", EConvertUtils.bytes2HexStr(rawCmds)));
                        continue;
                    }
                    byte[] cmdPayload = Arrays.copyOfRange(rawCmds, 12, rawCmds.length);

                    // Fields are packed in nibbles: the low nibble of byte 0 is the high part of
                    // the device address, and the high nibble of byte 4 is cmdLen while its low
                    // nibble is the command type, e.g. byte 4 = 0x42 gives cmdLen 4 and type 2.
                    int byte0 = cmdPayload[0] & 0x000F;
                    int cmdLen = (cmdPayload[4] >> 4) & 0x000F;
                    int cmdType = cmdPayload[4] & 0x000F;
                    // Type 0x02 is handled as a single-device action, 0x03 as a group action and
                    // 0x0b as a scene action; any other type is ignored.
                    if (cmdType == 0x02) {
                        IftttActionDevBean iftttActionDevBean = new IftttActionDevBean();
                        // The address is 12 bits: with byte 0 = 0x12 and byte 5 = 0x34, addr =
                        // 2*256 + 0x34 = 564. A device not found by this address is dropped.
                        int addr = (byte0 * 16 * 16) + (cmdPayload[5] & 0x00FF);
                        DeviceInfo device = StorageHelper.devQueryByAddr(addr);
                        if (device != null) {
                            iftttActionDevBean.did = device.did;
                            iftttActionDevBean.type = device.getType();
                            iftttActionDevBean.dName = device.name;
                            iftttActionDevBean.roomId = device.roomId;
                            iftttActionDevBean.id = System.currentTimeMillis();

                            // The command hex runs from character 12 up to 10 + 2*cmdLen, i.e. it
                            // starts at byte index 6; with cmdLen 4 that is characters 12 to 17,
                            // three bytes.
                            iftttActionDevBean.cmd = EConvertUtils.bytes2HexStr(cmdPayload).substring(12, 10 + cmdLen * 2);
                            iftttActionDevBean.desc = BLEControlHelper.parseDesc(iftttActionDevBean.did, iftttActionDevBean.type, iftttActionDevBean.cmd);

                            // A timeDelay entry right after this action is read as its delay,
                            // seconds times ten (2.5 gives 25), and i is advanced so the entry is
                            // not visited again.
                            if (i + 1 < bean.actions.size()) {
                                LinkagesBean.ActionsBean nextBean = bean.actions.get(i + 1);
                                if ("timeDelay".equalsIgnoreCase(nextBean.type)) {
                                    LinkagesBean.ActionDelayBean delayBean = JSON.parseObject(nextBean.data, LinkagesBean.ActionDelayBean.class);
                                    if (delayBean != null) {
                                        iftttActionDevBean.delay = (int) (delayBean.delaysecond * 10.0);
                                    }
                                    i++;
                                }

                            }

                            iftttInfo.action.add(iftttActionDevBean);
                        }
                    } else if (cmdType == 0x03) {
                        IftttActionGroupBean iftttActionGroupBean = new IftttActionGroupBean();
                        // The group id comes from byte 7 and the device type from bytes 5 and 6
                        // little-endian, e.g. 2A A8 05 give devType 0xA82A and id 5.
                        int groupId = (cmdPayload[7] & 0x00FF);
                        int devType = (cmdPayload[5] & 0x00FF) + (cmdPayload[6] & 0x00FF) * 256;
                        // An id that NewFixedGroupHelper does not treat as a fixed group is
                        // shifted by the kind derived from devType times 256 before the storage
                        // lookup, e.g. id 5 with a returned kind of 1 becomes 261.
                        if (!NewFixedGroupHelper.isFixGroup(groupId)) {
                            groupId = groupId + BLEFastconHelper.getGroupKindByDevType(devType) * 256;
                        }

                        FixedGroupInfo group = StorageHelper.groupQueryById(groupId);
                        if (group != null) {
                            iftttActionGroupBean.groupId = group.fixedId;
                            iftttActionGroupBean.kind = group.kind;
                            iftttActionGroupBean.gName = group.name;
                            iftttActionGroupBean.roomId = group.roomId;
                            iftttActionGroupBean.id = System.currentTimeMillis();
                            // The group command is everything from hex character 16, i.e. from
                            // byte index 8 to the end.
                            iftttActionGroupBean.cmd = EConvertUtils.bytes2HexStr(cmdPayload).substring(16);
                            iftttActionGroupBean.desc = BLEControlHelper.parseDescGroup(group.kind, iftttActionGroupBean.cmd);

                            if (i + 1 < bean.actions.size()) {
                                LinkagesBean.ActionsBean nextBean = bean.actions.get(i + 1);
                                if ("timeDelay".equalsIgnoreCase(nextBean.type)) {
                                    LinkagesBean.ActionDelayBean delayBean = JSON.parseObject(nextBean.data, LinkagesBean.ActionDelayBean.class);
                                    if (delayBean != null) {
                                        iftttActionGroupBean.delay = (int) (delayBean.delaysecond * 10.0);
                                    }
                                    i++;
                                }

                            }
                            iftttInfo.action.add(iftttActionGroupBean);
                        }
                    } else if (cmdType == 0x0b) {
                        IftttActionSceneBean actionSceneBean = new IftttActionSceneBean();
                        // The scene id is bytes 5 to 7 big-endian: 01 02 03 gives 0x010203 =
                        // 66051. The scene is added even if no stored scene matches; only roomId
                        // and desc then stay unset.
                        actionSceneBean.sceneId = ((cmdPayload[5] & 0x00FF) << 16) + ((cmdPayload[6] & 0x00FF) << 8) + (cmdPayload[7] & 0x00FF);
                        actionSceneBean.id = System.currentTimeMillis();
                        RoomSceneInfo queryRoomInfo = StorageHelper.queryRoomSceneById(actionSceneBean.sceneId);
                        if (queryRoomInfo != null) {
                            actionSceneBean.roomId = queryRoomInfo.roomId;
                            actionSceneBean.desc = queryRoomInfo.name;
                        }

                        if (i + 1 < bean.actions.size()) {
                            LinkagesBean.ActionsBean nextBean = bean.actions.get(i + 1);
                            if ("timeDelay".equalsIgnoreCase(nextBean.type)) {
                                LinkagesBean.ActionDelayBean delayBean = JSON.parseObject(nextBean.data, LinkagesBean.ActionDelayBean.class);
                                if (delayBean != null) {
                                    actionSceneBean.delay = (int) (delayBean.delaysecond * 10.0);
                                }
                                i++;
                            }

                        }
                        iftttInfo.action.add(actionSceneBean);
                    }
                }
            }

            // sub condition
            if (bean.characteristicinfo.conditionsinfo.datetime != null) {
                // Every datetime entry is treated as a time span, and only its first validperiod
                // is read.
                for (LinkagesBean.CharacteristicinfoBean.DateTimeBean dateTimeBean : bean.characteristicinfo.conditionsinfo.datetime) {
                    // 暂时都认为是时间段
                    IftttConditionTimeSpanBean timeSpanBean = new IftttConditionTimeSpanBean();
                    timeSpanBean.id = System.currentTimeMillis();
                    // Replacing the dash lets one split yield six fields, e.g. 08:30:00-18:00:00
                    // becomes 08,30,00,18,00,00; index 2 (start seconds) is skipped and the end
                    // seconds are never read.
                    String[] split = dateTimeBean.validperiod.get(0).trim().replace("-", ":").split(":");
                    int index = 0;
                    timeSpanBean.hourStart = Integer.parseInt(split[index++]);
                    timeSpanBean.minStart = Integer.parseInt(split[index++]);
                    index ++;
                    timeSpanBean.hourEnd = Integer.parseInt(split[index++]);
                    timeSpanBean.minEnd = Integer.parseInt(split[index++]);

                    // Seconds from the cloud become milliseconds, truncated by the long cast, e.g.
                    // 1.5 becomes 1500.
                    timeSpanBean.dateStart = (long)(dateTimeBean.validtime.get(0) * 1000.0);
                    timeSpanBean.dateEnd = (long)(dateTimeBean.validtime.get(1) * 1000.0);

                    // Each weekday digit minus '1' restores the zero-based day, so "135" gives
                    // {0,2,4}; an empty string yields an empty week.
                    byte[] weekdays = dateTimeBean.weekdays.getBytes(StandardCharsets.UTF_8);
                    timeSpanBean.week = new int[weekdays.length];
                    for (int i = 0; i < weekdays.length; i++){
                        timeSpanBean.week[i] = weekdays[i]- '1';
                    }

                    iftttInfo.condition_optional.add(timeSpanBean);
                }
            }

            // Optional sensor states are rebuilt without a delay, matching app2Cloud, which sends
            // no keeptime for them.
            if (bean.characteristicinfo.conditionsinfo.property != null) {
                for (LinkagesBean.CharacteristicinfoBean.EventsBean propertyBean : bean.characteristicinfo.conditionsinfo.property) {
                    IftttConditionSensorStateBean sensorStateBean = new IftttConditionSensorStateBean();
                    sensorStateBean.id = System.currentTimeMillis();
                    sensorStateBean.dName = propertyBean.dev_name;
                    sensorStateBean.desc = propertyBean.ref_value_name;
                    sensorStateBean.ikey = propertyBean.ikey;
                    sensorStateBean.cmd = propertyBean.ref_value;
                    sensorStateBean.pid = propertyBean.pid;
                    sensorStateBean.did = propertyBean.idev_did;
                    iftttInfo.condition_optional.add(sensorStateBean);
                }
            }

            if (bean.characteristicinfo.events != null) {
                for (LinkagesBean.CharacteristicinfoBean.EventsBean eventsBean : bean.characteristicinfo.events) {
                    // The event type picks the condition: 0 for sensor state, 1 for clock timer, 2
                    // for sun state; other types are skipped.
                    switch (eventsBean.type) {
                        case 0:
                            IftttConditionSensorStateBean sensorStateBean = new IftttConditionSensorStateBean();
                            sensorStateBean.id = System.currentTimeMillis();
                            sensorStateBean.dName = eventsBean.dev_name;
                            sensorStateBean.desc = eventsBean.ref_value_name;
                            sensorStateBean.ikey = eventsBean.ikey;
                            sensorStateBean.cmd = eventsBean.ref_value;
                            sensorStateBean.pid = eventsBean.pid;
                            sensorStateBean.did = eventsBean.idev_did;
                            sensorStateBean.delay = eventsBean.keeptime;
                            iftttInfo.condition.add(sensorStateBean);
                            break;
                        case 1:
                            IftttConditionTimeBean timeBean = new IftttConditionTimeBean();
                            timeBean.id = System.currentTimeMillis();
                            timeBean.type = 0;
                            LinkagesBean.CharacteristicinfoBean.EventTimeBean timeSetBean = JSON.parseObject(eventsBean.event_set, LinkagesBean.CharacteristicinfoBean.EventTimeBean.class);
                            // The timer string is parsed with the same pattern that app2Cloud
                            // writes; if parsing gives null, hour, minute, second and
                            // executeAtMillis keep their defaults. The Date getters return fields
                            // in the default time zone.
                            Date date = EDateUtils.strToDate(timeSetBean.timer_set.timer.time, "yyyy-MM-dd'T'HH:mm:ss");
                            if (date != null) {
                                timeBean.hour = date.getHours();
                                timeBean.min = date.getMinutes();
                                timeBean.sec = date.getSeconds();
                                timeBean.executeAtMillis = date.getTime();
                            }
                            timeBean.zoneinfo = timeSetBean.timer_set.timer.zoneinfo;


                            // A timer_set.type of 0 means a one-shot timer with an empty week;
                            // otherwise the weekday string is decoded as for time spans, and if
                            // that string is null too, week keeps its default.
                            if (timeSetBean.timer_set.type != null && timeSetBean.timer_set.type == 0) {
                                // 单次
                                timeBean.week = new int[0];
                            } else if (timeSetBean.timer_set.timer.weekdays != null) {
                                // 周期
                                byte[] weekdays = timeSetBean.timer_set.timer.weekdays.getBytes(StandardCharsets.UTF_8);
                                timeBean.week = new int[weekdays.length];
                                for (int i = 0; i < weekdays.length; i++){
                                    timeBean.week[i] = weekdays[i]- '1';
                                }
                            }

                            iftttInfo.condition.add(timeBean);
                            break;
                        case 2:
                            IftttConditionTimeBean sunstate = new IftttConditionTimeBean();
                            sunstate.id = System.currentTimeMillis();
                            // ref_value restores the app type (1 or 2) that app2Cloud stored
                            // there.
                            sunstate.type = eventsBean.ref_value;
                            LinkagesBean.CharacteristicinfoBean.EventLocateBean locateBean = JSON.parseObject(eventsBean.event_set, LinkagesBean.CharacteristicinfoBean.EventLocateBean.class);
                            if (locateBean != null) {
                                sunstate.cityCode = locateBean.locate.citycode;
                                sunstate.provinceCode = locateBean.locate.provincecode;
                                sunstate.countryCode = locateBean.locate.countrycode;
                                // The codes are resolved to display info through
                                // CountryContentProvider; with no match, locationBean stays unset
                                // but the codes are kept.
                                MatchCountryProvinceInfo countryInfo = CountryContentProvider.getInstance().findCountryInfoByCode(sunstate.countryCode, sunstate.provinceCode, sunstate.cityCode);
                                if (countryInfo != null) {
                                    sunstate.locationBean = new LocationBean(countryInfo.getCountryInfo(),
                                            countryInfo.getProvincesInfo(),
                                            countryInfo.getCityInfo());
                                }
                            }
                            iftttInfo.condition.add(sunstate);
                            break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return iftttInfo;
    }
}
