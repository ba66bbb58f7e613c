/*
 * Pairs a screen version string with a plugin list that starts empty rather than null.
 */
package com.norvidor.ble.fastcon.light.bean;

import java.util.ArrayList;
import java.util.List;

public class SmartPadLocalVersionResult {
    public String smartScreenVersion;
    public List<SmartPadScreenPlugin> plugins;

    public SmartPadLocalVersionResult() {
        plugins = new ArrayList<>();
    }
}
