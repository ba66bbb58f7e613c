/*
 * Lists the device ids and scene ids chosen for sharing from one room.
 */
package com.norvidor.ble.fastcon.light.ui.share;

import java.util.ArrayList;
import java.util.List;

public class BeanShareConfig {
    public int roomId;
    public List<String> devices = new ArrayList<>();
    public List<Integer> scenes = new ArrayList<>();
}
