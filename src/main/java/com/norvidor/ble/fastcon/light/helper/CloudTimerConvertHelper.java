/*
 * Converts timer records between the SDK form (BLEGWTimerInfo) and the app's CloudTimerBean, in
 * both directions. The SDK side keeps the time as an underscore-separated string in UTC+8
 * wall-clock time. It keeps the command as Base64 of a JSON object whose raw field is itself
 * Base64 of the control bytes. sdk2App removes both layers, shifts the hour into the device's zone
 * and parses the bytes back into a target device, group or scene. app2Sdk rebuilds the string and
 * the bytes from the bean. Targets are resolved against local storage and BLEControlHelper, so
 * those must be loaded before sdk2App can fill icons and rooms.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;
import android.util.Base64;

import cn.com.broadlink.blelight.bean.BLEGWTimerCmdInfo;
import cn.com.broadlink.blelight.bean.BLEGWTimerInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CloudTimerBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 蓝牙设备定时转换助手类
 */
public class CloudTimerConvertHelper {

    /**
     * BL-SDK数据转换为APP
     */
    public static CloudTimerBean sdk2App(BLEGWTimerInfo timerInfo) {
        // A null input yields null; otherwise the bean comes back with whatever part of the
        // command could be decoded, possibly only id, name, enable and time.
        if (timerInfo == null) {
            return null;
        }
        CloudTimerBean cloudTimer = new CloudTimerBean();
        cloudTimer.id = timerInfo.id;
        cloudTimer.name = timerInfo.name;
        cloudTimer.enable = (timerInfo.en == 1);
        // The fields are sec_min_hour_day_month_weekdays_year, as app2Sdk writes them. A one-shot
        // timer carries day, month and year with * for weekdays. A repeating one carries * for the
        // date fields and the year, and a comma list of weekdays.
        String[] timerSplit = timerInfo.time.split("_");
        Calendar calendar = Calendar.getInstance();
        // The offsets are read before the hour is changed, so they describe the device's current
        // zone and daylight saving state.
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timerSplit[2]));
        // Stored hours are UTC+8; subtracting 8 hours and adding the local offset gives local
        // time. For example, stored hour 10 in a UTC+2 zone without DST gives 10 - 8 + 2 = 4. Only
        // the hour is read back, so a shift across midnight affects nothing else here.
        calendar.add(Calendar.HOUR_OF_DAY, -8);
        calendar.add(Calendar.MILLISECOND, zoneOffset + dstOffset);
        cloudTimer.hour = calendar.get(Calendar.HOUR_OF_DAY);
        cloudTimer.min = Integer.parseInt(timerSplit[1]);
        cloudTimer.sec = Integer.parseInt(timerSplit[0]);
        String weekStr = timerSplit[6];
        //说明是固定日期定时，获取到年月日时间戳
        if (!weekStr.equals("*")) {
            cloudTimer.week = new int[0];
            String dateTimeStr = String.format(Locale.ENGLISH, "%s-%s-%s %s:%s", timerSplit[6], timerSplit[4], timerSplit[3], timerSplit[2], timerSplit[1]);
            Date date = EDateUtils.strToDate(dateTimeStr, "yyyy-MM-dd HH:mm");
            // The date string is parsed as local time, so adding the local offset and subtracting
            // 8 hours (28800000 ms) gives the real instant. For example, 10:00 stored, in UTC+2,
            // parses as 08:00 UTC and becomes 02:00 UTC, which is 10:00 at UTC+8.
            long beijingStamp = date.getTime() + zoneOffset + dstOffset - 28800000L;
            long currentTime = System.currentTimeMillis();
            //已执行的定时，状态置为关
            if (cloudTimer.enable && currentTime > beijingStamp) {
                cloudTimer.enable = false;
            }
        } else {
            //设置重复星期定时
            String weekDayStr = timerSplit[5];
            if (weekDayStr.equals("*")) {
                // A * weekday field means every day, expanded to the seven indexes 0 to 6.
                cloudTimer.week = new int[]{0, 1, 2, 3, 4, 5, 6};
            } else {
                // Weekday indexes are copied as the SDK sends them, e.g. 1,3,5 becomes {1, 3, 5}.
                String[] split = weekDayStr.split(",");
                cloudTimer.week = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    cloudTimer.week[i] = Integer.parseInt(split[i]);
                }
            }
        }
        // cmd is Base64 of a JSON BLEGWTimerCmdInfo whose type selects single device (0), group
        // (1) or scene (2), matching the branches below and in app2Sdk.
        String timerCmd = EEncryptUtils.base64Decode(timerInfo.cmd);
        BLEGWTimerCmdInfo cmdInfo = JSON.parseObject(timerCmd, BLEGWTimerCmdInfo.class);
        if (cmdInfo != null) {
            cloudTimer.type = cmdInfo.type;
            //解析负载数据
            if (!TextUtils.isEmpty(cmdInfo.raw)) {
                byte[] rawByte = Base64.decode(cmdInfo.raw, Base64.NO_WRAP);
                // The decoding below reads up to byte 7, so reads of bytes 6 and 7 are checked
                // against the length; bytes 0 to 5 are guaranteed here.
                if (rawByte != null && rawByte.length > 5) {
                    int addrHigh = rawByte[0] & 0x0F;
                    byte rawByte4 = rawByte[4];
                    byte rawByte5 = rawByte[5];
                    // Bytes 4 and 5 equal to 00 58 mark a payload that is kept whole rather than
                    // decoded. payload is the hex of everything from byte 4 on, since substring(8)
                    // skips 4 bytes of two hex chars each. notControlPayload tells app2Sdk to
                    // rebuild it with getFcPayloadWithHeader.
                    if (rawByte4 == (byte) 0x00 && rawByte5 == 0x58) {
                        cloudTimer.payload = EConvertUtils.bytes2HexStr(rawByte).substring(8);
                        cloudTimer.notControlPayload = true;
                        int addLow = rawByte.length > 7 ? rawByte[7] & 0xFF : 0;
                        // The address joins the low nibble of byte 0 with byte 7, e.g. 0x02 and
                        // 0x10 give 2 * 256 + 16 = 528. Without a byte 7 no device is looked up,
                        // and the bean is returned with payload set but no target.
                        int devAddr = addrHigh * 256 + addLow;
                        DeviceInfo deviceInfo = rawByte.length > 7 ? BLEControlHelper.getInstance().getDevByAddr(devAddr) : null;
                        if (deviceInfo != null) {
                            // Kind 7 groups are checked first. A device found in one turns the
                            // timer into a group timer for that group and returns at once,
                            // skipping the single-device fields.
                            List<FixedGroupInfo> sensorGroupList = StorageHelper.groupQueryByKind(7);//传感器分组
                            for (FixedGroupInfo groupInfo : sensorGroupList) {
                                if (groupInfo.containDidList != null && groupInfo.containDidList.contains(deviceInfo.did)){
                                    //包含在传感器分组内
                                    cloudTimer.roomId = groupInfo.roomId;
                                    cloudTimer.groupKind = 7;
                                    cloudTimer.icon = R.mipmap.icon_sensor_group;
                                    cloudTimer.groupId = groupInfo.fixedId;
                                    ELogUtils.i("jyq_cloud_timer", String.format(Locale.ENGLISH, "sensorGroup--> groupId[%d], payload[%s]", cloudTimer.groupId, cloudTimer.payload));
                                    return cloudTimer;
                                }
                            }
                            cloudTimer.devAddr = devAddr;
                            cloudTimer.icon = deviceInfo.parseIcon();
                            cloudTimer.devType = deviceInfo.getType();
                            cloudTimer.roomId = deviceInfo.roomId;
                            cloudTimer.devDid = deviceInfo.did;
                            ELogUtils.i("jyq_cloud_timer", String.format(Locale.ENGLISH, "singleCtrl---> addr[%d], payload[%s]", cloudTimer.devAddr, cloudTimer.payload));
                            return cloudTimer;
                        }
                    } else {
                        // Otherwise byte 4 is a header: the high nibble counts the bytes that
                        // follow from byte 5, and the low nibble is the opcode. Only the opcode
                        // each type expects is decoded; other opcodes leave the target fields
                        // unset but still log.
                        int dataLen = (rawByte4 >> 4) & 0x0F;
                        int opCode = rawByte4 & 0x0F;
                        if (cloudTimer.type == 0) {
                            if (opCode == 0x02) {
                                int addLow = rawByte[5] & 0xFF;
                                cloudTimer.devAddr = addrHigh * 256 + addLow;
                                // For a single device, byte 5 is the address low byte and the
                                // payload runs from byte 6 up to byte 4 + dataLen. For example,
                                // dataLen 4 takes hex chars 12 to 18, i.e. bytes 6, 7 and 8.
                                cloudTimer.payload = EConvertUtils.bytes2HexStr(rawByte).substring(12, 10 + dataLen * 2);
                                DeviceInfo deviceInfo = BLEControlHelper.getInstance().getDevByAddr(cloudTimer.devAddr);
                                if (deviceInfo != null) {
                                    cloudTimer.icon = deviceInfo.parseIcon();
                                    cloudTimer.devType = deviceInfo.getType();
                                    cloudTimer.roomId = deviceInfo.roomId;
                                    cloudTimer.devDid = deviceInfo.did;
                                }
                            }
                            ELogUtils.i("jyq_cloud_timer", String.format(Locale.ENGLISH, "singleCtrl---> addr[%d], payload[%s], rawCmd[%s]", cloudTimer.devAddr, cloudTimer.payload, EConvertUtils.bytes2HexStr(rawByte)));
                        } else if (cloudTimer.type == 1) {
                            if (opCode == 0x03 && rawByte.length > 7) {
                                // For a group, bytes 5 and 6 give a little-endian device type and
                                // byte 7 gives the group id. The payload starts at byte 8, e.g.
                                // dataLen 6 takes hex chars 16 to 22, which are bytes 8 to 10.
                                int devType = (rawByte[5] & 0xFF) + ((rawByte[6] & 0xFF) << 8);
                                cloudTimer.groupId = rawByte[7] & 0xFF;
                                FixedGroupInfo groupInfo = StorageHelper.groupQueryById(cloudTimer.groupId);
                                // When the raw id matches no stored group, it is retried in a
                                // range chosen by device type: 0xA82A adds 0x100 and 0xA9EB adds
                                // 0x200, so id 5 becomes 261 or 517. groupId keeps the last id
                                // tried even if no group is found.
                                if (groupInfo == null) {
                                    if (devType == 0xA82A) {
                                        cloudTimer.groupId = 0x100 + (rawByte[7] & 0xFF);
                                        groupInfo = StorageHelper.groupQueryById(cloudTimer.groupId);
                                    } else if (devType == 0xA9EB) {
                                        cloudTimer.groupId = 0x200 + (rawByte[7] & 0xFF);
                                        groupInfo = StorageHelper.groupQueryById(cloudTimer.groupId);
                                    }
                                }
                                if (groupInfo != null) {
                                    cloudTimer.roomId = groupInfo.roomId;
                                    cloudTimer.payload = EConvertUtils.bytes2HexStr(rawByte).substring(16, 10 + dataLen * 2);
                                    cloudTimer.groupKind = groupInfo.kind;
                                    // Group kinds 1 and 2 map back to the same device types that
                                    // app2Sdk writes for them, so the round trip keeps them.
                                    if (groupInfo.kind == 1) {
                                        cloudTimer.devType = 0xA82A;
                                        cloudTimer.icon = R.mipmap.icon_device_cluster_light;
                                    } else if (groupInfo.kind == 2) {
                                        cloudTimer.devType = 0xA9EB;
                                        cloudTimer.icon = R.mipmap.icon_device_cluster_curtains;
                                    }
                                }
                            }
                            ELogUtils.i("jyq_cloud_timer", String.format(Locale.ENGLISH, "groupCtrl---> fixGroupId[%d], rawCmd[%s]", cloudTimer.groupId, EConvertUtils.bytes2HexStr(rawByte)));
                        } else if (cloudTimer.type == 2) {
                            if (opCode == 0x0B && rawByte.length > 7) {
                                // The scene id is big-endian over bytes 5 to 7, e.g. 01 02 03
                                // gives 0x010203 = 66051.
                                cloudTimer.sceneId = ((rawByte[5] & 0xFF) << 16) + ((rawByte[6] & 0xFF) << 8) + (rawByte[7] & 0xFF);
                                RoomSceneInfo sceneInfo = StorageHelper.queryRoomSceneById(cloudTimer.sceneId);
                                if (sceneInfo != null) {
                                    cloudTimer.icon = EAppUtils.getMipmapResId(sceneInfo.image);
                                    cloudTimer.roomId = sceneInfo.roomId;
                                }
                            }
                            ELogUtils.i("jyq_cloud_timer", String.format(Locale.ENGLISH, "scene---> sceneId[%d], rawCmd[%s]", cloudTimer.sceneId, EConvertUtils.bytes2HexStr(rawByte)));
                        }
                    }
                } else {
                    // Reached when the raw command is missing or shorter than 6 bytes; the bean is
                    // still returned, with no target.
                    ELogUtils.w("jyq_cloud_timer", String.format("cmd parse fail, rawCmd[%s], cmdInfo[%s]", EConvertUtils.bytes2HexStr(rawByte), timerCmd));
                }
            }
        }
        return cloudTimer;
    }

    /**
     * APP数据转换为BL-SDK
     */
    public static BLEGWTimerInfo app2Sdk(CloudTimerBean cloudTimer) {
        // Null in gives null out. The cmd built below uses the same two Base64 layers that sdk2App
        // removes.
        if (cloudTimer == null) {
            return null;
        }
        BLEGWTimerInfo timerInfo = new BLEGWTimerInfo();
        timerInfo.id = cloudTimer.id;
        timerInfo.name = cloudTimer.name;
        timerInfo.en = cloudTimer.enable ? 1 : 0;
        //根据时分判断定时是否在今天执行，若不是，则天数+1
        Calendar calendar = Calendar.getInstance();
        // Minutes of the day decide the date for one-shot timers: if the time has already passed
        // today, tomorrow is used. For example, now 14:30 (870) and timer 09:15 (555) moves one
        // day ahead, while an equal minute stays today. Seconds are not compared.
        int currentMins = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int cloudTime = cloudTimer.hour * 60 + cloudTimer.min;
        if (currentMins > cloudTime) {
            calendar.add(Calendar.DATE, 1);
        }
        //本地时间转换为北京时间（UTC+8）的年月日时
        int zoneOffset = calendar.get(Calendar.ZONE_OFFSET);
        int dstOffset = calendar.get(Calendar.DST_OFFSET);
        calendar.set(Calendar.HOUR_OF_DAY, cloudTimer.hour);
        // This reverses the shift in sdk2App: local hour + 8 - local offset gives UTC+8, e.g. 4 in
        // UTC+2 becomes 10. The calendar moves whole instants, so crossing midnight also moves
        // day, month and year, which are read after the shift.
        calendar.add(Calendar.HOUR_OF_DAY, 8);
        calendar.add(Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        int utcHour = calendar.get(Calendar.HOUR_OF_DAY);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder timer;
        if (cloudTimer.week == null || cloudTimer.week.length == 0) {
            // In the one-shot form the weekday field is * and the year comes last. For example,
            // sec 0, min 15, hour 10, day 3, month 5 gives 00_15_10_03_05_* followed by the
            // four-digit year.
            timer = new StringBuilder(String.format(Locale.ENGLISH, "%02d_%02d_%02d_%02d_%02d_*_%04d", cloudTimer.sec, cloudTimer.min, utcHour, day, month, year));
        } else {
            StringBuilder weekStr = new StringBuilder();
            for (int i = 0; i < cloudTimer.week.length; i++) {
                if (i != 0) {
                    weekStr.append(",");
                }
                weekStr.append(cloudTimer.week[i]);
            }
            // In the repeating form the date fields are *, e.g. week {1, 3, 5} at 10:15:00 gives
            // 00_15_10_*_*_1,3,5_*.
            timer = new StringBuilder(String.format(Locale.ENGLISH, "%02d_%02d_%02d_*_*_%s_*", cloudTimer.sec, cloudTimer.min, utcHour, weekStr.toString()));
        }
        ELogUtils.i("jyq_cloud_timer", String.format("time---> %s", timer.toString()));
        timerInfo.time = timer.toString();
        //负载数据写入
        BLEGWTimerCmdInfo cmdInfo = new BLEGWTimerCmdInfo();
        cmdInfo.type = cloudTimer.type;
        String rawCmd = "";
        // rawCmd is hex text from BLEFastconHelper; it is turned into bytes and Base64 encoded
        // into raw, and then the whole JSON is encoded again. Types other than 0, 1 and 2 leave
        // rawCmd empty.
        if (cmdInfo.type == 0) {
            //单品
            if (cloudTimer.notControlPayload){
                // The kept payload is rebuilt with its header using devAddr / 256, the same high
                // part that sdk2App took from byte 0.
                rawCmd = BLEFastconHelper.getInstance().getFcPayloadWithHeader(EConvertUtils.hexStr2Bytes(cloudTimer.payload), cloudTimer.devAddr/256,true);
            }else {
                rawCmd = BLEFastconHelper.getInstance().getSingleControlPayload(cloudTimer.devAddr, EConvertUtils.hexStr2Bytes(cloudTimer.payload));
            }
        } else if (cmdInfo.type == 1) {
            //分组
            int groupDevType = 0x00;
            // The group kind picks the device type written into the group command; kinds other
            // than 1 and 2 send 0x00.
            if (cloudTimer.groupKind == 1) {
                groupDevType = 0xA82A;
            } else if (cloudTimer.groupKind == 2) {
                groupDevType = 0xA9EB;
            }
            rawCmd = BLEFastconHelper.getInstance().getGroupControlPayload(cloudTimer.groupId, groupDevType, EConvertUtils.hexStr2Bytes(cloudTimer.payload));
        } else if (cmdInfo.type == 2) {
            rawCmd = BLEFastconHelper.getInstance().getScenePayload(cloudTimer.sceneId);
        }
        cmdInfo.raw = EEncryptUtils.base64Encode(EConvertUtils.hexStr2Bytes(rawCmd));
        timerInfo.cmd = EEncryptUtils.base64Encode(JSON.toJSONString(cmdInfo));
        return timerInfo;
    }

}
