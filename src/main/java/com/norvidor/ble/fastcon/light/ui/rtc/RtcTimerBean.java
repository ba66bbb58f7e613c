/*
 * Holds one timer entry: what it triggers (a device command payload, a scene or a group), whether
 * it is on, its icon and room, and a BLEAppTimeInfo clock. The clock's week field is a bitmask of
 * days 0 to 6, and 0 marks a one-shot timer. putWeek and parseWeek2Days convert between day-index
 * arrays and that mask, and the parse methods turn the fields into display strings. writeToParcel
 * and the Parcel constructor share one fixed field order.
 */
package com.norvidor.ble.fastcon.light.ui.rtc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.broadlink.blelight.bean.BLEAppTimeInfo;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * RTC定时器项目信息
 */
public class RtcTimerBean extends VRtcTimerBean implements Parcelable {
    //------------------------------------

    /** 命令 */
    public String           payload;

    /** 设备did */
    public String           devDid;

    /** 设备类型 */
    public int              devType;

    /** 设备地址 */
    public int              devAddr;

    /** 场景id */
    public int              sceneId;
    /** 分组id */
    public int              groupId;

    /** 分组类型 Flag */
    public int              groupKind;

    /** 动作标识 */
    public int              flag;

    /** 是否开启 */
    public boolean          enable;

    /** 图标 */
    public int              icon;

    /** 时钟 */
    public BLEAppTimeInfo   timeInfo;

    /** RoomId */
    public int              roomId;

    public int              type;

    //------------------------------------
    public RtcTimerBean() {
        // Week 0 and seconds 0 make a new timer one-shot, starting on a whole minute.
        timeInfo = BLEAppTimeInfo.createDefault();
        timeInfo.week = 0;
        timeInfo.sec = 0;
    }

    /**
     * Must read in exactly the order writeToParcel writes; the default timeInfo is replaced by the
     * parcelled one at the end.
     */
    protected RtcTimerBean(Parcel in) {
        timeInfo = BLEAppTimeInfo.createDefault();
        idx = in.readInt();
        name = in.readString();
        enable = in.readByte() != 0;
        icon = in.readInt();
        roomId = in.readInt();
        type = in.readInt();
        payload = in.readString();
        devDid = in.readString();
        devType = in.readInt();
        devAddr = in.readInt();
        sceneId = in.readInt();
        groupId = in.readInt();
        groupKind = in.readInt();
        flag = in.readInt();
        timeInfo = in.readParcelable(BLEAppTimeInfo.class.getClassLoader());
    }

    /**
     * Copies only idx and name from the base bean, so the target, state and time fields keep their
     * defaults.
     */
    public RtcTimerBean(VRtcTimerBean bean) {
        timeInfo = BLEAppTimeInfo.createDefault();
        timeInfo.week = 0;
        timeInfo.sec = 0;
        idx = bean.idx;
        name = bean.name;
    }

    public CharSequence parseCmdDesc() {
        // A timer bound to a scene shows no command text, even if a payload is also set.
        if(sceneId != 0){
            return "";
        }
        if(!TextUtils.isEmpty(payload)){
            return BLEControlHelper.parseDesc(devDid, devType, payload);
        }else{
            return "";
        }
    }

    public String parseTime() {
        // Locale.ENGLISH keeps the digits ASCII; hour 7, min 5, sec 0 gives the timer label
        // followed by ": 07:05:00".
        return String.format(Locale.ENGLISH, "%s: %02d:%02d:%02d", EAppUtils.getString(R.string.device_fun_timer), timeInfo.hour, timeInfo.min, timeInfo.sec);
    }

    public String parseDisplayName() {
        return name;
    }

    public String parseWeek() {
        return String.format("%s: %s", EAppUtils.getString(R.string.gateway_timer_repeat), parseWeekSingle());
    }

    public String parseWeekSingle() {
        // Empty means one-shot and all seven means every day. Week 62 (bits 1 to 5) gives days 1
        // to 5 and the working-days label, and week 65 (bits 0 and 6) gives the weekend label.
        int[] days = parseWeek2Days();
        if(days.length == 0){
            return EAppUtils.getString(R.string.gateway_timer_once);
        }else if(days.length == 7){
            return EAppUtils.getString(R.string.common_week_everyday);
        }
        Arrays.sort(days);

        //判断周未
        if(days.length == 2 && days[0] == 0 && days[1] == 6){
            return EAppUtils.getString(R.string.common_week_weekend);
        }

        //判断工作日
        if(days.length == 5 && days[0] == 1 && days[1] == 2 && days[2] == 3 && days[3] == 4 && days[4] == 5){
            return EAppUtils.getString(R.string.common_week_working);
        }

        // Any other day set is joined with commas, using strings looked up by name from
        // common_week_0 to common_week_6 and indexed by day number.
        String[] weekStr = new String[7];
        for(int i = 0; i < 7; i++){
            String name = "common_week_" + i;
            weekStr[i] = EAppUtils.getStringByResId(name);
        }

        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < days.length; i++){
            if(i != 0){
                builder.append(",");
            }
            builder.append(weekStr[days[i]]);
        }

        return builder.toString();
    }

    /**
     * Returns the set bits in ascending order, so week 5 (binary 101) gives [0, 2]. A null
     * timeInfo is first replaced by a one-shot default.
     */
    public int[] parseWeek2Days() {
        if(timeInfo == null){
            timeInfo = BLEAppTimeInfo.createDefault();
            timeInfo.sec = 0;
            timeInfo.week = 0;
        }
        int[] day = new int[7];
        int count = 0;
        for(int i = 0; i < 7; i++){
            if((timeInfo.week & (1 << i)) != 0){
                day[count] = i;
                count++;
            }
        }
        int[] result = new int[count];
        System.arraycopy(day, 0, result, 0, count);
        return result;
    }

    public void putWeek(int[] day) {
        if(timeInfo == null){
            timeInfo = BLEAppTimeInfo.createDefault();
            timeInfo.sec = 0;
            timeInfo.week = 0;
        }
        // An empty selection makes the timer one-shot and takes year, month and day from a fresh
        // default time; any non-empty list zeroes the date so the week mask applies.
        if(day.length == 0){
            //一次性，星期占用了日历时间
            BLEAppTimeInfo temp = BLEAppTimeInfo.createDefault();
            timeInfo.year = temp.year;
            timeInfo.month = temp.month;
            timeInfo.day = temp.day;
            timeInfo.week = 0;
        }else{
            timeInfo.year = 0;
            timeInfo.month = 0;
            timeInfo.day = 0;
            // The week bits are rebuilt from the picked days, so un-ticked days are cleared.
            // Values outside 0..6 are skipped.
            timeInfo.week = 0;
            for(int value : day){
                if(value < 0 || value > 6){
                    continue;
                }
                // Days [1, 3] give week 2 | 8 = 10.
                timeInfo.week |= (1 << value);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the format the Parcel constructor reads back, so fields must be
        // added or moved in both places together.
        dest.writeInt(idx);
        dest.writeString(name);
        dest.writeByte(enable ? (byte) 1 : (byte) 0);
        dest.writeInt(icon);
        dest.writeInt(roomId);
        dest.writeInt(type);
        dest.writeString(payload);
        dest.writeString(devDid);
        dest.writeInt(devType);
        dest.writeInt(devAddr);
        dest.writeInt(sceneId);
        dest.writeInt(groupId);
        dest.writeInt(groupKind);
        dest.writeInt(flag);
        dest.writeParcelable(timeInfo, flags);
    }

    /**
     * Lets Android rebuild beans from a Parcel through the Parcel constructor.
     */
    public static final Creator<RtcTimerBean> CREATOR = new Creator<RtcTimerBean>() {
        @Override
        public RtcTimerBean createFromParcel(Parcel in) {
            return new RtcTimerBean(in);
        }

        @Override
        public RtcTimerBean[] newArray(int size) {
            return new RtcTimerBean[size];
        }
    };
}
