/*
 * Describes a family member: name, uuid, a numeric permission, and an expiry held in epoch
 * seconds. The parse methods turn these into display text or an icon resource. The two time
 * methods share the same round-up-to-minutes arithmetic: parseValidTime builds localized text and
 * marks expired entries in red, while parseValidTimeSimple emits comma-separated day,hour,minute
 * numbers. Instances are Parcelable, with field order fixed by writeToParcel.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.BLSpanUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.Locale;

public class FamilyMemberBean implements Parcelable {
    public String name;
    public String uuid;
    public int permission;

    public long validTime;// 下发 和 上报 的有效期都是秒

    public FamilyMemberBean() {
    }


    public static final Creator<FamilyMemberBean> CREATOR = new Creator<FamilyMemberBean>() {
        @Override
        public FamilyMemberBean createFromParcel(Parcel in) {
            return new FamilyMemberBean(in);
        }

        @Override
        public FamilyMemberBean[] newArray(int size) {
            return new FamilyMemberBean[size];
        }
    };

    /**
     * Maps 2 to the invalid label, 1 to manage and 0 to control; any other value yields the empty
     * string.
     */
    public String parsePermission() {
        switch (permission) {
            case 2:
                return EAppUtils.getString(R.string.family_member_invalid);
            case 1:
                return EAppUtils.getString(R.string.share_perm_manage);
            case 0:
                return EAppUtils.getString(R.string.share_perm_control);
        }
        return "";
    }

    public int parsePermissionIcon() {
        // Only permission 1 gets the manage icon; 0, 2 and every other value fall through to the
        // control icon.
        if (permission == 1) {
            return R.mipmap.icon_center_head_manage;
        }
        return R.mipmap.icon_center_head_control;
    }


    // 0 表示永久无时间限制
    public CharSequence parseValidTime() {
        if (validTime == 0) {
            return EAppUtils.getString(R.string.common_forever);
        } else {
            // validTime is in seconds, so it is scaled to milliseconds before being compared with
            // the current time.
            long validTimeMs = validTime * 1000;
            long currentTimeMs = System.currentTimeMillis();
            long timeStampLeft = validTimeMs - currentTimeMs;// 还差多久失效，单位毫秒
            // An expiry already in the past returns the invalid label coloured red instead of a
            // duration.
            if (timeStampLeft < 0) {
                return new BLSpanUtils().append(EAppUtils.getString(R.string.family_member_invalid)).setForegroundColor(Color.RED).create();
            }
            // Rounds up to whole minutes. For example, 90,061,000 ms left is 1501.02 minutes,
            // which becomes 1502; that gives day 1, hour (1502 % 1440) / 60 = 1 and minute 1502 %
            // 60 = 2.
            long totalMin = (timeStampLeft + 59999L) / 60000;

            long day = totalMin / (24 * 60);
            long hour = (totalMin % (24 * 60)) / 60;
            long min = totalMin % 60;

            StringBuilder sb = new StringBuilder();
            // Zero day and zero hour parts are left out, so 45 minutes left prints only the minute
            // part.
            if (day > 0) {
                sb.append(day);
                sb.append(EAppUtils.getString(R.string.common_time_day));
            }
            if (hour > 0) {
                sb.append(hour);
                sb.append(EAppUtils.getString(R.string.common_time_h));
            }
            if (min >= 0) {
                sb.append(min);
                sb.append(EAppUtils.getString(R.string.common_time_min));
            }

            return sb.toString();
        }
    }

    // 很糟糕的特殊数据结构传递  例如   0,12,5 表示0天12时5分钟
    public String parseValidTimeSimple() {
        if (validTime == 0) {
            return EAppUtils.getString(R.string.common_forever);
        } else {
            long validTimeMs = validTime * 1000;
            long currentTimeMs = System.currentTimeMillis();
            long timeStampLeft = validTimeMs - currentTimeMs;// 还差多久失效，单位毫秒
            // An expired entry is clamped to zero here, giving "0,0,0" instead of a red label.
            if (timeStampLeft < 0) {
                timeStampLeft = 0;
            }
            long totalMin = (timeStampLeft + 59999L) / 60000;

            long day = totalMin / (24 * 60);
            long hour = (totalMin % (24 * 60)) / 60;
            long min = totalMin % 60;

            // Using the same 1502-minute example, this returns "1,1,2".
            return String.format(Locale.ENGLISH, "%d,%d,%d", day, hour, min);
        }
    }

    /**
     * Order must match writeToParcel: name, uuid, permission, validTime.
     */
    protected FamilyMemberBean(Parcel in) {
        name = in.readString();
        uuid = in.readString();
        permission = in.readInt();
        validTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(uuid);
        dest.writeInt(permission);
        dest.writeLong(validTime);
    }
}
