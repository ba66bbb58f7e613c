/*
 * Describes a timer: a name, an on/off flag, a time of day as hour/min/sec, repeat days in week,
 * and a target (device, scene or group) with a payload string. It is Parcelable, and writeToParcel
 * and the Parcel constructor share one field order. It also provides formatting helpers: parseTime
 * for the clock label, parseWeek and parseWeekSingle for the repeat label, and parseCmdDesc, which
 * passes the payload to BLEControlHelper for a readable command description.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.Arrays;
import java.util.Locale;

public class CloudTimerBean implements Parcelable {
    public int id = 0;
    public String name;
    public boolean enable;
    public boolean notControlPayload;
    public int hour;
    public int min;
    public int sec;
    public int[] week;
    public int icon;
    public int roomId;
    public int type;
    public String payload;
    public String devDid;

    public int devType;
    public int devAddr;

    public int sceneId;

    public int groupId;
    /**
     * 0 表示单灯控灯
     */
    public int groupKind;

    public CloudTimerBean() {

    }

    /**
     * Reads fields in the same order that writeToParcel writes them. Each boolean travels as one
     * byte, and any non-zero byte reads as true.
     */
    protected CloudTimerBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        enable = in.readByte() != 0;
        notControlPayload = in.readByte() != 0;
        hour = in.readInt();
        min = in.readInt();
        sec = in.readInt();
        week = in.createIntArray();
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
    }

    public CharSequence parseCmdDesc() {
        if (!TextUtils.isEmpty(payload)) {
            // A non-zero groupKind goes to the group describer; 0 means the payload targets a
            // single device, which is described by devType.
            if (groupKind != 0) {
                return BLEControlHelper.parseDescGroup(groupKind, payload);
            } else {
                return BLEControlHelper.parseDesc(devType, payload);
            }
        }
        // A null or empty payload gives an empty description.
        return "";
    }

    public String parseTime() {
        // For hour 7, min 5 and sec 0, this gives the timer label followed by ": 07:05:00".
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        String str = "%s: %02d:%02d:%02d";
        return String.format(Locale.ENGLISH, str, EAppUtils.getString(R.string.device_fun_timer), hour, min, sec);
    }

    public String parseDisplayName() {
        return name;
    }

    public String parseWeek() {
        return String.format("%s: %s", EAppUtils.getString(R.string.gateway_timer_repeat), parseWeekSingle());
    }

    public String parseWeekSingle() {
        // A null or empty week means a one-shot timer. Exactly seven entries is read as every day,
        // without checking their values.
        if (null == week || week.length == 0) {
            return EAppUtils.getString(R.string.gateway_timer_once);
        } else if (week.length == 7) {
            return EAppUtils.getString(R.string.common_week_everyday);
        } else {
            // Sorts week in place, so the field's own order changes after this call; the special
            // cases below depend on ascending order.
            Arrays.sort(week);
            // Day values run from 0 to 6. {6,0} sorts to {0,6} and shows as the weekend, and
            // exactly {1,2,3,4,5} shows as working days.
            if (week.length == 2 && week[0] == 0 && week[1] == 6) {
                return EAppUtils.getString(R.string.common_week_weekend);
            } else if (week.length == 5 && week[0] == 1 && week[1] == 2 && week[2] == 3 && week[3] == 4 && week[4] == 5) {
                return EAppUtils.getString(R.string.common_week_working);
            } else {
                // Labels come from resources named common_week_0 to common_week_6. A day value
                // outside 0 to 6 throws ArrayIndexOutOfBoundsException at the lookup below.
                String[] weeks = new String[7];
                for (int i = 0; i < weeks.length; i++) {
                    weeks[i] = EAppUtils.getStringByResId("common_week_" + i);
                }
                String retStr;
                StringBuilder builder = new StringBuilder();
                // Joins the sorted day labels with commas; for example, {3,1} becomes the label
                // for day 1, a comma, then the label for day 3.
                for (int i = 0; i < week.length; i++) {
                    if (i != 0) {
                        builder.append(",");
                    }
                    builder.append(weeks[week[i]]);
                }
                retStr = builder.toString();
                return retStr;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // One byte per boolean keeps the layout matching the readByte calls in the Parcel
        // constructor.
        dest.writeByte(enable ? (byte) 1 : 0);
        dest.writeByte(notControlPayload ? (byte) 1 : 0);
        dest.writeInt(hour);
        dest.writeInt(min);
        dest.writeInt(sec);
        // A null week is written as length -1 and read back as null by createIntArray, so a
        // one-shot timer keeps its empty repeat across the round trip.
        dest.writeIntArray(week);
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
    }

    public static final Creator<CloudTimerBean> CREATOR = new Creator<CloudTimerBean>() {
        @Override
        public CloudTimerBean createFromParcel(Parcel in) {
            return new CloudTimerBean(in);
        }

        @Override
        public CloudTimerBean[] newArray(int size) {
            return new CloudTimerBean[size];
        }
    };
}
