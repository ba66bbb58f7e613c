package com.norvidor.ble.fastcon.light.ui.eventbus;

import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;

/**
 * A remote key was learnt; carries the updated IR profile.
 */
public class EventRmKeyPairSuccess {
    public RmJsonIrFileBean mProfile;

    public EventRmKeyPairSuccess(RmJsonIrFileBean profile) {
        this.mProfile = profile;
    }
}
