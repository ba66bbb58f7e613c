/*
 * Holds one plugin's name and version. The no-argument constructor leaves both of them null.
 */
package com.norvidor.ble.fastcon.light.bean;

public class SmartPadScreenPlugin {
    public String plugin_name;
    public String version;

    public SmartPadScreenPlugin() {
    }

    public SmartPadScreenPlugin(String plugin_name, String version) {
        this.plugin_name = plugin_name;
        this.version = version;
    }
}
