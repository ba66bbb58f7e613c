/*
 * Holds a list of per-device state results that starts empty rather than null.
 */
package com.norvidor.ble.fastcon.light.websocket.data;

import java.util.ArrayList;
import java.util.List;

public class DataResultDevSubK {
    public List<DataDevSubK> devList = new ArrayList<>();
}
