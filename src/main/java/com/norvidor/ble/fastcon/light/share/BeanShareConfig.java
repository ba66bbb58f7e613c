/*
 * Holds a room id plus device strings and integer scene entries; both lists start empty rather
 * than null.
 */
package com.norvidor.ble.fastcon.light.share;

import java.util.ArrayList;
import java.util.List;

public class BeanShareConfig {

    /**
     * 分享的房间id
     */
    public int roomId;

    /**
     * 分享的设备列表
     */
    public List<String> devices = new ArrayList<>();

    /**
     * 分享的场景列表
     */
    public List<Integer> scenes = new ArrayList<>();

}
