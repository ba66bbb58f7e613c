/*
 * Holds one device step of a personalized command and moves it between Android components as a
 * Parcelable. The protected Parcel constructor and writeToParcel read and write the same nine
 * fields in the same order, so a new field must be added to both at the same position. intervalMs
 * is the delay after this step and starts at 200 ms. hasInterval reports whether that delay is
 * non-negative.
 */
package com.norvidor.ble.fastcon.light.ui.personalcmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个性化指令单个设备指令。
 */
public class PersonalizedCmdAction implements Parcelable {

    /** 未配置 intervalms */
    public static final int INTERVAL_UNSET = -1;
    /** 默认延迟（毫秒） */
    public static final int DEFAULT_INTERVAL_MS = 200;

    public int type;
    public int exeId;
    public String name;
    public String icon;
    /** 执行指令字符串 */
    public String command;
    /** 状态描述字符串，保留原样 */
    public String statusDesc;
    /** 该指令发送完后等待的毫秒数；{@link #INTERVAL_UNSET} 表示未配置 */
    public int intervalMs = DEFAULT_INTERVAL_MS;
    public String endpointId;
    public String directiveble;

    public PersonalizedCmdAction() {
    }

    /**
     * Used by CREATOR. The read sequence mirrors writeToParcel field for field, because a Parcel
     * has no field names and a mismatched order would shift every later value.
     */
    protected PersonalizedCmdAction(Parcel in) {
        type = in.readInt();
        exeId = in.readInt();
        name = in.readString();
        icon = in.readString();
        command = in.readString();
        statusDesc = in.readString();
        intervalMs = in.readInt();
        endpointId = in.readString();
        directiveble = in.readString();
    }

    /**
     * 是否显式配置了本条之后的延时。
     */
    public boolean hasInterval() {
        // True for the 200 ms default and for any zero or positive value. INTERVAL_UNSET (-1) or
        // any other negative number gives false.
        return intervalMs >= 0;
    }

    public static final Creator<PersonalizedCmdAction> CREATOR =
            new Creator<PersonalizedCmdAction>() {
                @Override
                public PersonalizedCmdAction createFromParcel(Parcel in) {
                    return new PersonalizedCmdAction(in);
                }

                @Override
                public PersonalizedCmdAction[] newArray(int size) {
                    return new PersonalizedCmdAction[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(exeId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(command);
        dest.writeString(statusDesc);
        dest.writeInt(intervalMs);
        dest.writeString(endpointId);
        dest.writeString(directiveble);
    }
}
