/*
 * Models a scene belonging to a room, with its display order, name, image, background colour,
 * command and flags, stored through RoomSceneInfoDao. All fields except pushRuleId are table
 * columns. The Parcel methods copy every field, pushRuleId included, in one fixed order.
 */
package com.norvidor.ble.fastcon.light.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.db.dao.RoomSceneInfoDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = RoomSceneInfoDao.class, tableName = "roomSceneInfoTable")
public class RoomSceneInfo implements Cloneable, Parcelable {
    /**
     * The primary key is set by the app rather than generated, and
     * RoomSceneInfoDao.queryForSceneId looks scenes up by it.
     */
    @DatabaseField(id = true)
    public int sceneId;
    @DatabaseField
    public int roomId;
    @DatabaseField
    public int type;
    @DatabaseField
    public int orderInRoom; //场景在区域内的排列顺序

    @DatabaseField
    public String name;
    @DatabaseField
    public String image;
    @DatabaseField
    public int backColor;

    /**
     * Persisted and parcelled, and false for a newly constructed object.
     */
    @DatabaseField
    public boolean isChanged = false;
    @DatabaseField
    public boolean ignore;

    @DatabaseField
    public String command;

    /**
     * Not a DatabaseField, so it is never saved. It keeps its value only through the Parcel, and a
     * row loaded from the table has it null.
     */
    public String pushRuleId;

    public RoomSceneInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the ints, then the strings, then isChanged and ignore as bytes, matching writeToParcel
     * step for step.
     */
    protected RoomSceneInfo(Parcel in) {
        sceneId = in.readInt();
        roomId = in.readInt();
        type = in.readInt();
        orderInRoom = in.readInt();
        name = in.readString();
        image = in.readString();
        backColor = in.readInt();
        command = in.readString();
        pushRuleId = in.readString();
        isChanged = in.readByte() != 0;
        ignore = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sceneId);
        dest.writeInt(roomId);
        dest.writeInt(type);
        dest.writeInt(orderInRoom);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(backColor);
        dest.writeString(command);
        dest.writeString(pushRuleId);
        dest.writeByte((byte) (isChanged ? 1 : 0));
        dest.writeByte((byte) (ignore ? 1 : 0));
    }

    public static final Creator<RoomSceneInfo> CREATOR = new Creator<RoomSceneInfo>() {
        @Override
        public RoomSceneInfo createFromParcel(Parcel in) {
            return new RoomSceneInfo(in);
        }

        @Override
        public RoomSceneInfo[] newArray(int size) {
            return new RoomSceneInfo[size];
        }
    };
}
