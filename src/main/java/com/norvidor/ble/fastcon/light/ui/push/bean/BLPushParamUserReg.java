/*
 * Registers the current push user's token. userid and touser are read from BLPushHelper at
 * construction, tousertype is fixed to "app", and flag is 1.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;

public class BLPushParamUserReg {
    /**
     * touser :
     * userid :
     * tousertype : app
     * flag : 1
     */

    public String touser;
    public String userid;
    public String tousertype = "app";
    public Integer flag = 1;

    public BLPushParamUserReg(){
        userid = BLPushHelper.getInstance().getPushUid();
        touser = BLPushHelper.getInstance().getPushToken();
    }

}
