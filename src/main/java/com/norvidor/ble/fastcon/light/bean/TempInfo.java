/*
 * Models a nested, Parcelable tree. The top level has a name, an id and rooms. Each room holds
 * scenes and sites, and each scene lists its triggering devices and the devices it acts on. Every
 * level writes its fields and child lists to a Parcel in a fixed order and reads them back in that
 * same order. Each static CREATOR is marked to be skipped by fastjson serialization. SiteListBean
 * can be built from a single stored device or from a fixed group, and it looks up addresses
 * through StorageHelper and NewFixedGroupHelper to fill its site ids.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempInfo implements Parcelable {

    public String name;
    public String id;
    /**
     * Starts as an empty list, so a default instance never exposes a null roomlist.
     */
    public List<RoomListBean> roomlist = new ArrayList<>();

    public TempInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        // writeList stores each element with its class, which is why the constructor reads the
        // list with RoomListBean's class loader.
        dest.writeList(this.roomlist);
    }


    protected TempInfo(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        // readList adds to the list it is given, so a fresh list is set first to avoid carrying
        // over any earlier contents.
        this.roomlist = new ArrayList<>();
        in.readList(this.roomlist, RoomListBean.class.getClassLoader());
    }

    /**
     * Marks the static CREATOR to be left out when fastjson serializes a TempInfo.
     */
    @JSONField(serialize = false)
    public static final Creator<TempInfo> CREATOR = new Creator<TempInfo>() {
        @Override
        public TempInfo createFromParcel(Parcel source) {
            return new TempInfo(source);
        }

        @Override
        public TempInfo[] newArray(int size) {
            return new TempInfo[size];
        }
    };

    /**
     * One room: its id and name, the scenes that belong to it, and the sites in it. Both child
     * lists start empty.
     */
    public static class RoomListBean implements Parcelable {

        public int roomid;
        public String roomname;
        public List<SceneListBean> scenelist = new ArrayList<>();
        public List<SiteListBean> sitelist = new ArrayList<>();

        public RoomListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.roomid);
            dest.writeString(this.roomname);
            // The scenes go before the sites, and the Parcel constructor reads the two lists in
            // that same order.
            dest.writeList(this.scenelist);
            dest.writeList(this.sitelist);
        }


        protected RoomListBean(Parcel in) {
            this.roomid = in.readInt();
            this.roomname = in.readString();
            this.scenelist = new ArrayList<>();
            in.readList(this.scenelist, SceneListBean.class.getClassLoader());
            this.sitelist = new ArrayList<>();
            in.readList(this.sitelist, SiteListBean.class.getClassLoader());
        }

        @JSONField(serialize = false)
        public static final Creator<RoomListBean> CREATOR = new Creator<RoomListBean>() {
            @Override
            public RoomListBean createFromParcel(Parcel source) {
                return new RoomListBean(source);
            }

            @Override
            public RoomListBean[] newArray(int size) {
                return new RoomListBean[size];
            }
        };

        /**
         * One scene: its id, its position within the room, its name, the devices that trigger it
         * (trigdev) and the devices it acts on (actdev).
         */
        public static class SceneListBean implements Parcelable {

            public int sceneid;
            public int orderinroom;
            public String name;
            public List<TrigDevBean> trigdev = new ArrayList<>();
            public List<ActDevBean> actdev = new ArrayList<>();

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The layout is sceneid, orderinroom, name, trigdev, actdev, and the Parcel
                // constructor mirrors it.
                dest.writeInt(this.sceneid);
                dest.writeInt(this.orderinroom);
                dest.writeString(this.name);
                dest.writeList(this.trigdev);
                dest.writeList(this.actdev);
            }

            public SceneListBean() {
            }

            protected SceneListBean(Parcel in) {
                this.sceneid = in.readInt();
                this.orderinroom = in.readInt();
                this.name = in.readString();
                this.trigdev = new ArrayList<>();
                in.readList(this.trigdev, TrigDevBean.class.getClassLoader());
                this.actdev = new ArrayList<>();
                in.readList(this.actdev, ActDevBean.class.getClassLoader());
            }

            @JSONField(serialize = false)
            public static final Creator<SceneListBean> CREATOR = new Creator<SceneListBean>() {
                @Override
                public SceneListBean createFromParcel(Parcel source) {
                    return new SceneListBean(source);
                }

                @Override
                public SceneListBean[] newArray(int size) {
                    return new SceneListBean[size];
                }
            };

            /**
             * A trigger entry: the site id, its kind and an int key, parcelled in that order.
             */
            public static class TrigDevBean implements Parcelable {

                public int siteid;
                public int sitekind;
                public int key;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.siteid);
                    dest.writeInt(this.sitekind);
                    dest.writeInt(this.key);
                }

                public TrigDevBean() {
                }

                protected TrigDevBean(Parcel in) {
                    this.siteid = in.readInt();
                    this.sitekind = in.readInt();
                    this.key = in.readInt();
                }

                @JSONField(serialize = false)
                public static final Creator<TrigDevBean> CREATOR = new Creator<TrigDevBean>() {
                    @Override
                    public TrigDevBean createFromParcel(Parcel source) {
                        return new TrigDevBean(source);
                    }

                    @Override
                    public TrigDevBean[] newArray(int size) {
                        return new TrigDevBean[size];
                    }
                };
            }

            /**
             * An action entry: the target site's id, type and kind, plus a command string,
             * parcelled in that order.
             */
            public static class ActDevBean implements Parcelable {

                public int siteid;
                public int sitetype;
                public int sitekind;
                public String cmd;

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.siteid);
                    dest.writeInt(this.sitetype);
                    dest.writeInt(this.sitekind);
                    dest.writeString(this.cmd);
                }

                public ActDevBean() {
                }

                protected ActDevBean(Parcel in) {
                    this.siteid = in.readInt();
                    this.sitetype = in.readInt();
                    this.sitekind = in.readInt();
                    this.cmd = in.readString();
                }

                @JSONField(serialize = false)
                public static final Creator<ActDevBean> CREATOR = new Creator<ActDevBean>() {
                    @Override
                    public ActDevBean createFromParcel(Parcel source) {
                        return new ActDevBean(source);
                    }

                    @Override
                    public ActDevBean[] newArray(int size) {
                        return new ActDevBean[size];
                    }
                };
            }
        }

        /**
         * One site. Either a single device (sitetype 0, devcnt 1) or a fixed group (sitetype 1,
         * with the member count, member addresses and distinct member types).
         */
        public static class SiteListBean implements Parcelable {
            /**
             * Only the group constructor sets these two arrays, so they are null for device sites.
             * A Parcel writes a null int array with a negative length, and createIntArray returns
             * null for it, so null survives the round trip.
             */
            public int[] grouptype;
            public int[] subSites;

            public String name;
            public int siteid;
            public int sitetype;
            public int devcnt;
            public int sitekind;
            public String extendInfo;
            /**
             * Stays 0 unless the device constructor finds a master device.
             */
            public int masterSiteid;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The write order differs from the order the fields are declared in. The Parcel
                // constructor reads by position in exactly this sequence, so any change must be
                // made in both places.
                dest.writeInt(this.siteid);
                dest.writeInt(this.sitekind);
                dest.writeInt(this.sitetype);
                dest.writeIntArray(this.grouptype);
                dest.writeIntArray(this.subSites);
                dest.writeString(this.name);
                dest.writeString(this.extendInfo);
                dest.writeInt(this.devcnt);
                dest.writeInt(this.masterSiteid);
            }

            public SiteListBean() {
            }

            /**
             * Builds a device site. siteid is the device's addr, and sitekind comes from the
             * device's type. The device's did must not be null, because contains is called on it.
             */
            public SiteListBean(DeviceInfo sub) {
                name = sub.name;
                siteid = sub.addr;
                sitetype = 0;
                devcnt = 1;
                sitekind = sub.getType();
                extendInfo = sub.extendInfo;
                // For a did such as "abc_2", the text before the first underscore ("abc") is
                // looked up, and that device's addr becomes masterSiteid.
                if (sub.did.contains("_")) {
                    DeviceInfo deviceInfo = StorageHelper.devQueryById(sub.did.split("_")[0]);
                    // When the prefix device is not in storage, masterSiteid keeps its default.
                    if (deviceInfo != null) {
                        masterSiteid = deviceInfo.addr;
                    }
                } else if (sub.getType() == 44063) {
                    DevExtendInfoBean devExtendInfoBean = sub.parseExtendInfo();
                    if (devExtendInfoBean.bindDevices != null) {
                        JSONObject jsonObject = new JSONObject();
                        JSONArray array = new JSONArray();
                        for (VBIndBean bean : devExtendInfoBean.bindDevices) {
                            // A bound did that is not in storage is skipped, so the array may be
                            // shorter than bindDevices.
                            DeviceInfo deviceInfo = StorageHelper.devQueryById(bean.did);
                            if (deviceInfo != null) {
                                JSONObject object = new JSONObject();
                                object.put("siteid", deviceInfo.addr);
                                object.put("key", bean.key);
                                array.add(object);
                            }
                        }
                        // The key is written even when no bound device resolves, which produces
                        // {"bindDevices":[]}.
                        jsonObject.put("bindDevices", array);
                        extendInfo = jsonObject.toString();
                    }
                }
            }

            /**
             * Builds a group site. siteid is fixedId, and devcnt and the length of subSites both
             * come from containDidList's size.
             */
            public SiteListBean(FixedGroupInfo listBean) {
                name = listBean.name;
                siteid = listBean.fixedId;
                sitetype = 1;
                devcnt = listBean.containDidList.size();
                sitekind = listBean.kind;
                ArrayList<DeviceInfo> deviceInfos = NewFixedGroupHelper.getContainDevList(listBean);
                Map<Integer, String> typeDidMap = new HashMap<>();
                subSites = new int[listBean.containDidList.size()];
                int k = 0;
                // subSites is filled in the order the helper returns devices. If fewer devices
                // come back than containDidList holds, the remaining slots stay 0.
                for (DeviceInfo containInfo : deviceInfos) {
                    // Only the map's keys are used afterwards. Repeated types collapse into one
                    // key, and a later did overwrites an earlier one.
                    typeDidMap.put(containInfo.getType(), containInfo.did);
                    subSites[k] = containInfo.addr;
                    k++;
                }

                // grouptype holds one entry per distinct member type, in HashMap iteration order.
                // For example, members of types 5, 5 and 7 give two entries, 5 and 7, in an
                // unspecified order.
                grouptype = new int[typeDidMap.keySet().size()];
                int i = 0;
                for (Integer type : typeDidMap.keySet()) {
                    grouptype[i] = type;
                    i++;
                }
            }

            /**
             * Reads the slots in the same positional order that writeToParcel uses.
             */
            protected SiteListBean(Parcel in) {
                this.siteid = in.readInt();
                this.sitekind = in.readInt();
                this.sitetype = in.readInt();
                this.grouptype = in.createIntArray();
                this.subSites = in.createIntArray();
                this.name = in.readString();
                this.extendInfo = in.readString();
                this.devcnt = in.readInt();
                this.masterSiteid = in.readInt();
            }

            @JSONField(serialize = false)
            public static final Creator<SiteListBean> CREATOR = new Creator<SiteListBean>() {
                @Override
                public SiteListBean createFromParcel(Parcel source) {
                    return new SiteListBean(source);
                }

                @Override
                public SiteListBean[] newArray(int size) {
                    return new SiteListBean[size];
                }
            };
        }
    }
}
