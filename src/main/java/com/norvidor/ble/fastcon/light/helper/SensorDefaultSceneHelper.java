package com.norvidor.ble.fastcon.light.helper;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The default scenes a 24G radar sensor drives in its room: (roomId << 16) | 3, 5 and 7 for the
 * high, middle and low presence levels (see VRadarSensorSceneBean). They cannot be deleted.
 */
public final class SensorDefaultSceneHelper {
    private static final int[] SENSOR_SCENE_KEYS = {3, 5, 7};

    private SensorDefaultSceneHelper() {
    }

    private static boolean roomHasRadarSensor(int roomId) {
        List<DeviceInfo> devs = StorageHelper.devQueryByRoom(roomId);
        if (devs != null) {
            for (DeviceInfo dev : devs) {
                if (BLEControlHelper.is24g(dev.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isSensorDefaultScene(int sceneId, int roomId) {
        if ((sceneId >>> 16) != roomId) {
            return false;
        }
        int key = sceneId & 0xFFFF;
        for (int k : SENSOR_SCENE_KEYS) {
            if (k == key) {
                return roomHasRadarSensor(roomId);
            }
        }
        return false;
    }

    /** The room's scenes as shown: the stored ones, in their stored order. */
    public static List<RoomSceneInfo> getRoomSceneList(int roomId, List<RoomSceneInfo> stored) {
        return stored == null ? new ArrayList<RoomSceneInfo>() : new ArrayList<>(stored);
    }
}
