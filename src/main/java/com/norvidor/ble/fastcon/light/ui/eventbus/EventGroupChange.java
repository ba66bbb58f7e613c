package com.norvidor.ble.fastcon.light.ui.eventbus;

import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;

/**
 * Group data changed; mGroupInfo is the edited group, or null when several changed.
 */
public class EventGroupChange {
    public FixedGroupInfo mGroupInfo;

    public EventGroupChange(FixedGroupInfo groupInfo) {
        this.mGroupInfo = groupInfo;
    }
}
