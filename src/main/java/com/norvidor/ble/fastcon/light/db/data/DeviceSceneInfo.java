/*
 * Holds one persisted link between a scene id, a device id string (did), a command string, a key
 * index and a group id, with rowId as a database-generated primary key. Instances travel between
 * Android components as a Parcel, written field by field in a fixed order that the Parcel
 * constructor reads back in the same sequence. parsePanelDesc turns the zero-based key into a
 * one-based label.
 */
package com.norvidor.ble.fastcon.light.db.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.dao.DeviceSceneInfoDao;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = DeviceSceneInfoDao.class, tableName = "deviceSceneInfoTable")
public class DeviceSceneInfo implements Cloneable, Parcelable, Serializable {
    /**
     * Filled in by the database on insert. An object built with a constructor keeps 0 until it is
     * created.
     */
    @DatabaseField(generatedId = true)
    public int rowId;

    @DatabaseField
    public int sceneId;
    @DatabaseField
    public String did;
    @DatabaseField
    public String command;
    /**
     * Defaults to -1 when a constructor does not set it, which parsePanelDesc shows as 0.
     */
    @DatabaseField
    public int key = -1;

    /**
     * Stays 0 when the four-argument constructor is used.
     */
    @DatabaseField
    public int groupId = 0;


    public DeviceSceneInfo() {
    }

    public DeviceSceneInfo(int sceneId, String did, String command, int key) {
        super();
        this.sceneId = sceneId;
        this.did = did;
        this.command = command;
        this.key = key;
    }

    public DeviceSceneInfo(int sceneId, String did, String command, int key, int groupId) {
        super();
        this.sceneId = sceneId;
        this.did = did;
        this.command = command;
        this.key = key;
        this.groupId = groupId;
    }

    /**
     * Must read in exactly the order writeToParcel writes: rowId, sceneId, did, command, key,
     * groupId. Reordering either side shifts every later field.
     */
    protected DeviceSceneInfo(Parcel in) {
        rowId = in.readInt();
        sceneId = in.readInt();
        did = in.readString();
        command = in.readString();
        key = in.readInt();
        groupId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rowId);
        dest.writeInt(sceneId);
        dest.writeString(did);
        dest.writeString(command);
        dest.writeInt(key);
        dest.writeInt(groupId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceSceneInfo> CREATOR = new Creator<DeviceSceneInfo>() {
        @Override
        public DeviceSceneInfo createFromParcel(Parcel in) {
            return new DeviceSceneInfo(in);
        }

        @Override
        public DeviceSceneInfo[] newArray(int size) {
            return new DeviceSceneInfo[size];
        }
    };


    /**
     * Formats the pannel_key_name string with key + 1, so key 0 shows as 1 and key 3 as 4.
     */
    public String parsePanelDesc() {
        return EAppUtils.getString(R.string.pannel_key_name, key + 1);
    }

    /**
     * Shallow copy made by Object.clone: the did and command String references are shared.
     */
    @Override
    public DeviceSceneInfo clone() throws CloneNotSupportedException {
        return (DeviceSceneInfo) super.clone();
    }
}
