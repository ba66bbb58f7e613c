/*
 * Carries a personalized command's summary and its list of device steps, and passes both through
 * Parcels. Neither constructor leaves the action list null. intervalAnchor is 1 after
 * construction, and it falls back to 1 when a parcel ends before that value. writeToParcel writes
 * the fields in the exact order the Parcel constructor reads them, with intervalAnchor last.
 */
package com.norvidor.ble.fastcon.light.ui.personalcmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性化指令摘要/详情。
 */
public class PersonalizedCmdInfo implements Parcelable {

    public String id;
    /** 指令名称 */
    public String name;
    /** 关联房间 id */
    public int roomId;
    /** 封面图；可能为空 */
    public String image;
    /** 摘要文案 */
    public String actionsSummary;
    /** 指令子项集合 */
    public List<PersonalizedCmdAction> actions = new ArrayList<>();
    /**
     * 列表级默认延时，默认值 {@code 1}。
     */
    public int intervalAnchor = 1;

    public PersonalizedCmdInfo() {
        intervalAnchor = 1;
    }

    protected PersonalizedCmdInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        roomId = in.readInt();
        image = in.readString();
        actionsSummary = in.readString();
        actions = in.createTypedArrayList(PersonalizedCmdAction.CREATOR);
        // createTypedArrayList gives null when a null list was written, so it is replaced with an
        // empty list and callers can iterate without a null check.
        if (actions == null) {
            actions = new ArrayList<>();
        }
        // Reads the anchor only if bytes remain. A parcel that stops after the action list yields
        // 1, the same value a fresh object has.
        intervalAnchor = in.dataAvail() > 0 ? in.readInt() : 1;
    }

    /**
     * These accessors are aliases for id: both read and write the same field.
     */
    public String getInstructionId() {
        return id;
    }

    public void setInstructionId(String instructionId) {
        id = instructionId;
    }

    public static final Creator<PersonalizedCmdInfo> CREATOR = new Creator<PersonalizedCmdInfo>() {
        @Override
        public PersonalizedCmdInfo createFromParcel(Parcel in) {
            return new PersonalizedCmdInfo(in);
        }

        @Override
        public PersonalizedCmdInfo[] newArray(int size) {
            return new PersonalizedCmdInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(roomId);
        dest.writeString(image);
        dest.writeString(actionsSummary);
        dest.writeTypedList(actions);
        dest.writeInt(intervalAnchor);
    }
}
