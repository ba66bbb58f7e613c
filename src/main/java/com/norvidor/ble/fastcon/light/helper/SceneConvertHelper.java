package com.norvidor.ble.fastcon.light.helper;

import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;

import cn.com.broadlink.blelight.bean.BLERoomSceneInfo;

/**
 * Converts the app's room scene rows to the BLE engine's form (like DevConvertHelper for devices).
 */
public final class SceneConvertHelper {
    private SceneConvertHelper() {
    }

    public static BLERoomSceneInfo app2Sdk(RoomSceneInfo info) {
        BLERoomSceneInfo scene = new BLERoomSceneInfo();
        scene.sceneId = info.sceneId;
        scene.roomId = info.roomId;
        scene.type = info.type;
        scene.name = info.name;
        scene.command = info.command;
        return scene;
    }
}
