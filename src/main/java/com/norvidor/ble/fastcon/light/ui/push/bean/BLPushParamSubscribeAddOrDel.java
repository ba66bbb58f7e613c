/*
 * Body for adding or removing one subscription key for the current push user. idtype is sent as
 * "", and the no-argument constructor leaves userid and subkey null.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;

public class BLPushParamSubscribeAddOrDel {
    /**
     * userid :
     * subkey :
     * idtype :
     */

    public String userid;
    public String subkey;
    public String idtype = "";

    public BLPushParamSubscribeAddOrDel() {
    }

    public BLPushParamSubscribeAddOrDel(String subkey) {
        userid = BLPushHelper.getInstance().getPushUid();
        this.subkey = subkey;
    }
}
