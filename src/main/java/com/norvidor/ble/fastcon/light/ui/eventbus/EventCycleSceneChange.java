package com.norvidor.ble.fastcon.light.ui.eventbus;

import cn.com.broadlink.blelight.bean.BLECycleSceneInfo;

/**
 * Carries the cycle scene whose settings were edited.
 */
public class EventCycleSceneChange {
    public BLECycleSceneInfo info;

    public EventCycleSceneChange(BLECycleSceneInfo info) {
        this.info = info;
    }
}
