/*
 * Subscription query by user id. The list holds just the current push user's id, read from
 * BLPushHelper at construction.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;

import java.util.ArrayList;
import java.util.List;

public class BLPushParamSubscribeQuery {
    public String reqtype = "userid";
    public List<String> userids;

    public BLPushParamSubscribeQuery() {
        userids = new ArrayList<>();
        userids.add(BLPushHelper.getInstance().getPushUid());
    }
}
