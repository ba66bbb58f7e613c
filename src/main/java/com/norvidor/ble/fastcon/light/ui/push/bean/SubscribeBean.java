/*
 * Plain holder that pairs a name and subscription key with a room name, a room id and an enable
 * flag; the five-argument constructor copies each value as given.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

public class SubscribeBean {
    public String name;
    public String subKey;
    public String roomName;
    public int roomId;
    public boolean isEnable;

    public SubscribeBean() {
    }

    public SubscribeBean(String name, String subKey, String roomName, int roomId, boolean isEnable) {
        this.name = name;
        this.subKey = subKey;
        this.roomName = roomName;
        this.roomId = roomId;
        this.isEnable = isEnable;
    }
}
