package com.norvidor.ble.fastcon.light.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.db.dao.RoomInfoDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Room (or floor) row keyed by id supplied by the caller: 0 is "all", floors and their rooms use FloorManageHelper's id ranges.
 */
@DatabaseTable(daoClass = RoomInfoDao.class, tableName = "roomInfoTable")
public class RoomInfo implements Cloneable, Parcelable {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String name;
    //区域的排列顺序
    @DatabaseField
    private int order;
    @DatabaseField
    private boolean isChanged;

    public RoomInfo() {
    }

    public RoomInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Read order must mirror writeToParcel.
     */
    protected RoomInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        order = in.readInt();
        isChanged = in.readByte() != 0;
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }

    @Override
    public RoomInfo clone() throws CloneNotSupportedException {
        return (RoomInfo) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(order);
        dest.writeByte((byte) (isChanged ? 1 : 0));
    }
}
