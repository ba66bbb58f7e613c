package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An IFTTT rule: required conditions, optional conditions and actions, all parcelled as typed
 * lists.
 */
public class IftttInfo implements Parcelable{
    public String name;
    public int roomId;
    public String      id                 = "";
    public boolean     enable             = true;
    public List<IftttBaseCondition> condition          = new ArrayList<IftttBaseCondition>();
    public List<IftttBaseCondition> condition_optional          = new ArrayList<IftttBaseCondition>();
    public List<IftttBaseAction> action = new ArrayList<IftttBaseAction>();

    public IftttInfo() {
    }

    /**
     * Reads id, roomId, name, enable, then the three lists, the same order writeToParcel uses;
     * both must change together.
     */
    protected IftttInfo(Parcel in) {
        id = in.readString();
        roomId = in.readInt();
        name = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        enable = in.readByte() != 0;
        // Each list element is rebuilt through the base class CREATOR, so the list is typed as the
        // base class.
        condition = in.createTypedArrayList(IftttBaseCondition.CREATOR);
        condition_optional = in.createTypedArrayList(IftttBaseCondition.CREATOR);
        action = in.createTypedArrayList(IftttBaseAction.CREATOR);
    }

    public IftttInfo(String name) {
        this.name = name;
    }

    public static final Creator<IftttInfo> CREATOR = new Creator<IftttInfo>() {
        @Override
        public IftttInfo createFromParcel(Parcel in) {
            return new IftttInfo(in);
        }

        @Override
        public IftttInfo[] newArray(int size) {
            return new IftttInfo[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(roomId);
        dest.writeString(name);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeTypedList(condition);
        dest.writeTypedList(condition_optional);
        dest.writeTypedList(action);
    }
}
