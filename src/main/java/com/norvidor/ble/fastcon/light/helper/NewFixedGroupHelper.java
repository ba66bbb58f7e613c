/*
 * Allocates and maintains lighting "fixed groups" kept through StorageHelper. Free-form groups
 * take an unused id from the pool supplied by BLSBleLight, while per-room default groups use the
 * derived id kind * 256 + roomId for kinds 1, 2 and 13 (light, curtain and 24G radar, going by
 * their labels). When devices change rooms, the refresh methods delete default groups left without
 * a matching device and create missing ones for the room and for its floor. Other helpers classify
 * groups, list their member devices and map kinds to labels and device type codes.
 */
package com.norvidor.ble.fastcon.light.helper;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGroupChange;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewFixedGroupHelper {

    /**
     * The returned group is not saved here; it is null when every id in the pool is already used.
     */
    public static FixedGroupInfo applyNewGroup(String name, int kind) {
        FixedGroupInfo info = new FixedGroupInfo();
        info.name = name;
        info.kind = kind;
        info.roomId = RoomCacheHelper.getRoomId();

        int[] ids = BLSBleLight.getFixedGroupIdPool(true);
        int getId = -1;

        //check group
        List<FixedGroupInfo> list = StorageHelper.groupQueryAll();
        // The loop does not stop at the first free id, so the last unused id in the pool is the
        // one chosen.
        for (int id : ids) {
            if (!isContain(list, id)) {
                getId = id;
            }
        }

        if (getId < 0) {
            return null;
        } else {
            info.fixedId = getId;
        }
        ELogUtils.d("jyq_group", "new fix group id: " + getId);

        return info;
    }

    public static FixedGroupInfo applyRoomGroup(RoomInfo room, int kind) {
        FixedGroupInfo fixedGroupInfo = new FixedGroupInfo();
        // Kind 2 is labelled as a curtain, kind 13 as a radar, and every other kind as a light;
        // the label is appended to the room name.
        String dev = kind == 2 ? EAppUtils.getString(R.string.device_type_name_curtain) : kind == 13 ? EAppUtils.getString(R.string.dev_type_radar_24g) : EAppUtils.getString(R.string.dev_type_light);
        fixedGroupInfo.name = String.format("%s%s", room.getName(), dev);
        fixedGroupInfo.kind = kind;
        fixedGroupInfo.roomId = room.getId();
        // Example: kind 2 in room 5 gives fixedId 2 * 256 + 5 = 517.
        fixedGroupInfo.fixedId = kind * 256 + fixedGroupInfo.roomId;

        return fixedGroupInfo;
    }

    /**
     * Returns false only for a null device or a type that maps to no room-group kind; otherwise it
     * returns true after updating the groups.
     */
    public static boolean refreshRoomGroupAdd(DeviceInfo info, int oldRoomId, int newRoomId) {
        if (info == null) {
            return false;
        }
        // Curtain is tested first and excludes type 0xB061, so a device matching several
        // predicates counts as only one kind.
        int kind = BLEControlHelper.isCurtain(info.getType()) && info.getType() != 0xB061 ? 2 : BLEControlHelper.isLight(info.getType()) ? 1 : BLEControlHelper.is24g(info.getType()) ? 13 : 0;
        if (kind == 0) {
            return false;
        }
        // On a real move, the group of this kind is deleted from the old room (unless that room is
        // 0 or is itself a floor), from the old room's floor and from room 0, each only if no
        // device of that kind remains there.
        if (oldRoomId >= 0 && oldRoomId != newRoomId) {
            //移除状态
            if (oldRoomId != 0 && !FloorManageHelper.isFloor(oldRoomId)) {//src not floor
                checkDelRoomGroup(kind, oldRoomId);
            }

            checkDelRoomGroup(kind, FloorManageHelper.getFloorRoomId(oldRoomId));//floor
            checkDelRoomGroup(kind, 0);
        }
        if (newRoomId >= 0) {
            //添加状态
            checkRoomDefaultGroup(kind, newRoomId);
            checkRoomDefaultGroup(kind, FloorManageHelper.getFloorRoomId(newRoomId));//floor
        }
        return true;
    }

    /**
     * Batch form used when devices join one room: each kind present among the devices gets its
     * default group in the new room and in that room's floor. Nothing is removed.
     */
    public static boolean refreshRoomGroupAdd(List<DeviceInfo> list, int newRoomId) {
        if (list == null) {
            return false;
        }

        boolean isLight = false, isCurtain = false, is24g = false;
        for (DeviceInfo info : list) {
            if (BLEControlHelper.isCurtain(info.getType()) && info.getType() != 0xB061) {
                isCurtain = true;
            } else if (BLEControlHelper.isLight(info.getType())) {
                isLight = true;
            } else if (BLEControlHelper.is24g(info.getType())){
                is24g = true;
            }
        }

        if (isLight) {
            checkRoomDefaultGroup(1, newRoomId);
            checkRoomDefaultGroup(1, FloorManageHelper.getFloorRoomId(newRoomId));//floor
        }
        if (isCurtain) {
            checkRoomDefaultGroup(2, newRoomId);
            checkRoomDefaultGroup(2, FloorManageHelper.getFloorRoomId(newRoomId));//floor
        }
        if (is24g) {
            checkRoomDefaultGroup(13, newRoomId);
            checkRoomDefaultGroup(13, FloorManageHelper.getFloorRoomId(newRoomId));//floor
        }
        return true;
    }

    /**
     * Creates the group only when it is missing and the room exists, so calling it again changes
     * nothing.
     */
    private static void checkRoomDefaultGroup(int kind, int roomId) {
        FixedGroupInfo groupInfo = StorageHelper.groupQueryById(kind * 256 + roomId);
        if (groupInfo == null) {
            RoomInfo info = StorageHelper.roomQueryById(null, roomId);
            if (info != null) {
                StorageHelper.groupCreateOrUpdate(applyRoomGroup(info, kind), true);
            }
        }
    }

    /**
     * A null room checks every stored room. New groups are saved in one batch, and the change
     * event is posted unless silence is set. The method always returns true.
     */
    public static boolean checkRoomDefaultGroup(RoomInfo room, boolean silence) {
        List<FixedGroupInfo> lst = new ArrayList<>();
        if (room == null) {
            List<RoomInfo> roomList = StorageHelper.roomQueryAll();
            for (RoomInfo info : roomList) {
                doCheckRoomDefaultGroup(lst, info);
            }
        } else {
            doCheckRoomDefaultGroup(lst, room);
        }

        StorageHelper.groupUpdateList(lst);

        if (!silence) {
            EventBus.getDefault().post(new EventGroupChange(null));
        }

        return true;
    }

    private static void doCheckRoomDefaultGroup(List<FixedGroupInfo> add, RoomInfo room) {
        boolean isLight = false, isCurtain = false, is24g = false;
        List<DeviceInfo> devList = StorageHelper.devQueryByRoom(room.getId());
        for (DeviceInfo info : devList) {
            // Independent checks here let one device mark several kinds; curtains of the
            // isRmSubDev type are excluded.
            if (BLEControlHelper.isCurtain(info.getType()) && !BLEControlHelper.isRmSubDev(info.getType())) {
                isCurtain = true;
            }
            if (BLEControlHelper.isLight(info.getType())) {
                isLight = true;
            }
            if (BLEControlHelper.is24g(info.getType())) {
                is24g = true;
            }
        }

        int curtainId = room.getId() + 2 * 256;
        // A kind with no device in the room has its default group deleted at once, while missing
        // groups are only appended to add for the caller to save.
        if (!isCurtain) {
            StorageHelper.groupDelete(curtainId, true);
        } else if (StorageHelper.groupQueryById(curtainId) == null && isCurtain) {
            add.add(applyRoomGroup(room, 2));
        }

        int lightId = room.getId() + 1 * 256;
        if (!isLight) {
            StorageHelper.groupDelete(lightId, true);
        } else if (StorageHelper.groupQueryById(lightId) == null && isLight) {
            add.add(applyRoomGroup(room, 1));
        }

        int radarId = room.getId() + 13 * 256;
        if (!is24g) {
            StorageHelper.groupDelete(radarId, true);
        } else if (StorageHelper.groupQueryById(radarId) == null) {
            add.add(applyRoomGroup(room, 13));
        }
    }

    /**
     * Deletes the default group of this kind for the room when no device of that kind is left in
     * it. A kind other than 1, 2 or 13 leaves empty set to true, so the delete is always
     * attempted.
     */
    private static void checkDelRoomGroup(int kind, int roomId) {
        boolean empty = true;

        List<DeviceInfo> devList = StorageHelper.devQueryByRoom(roomId);
        for (DeviceInfo info : devList) {
            switch (kind) {
                case 1:
                    if (BLEControlHelper.isLight(info.getType())) {
                        empty = false;
                    }
                    break;
                case 2:
                    if (BLEControlHelper.isCurtain(info.getType())) {
                        empty = false;
                    }
                    break;
                case 13:
                    if (BLEControlHelper.is24g(info.getType())) {
                        empty = false;
                    }
                    break;
            }
        }

        if (empty) {
            StorageHelper.groupDelete(kind * 256 + roomId);
        }
    }

    /**
     * Treats the pool's first and last entries as inclusive bounds on fixed-group ids.
     */
    public static boolean isFixGroup(int id) {
        int[] ids = BLSBleLight.getFixedGroupIdPool(false);
        return id >= ids[0] && id <= ids[ids.length - 1];
    }

    public static boolean isRoomGroup(FixedGroupInfo info) {
        // A room group has a room kind and a fixedId of 0 or above 255; ids from 1 to 255 count as
        // ordinary groups.
        return info != null && isRoomGroupKind(info.kind) && (info.fixedId == 0 || info.fixedId > 255);
    }

    public static boolean isRoomGroup(int fixedId, int kind) {
        return isRoomGroupKind(kind) && (fixedId == 0 || fixedId > 255);
    }

    public static boolean isRadarDefaultGroup(FixedGroupInfo info) {
        return info != null && info.kind == 13 && isRoomGroup(info);
    }

    private static boolean isContain(List<FixedGroupInfo> list, int id) {
        for (FixedGroupInfo groupInfo : list) {
            if (groupInfo.fixedId == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only light groups (kind 1) in the given room are turned into popup entries.
     */
    public static List<TopMiddlePopup.Bean> getGroupInRoom(List<FixedGroupInfo> lst, int room) {
        List<TopMiddlePopup.Bean> inRoom = new ArrayList<>();

        for (FixedGroupInfo info : lst) {
            if (info.roomId == room && info.kind == 1) {
                inRoom.add(new TopMiddlePopup.Bean(info.name, info.fixedId, 1));
            }
        }

        return inRoom;
    }

    public static String getGroupKindName(int kind) {
        switch (kind) {
            case 1:
                return EAppUtils.getString(R.string.dev_type_light);
            case 2:
                return EAppUtils.getString(R.string.device_type_name_common_motor);
            case 5:
                return EAppUtils.getString(R.string.device_type_name_gateway);
            case 3:
                return EAppUtils.getString(R.string.device_type_name_panel);
            case 4:
                return EAppUtils.getString(R.string.device_type_name_ac);
            case 7:
                return EAppUtils.getString(R.string.device_type_name_sensor);
            case 6:
                return EAppUtils.getString(R.string.dev_type_panel_scene);
            case 13:
                return EAppUtils.getString(R.string.dev_type_radar_24g);
        }
        return "unKnown";
    }

    /**
     * Room groups are resolved from the room's current devices of the matching kind; other groups
     * are resolved from their stored device ids, and ids with no known device are skipped.
     */
    public static ArrayList<DeviceInfo> getContainDevList(FixedGroupInfo management) {
        ArrayList<DeviceInfo> containListDevice = new ArrayList<>();
        if (isRoomGroup(management)) {
            ArrayList<DeviceInfo> devInRoomList = new ArrayList<>();
            StorageHelper.devQueryByRoom(management.roomId, devInRoomList);
            for (DeviceInfo info : devInRoomList) {
                boolean isBelong2Group = (management.kind == 1 && BLEControlHelper.isLight(info.getType()))
                        || (management.kind == 2 && BLEControlHelper.isCurtain(info.getType()))
                ||  (management.kind == 13 && BLEControlHelper.is24g(info.getType()));

                if (isBelong2Group) {
                    containListDevice.add(info);
                }
            }
        } else {
            if (management.containDidList != null) {
                for (String did : management.containDidList) {
                    DeviceInfo dev = BLEControlHelper.getInstance().getDevById(did);
                    if (dev != null) {
                        containListDevice.add(dev);
                    }
                }
            }
        }

        return containListDevice;
    }

    /**
     * Maps a group kind to a device type code; kinds 7 and 13 share one code, and any kind without
     * its own case, including 1 and 6, gets the default.
     */
    public static int getGroupKindType(int kind) {
        switch (kind) {
            case 5:
                return 0xA9EC;

            case 2:
                return 0xA9EB;

            case 3:
                return 0xA9C5;

            case 4:
                return 0xAAEC;

            case 7:
            case 13:
                return 0xAE4B;

            default:
                return 0xA82A;
        }
    }

    public static boolean isRoomGroupKind(int kind) {
        return kind == 1 || kind == 2 || kind == 13;
    }
}
