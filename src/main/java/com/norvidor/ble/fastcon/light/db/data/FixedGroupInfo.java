/*
 * Describes a fixed group in a room: its kind, name, an ignore flag and the device id strings it
 * contains. It is stored through FixedGroupInfoDao, with the list serialized into one column. The
 * same fields cross process boundaries as a Parcel, and parseIcon picks a drawable from kind.
 */
package com.norvidor.ble.fastcon.light.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.dao.FixedGroupInfoDao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(daoClass = FixedGroupInfoDao.class, tableName = "fixedGroupInfoTable")
public class FixedGroupInfo implements Cloneable, Parcelable {
    /**
     * A primary key supplied by the code, not generated. Because createOrUpdate uses it, two
     * objects with the same fixedId share one row.
     */
    @DatabaseField(id = true)
    public int fixedId;
    @DatabaseField
    public int roomId;
    @DatabaseField
    public int kind;
    @DatabaseField
    public String name;
    @DatabaseField
    public boolean ignore;
    //保存包含的设备列表
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ArrayList<String> containDidList = new ArrayList<>();

    public FixedGroupInfo() {
    }

    /**
     * The read order must match writeToParcel: fixedId, roomId, kind, name, the string list, then
     * ignore as a single byte.
     */
    protected FixedGroupInfo(Parcel in) {
        fixedId = in.readInt();
        roomId = in.readInt();
        kind = in.readInt();
        name = in.readString();
        containDidList = in.createStringArrayList();
        ignore = in.readByte() != 0;
    }

    public static final Creator<FixedGroupInfo> CREATOR = new Creator<FixedGroupInfo>() {
        @Override
        public FixedGroupInfo createFromParcel(Parcel in) {
            return new FixedGroupInfo(in);
        }

        @Override
        public FixedGroupInfo[] newArray(int size) {
            return new FixedGroupInfo[size];
        }
    };

    /**
     * Kind 1 and kind 2 each get their own icon, 7 and 13 share the sensor-group icon, and any
     * other kind, including 0, falls back to the generic group icon.
     */
    public int parseIcon(){
        switch (kind){
            case 1:
                return R.mipmap.icon_device_cluster_light;
            case 2:
                return R.mipmap.icon_device_cluster_curtains;
            case 7:
            case 13:
                return R.mipmap.icon_sensor_group;
            default:
                return R.mipmap.icon_group;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fixedId);
        dest.writeInt(roomId);
        dest.writeInt(kind);
        dest.writeString(name);
        dest.writeStringList(containDidList);
        // A Parcel has no boolean write here, so ignore is stored as byte 1 or 0 and read back as
        // != 0.
        dest.writeByte((byte) (ignore ? 1 : 0));
    }
}
