package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;

import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSelected;

import org.greenrobot.eventbus.EventBus;

/**
 * The room selected on the home pages, shared by every screen. Without a selection it is room 0 ("all").
 */
public final class RoomCacheHelper {
    private static volatile RoomInfo sRoomInfo;

    private RoomCacheHelper() {
    }

    /**
     * Stores the selection and posts EventRoomSelected tagged with the selecting screen's hashCode
     * (null clears it, e.g. after a family switch).
     */
    public static void setRoomInfo(RoomInfo roomInfo, int fromHashCode) {
        sRoomInfo = roomInfo;
        EventBus.getDefault().post(new EventRoomSelected(roomInfo, fromHashCode));
    }

    /** Saves the chosen floor as current, reloads its rooms and selects its room 0. */
    public static void setRoomInfoWhenSwitchFloor(Activity activity, RoomInfo floor) {
        if (floor == null) {
            return;
        }
        StorageHelper.saveCurrentFloorRoomId(floor.getId());
        BLEControlHelper.getInstance().loadRoom(activity);
        setRoomInfo(BLEControlHelper.getInstance().getRoomById(0), 0);
    }

    public static RoomInfo getRoomInfo() {
        RoomInfo roomInfo = sRoomInfo;
        return roomInfo != null ? roomInfo : BLEControlHelper.getInstance().getRoomById(0);
    }

    public static int getRoomId() {
        RoomInfo roomInfo = getRoomInfo();
        return roomInfo == null ? 0 : roomInfo.getId();
    }

    /**
     * The room scenes are made in: the selected room, except that room 0 stands for the current
     * floor while floors are in use (floor-wide scenes live on the floor's id).
     */
    public static RoomInfo getSceneRoomInfo() {
        RoomInfo roomInfo = getRoomInfo();
        if ((roomInfo == null || roomInfo.getId() == 0) && FloorManageHelper.isFloorModeOpen()) {
            RoomInfo floor = BLEControlHelper.getInstance().getRoomById(StorageHelper.readCurrentFloorRoomId());
            if (floor != null) {
                return floor;
            }
        }
        return roomInfo;
    }
}
