/*
 * Request for a page of push history for the given device ids. It holds 10 records per page by
 * default, positions by the caller's last message id, and is tagged with the current push user id.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;

import java.util.List;

public class BLPushParamHistoryQuery {

    public Integer count = 10;
    public List<String> dids;
    public Integer currentid = 0;
    public Boolean queryedflagenable = false;
    public Boolean unqueryed = false;
    public String pushmtag;
    public String pushtype;
    public String userid;

    public BLPushParamHistoryQuery(List<String> dids, int lastMessageId){
        this.dids = dids;
        currentid = lastMessageId;
        userid = BLPushHelper.getInstance().getPushUid();
    }
}
