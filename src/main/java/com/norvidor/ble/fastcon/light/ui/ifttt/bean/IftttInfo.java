/*
 * Carries one IFTTT rule through a Parcel. writeToParcel writes id, roomId, name, the enable flag
 * and then the three lists, and the Parcel constructor reads them back in exactly that order. A
 * change on one side needs the same change on the other.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * An IFTTT rule: required conditions, optional conditions and actions, all parcelled as lists
 * that keep each element's class.
 */
public class IftttInfo implements Parcelable{
    public String name;
    public int roomId;
    /**
     * A new rule starts with an empty id and is enabled.
     */
    public String      id                 = "";
    public boolean     enable             = true;
    /**
     * The lists are created up front because readList in the Parcel constructor adds into an
     * existing list rather than creating one.
     */
    public List<IftttBaseCondition> condition          = new ArrayList<IftttBaseCondition>();
    public List<IftttBaseCondition> condition_optional          = new ArrayList<IftttBaseCondition>();
    public List<IftttBaseAction> action = new ArrayList<IftttBaseAction>();

    public IftttInfo() {
    }

    protected IftttInfo(Parcel in) {
        id = in.readString();
        roomId = in.readInt();
        name = in.readString();
        // enable travels as one byte, 1 for true, and any nonzero byte reads back as true.
        enable = in.readByte() != 0;
        // Each list element carries its class name, so it is rebuilt through its own class
        // CREATOR.
        in.readList(condition, IftttBaseCondition.class.getClassLoader());
        in.readList(condition_optional, IftttBaseCondition.class.getClassLoader());
        in.readList(action, IftttBaseAction.class.getClassLoader());
    }

    /**
     * Only the name is set here; roomId stays 0, id stays empty and enable stays true.
     */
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
        dest.writeList(condition);
        dest.writeList(condition_optional);
        dest.writeList(action);
    }
}
